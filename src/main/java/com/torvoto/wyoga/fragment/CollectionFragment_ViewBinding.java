/*
 * Sets CollectionFragment's list, empty-text and title fields from the inflated view and clears
 * all three on unbind. The constructor fails when any id is missing from the layout or has another
 * view type. The binder can be unbound only once.
 */
package com.torvoto.wyoga.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.torvoto.wyoga.R;

/**
 * Butter Knife binder of CollectionFragment's views (written as the annotation processor would).
 */
public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  @UiThread
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_collection_list, "field 'mRecyclerView'", TvRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // The title field keeps its underscored name, and the error text quotes that name.
    target.tv_collection_title = Utils.findRequiredViewAsType(source, R.id.tv_collection_title, "field 'tv_collection_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    this.target = null;

    target.mRecyclerView = null;
    target.tvEmpty = null;
    target.tv_collection_title = null;
  }
}
