/*
 * Sets MyOrderFragment's order list and empty-text fields from the inflated view and clears them
 * on unbind. The constructor fails when either id is missing from the layout or has another view
 * type. The binder can be unbound only once.
 */
package com.torvoto.wyoga.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoto.wyoga.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * ButterKnife binding for MyOrderFragment: the order list and its empty text.
 */
public class MyOrderFragment_ViewBinding implements Unbinder {
  private MyOrderFragment target;

  @UiThread
  public MyOrderFragment_ViewBinding(MyOrderFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws IllegalStateException, and the message names the
    // field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'mRecyclerView'", TvRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    this.target = null;

    target.mRecyclerView = null;
    target.tvEmpty = null;
  }
}
