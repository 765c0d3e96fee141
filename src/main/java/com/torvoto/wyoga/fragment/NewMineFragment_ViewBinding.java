/*
 * Binds two view fields of NewMineFragment by id from the source view; each lookup throws if its
 * view is missing or of another type. unbind nulls both fields.
 */
package com.torvoto.wyoga.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoto.wyoga.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class NewMineFragment_ViewBinding implements Unbinder {
  private NewMineFragment target;

  @UiThread
  public NewMineFragment_ViewBinding(NewMineFragment target, View source) {
    this.target = target;

    target.mListVipView = Utils.findRequiredViewAsType(source, R.id.list_vip, "field 'mListVipView'", TvRecyclerView.class);
    target.ll_lxkf = Utils.findRequiredViewAsType(source, R.id.ll_lxkf, "field 'll_lxkf'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMineFragment target = this.target;
    // Clearing target makes a second unbind call fail instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListVipView = null;
    target.ll_lxkf = null;
  }
}
