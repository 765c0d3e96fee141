/*
 * Connects MineCenterActivity's view fields to the views in its layout, then disconnects them: the
 * constructor finds each view by id and assigns it, and unbind sets every field back to null so
 * the activity no longer holds the views. Binding must come after the content view is set, and
 * unbind runs once.
 */
package com.torvoto.wyoga;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class MineCenterActivity_ViewBinding implements Unbinder {
  private MineCenterActivity target;

  @UiThread
  public MineCenterActivity_ViewBinding(MineCenterActivity target) {
    // Searches the whole window, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCenterActivity_ViewBinding(MineCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.ivMineBg = Utils.findRequiredViewAsType(source, R.id.iv_mine_bg, "field 'ivMineBg'", ImageView.class);
    target.ivMineVip = Utils.findRequiredViewAsType(source, R.id.iv_mine_vip, "field 'ivMineVip'", ImageView.class);
    target.iv_mine_logout = Utils.findRequiredViewAsType(source, R.id.iv_mine_logout, "field 'iv_mine_logout'", ImageView.class);
    target.ivMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'ivMineAvatar'", ImageView.class);
    target.tv_mine_name = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tv_mine_name'", TextView.class);
    target.tv_vipday = Utils.findRequiredViewAsType(source, R.id.tv_vipday, "field 'tv_vipday'", TextView.class);
    target.rvMineCenter = Utils.findRequiredViewAsType(source, R.id.rv_mine_center, "field 'rvMineCenter'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCenterActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding pairs with exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineBg = null;
    target.ivMineVip = null;
    target.iv_mine_logout = null;
    target.ivMineAvatar = null;
    target.tv_mine_name = null;
    target.tv_vipday = null;
    target.rvMineCenter = null;
  }
}
