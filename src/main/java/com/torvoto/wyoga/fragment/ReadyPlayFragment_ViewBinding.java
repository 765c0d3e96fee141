/*
 * Connects ReadyPlayFragment's fields to the views of its layout, one required lookup per field in
 * the constructor. The declared classes include TvRecyclerView, RoundFrameLayout, TDTextView and
 * IjkVideoView, so the layout must use those view types for the matching ids. unbind clears the
 * same fields and marks the binding as finished, after which any further unbind throws.
 */
package com.torvoto.wyoga.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoto.wyoga.R;
import com.torvoto.wyoga.widget.IjkVideoView;
import com.torvoto.wyoga.widget.TDTextView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.widget.RoundFrameLayout;

/**
 * Holds the target between construction and unbind; a null target means the bindings were already
 * cleared.
 */
public class ReadyPlayFragment_ViewBinding implements Unbinder {
  private ReadyPlayFragment target;

  @UiThread
  public ReadyPlayFragment_ViewBinding(ReadyPlayFragment target, View source) {
    this.target = target;

    // The field name and the id differ here, so renaming either one means editing this line and
    // the matching null-out in unbind.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_ready_list, "field 'mRecyclerView'", TvRecyclerView.class);
    target.rfl_ready_play = Utils.findRequiredViewAsType(source, R.id.rfl_ready_play, "field 'rfl_ready_play'", RoundFrameLayout.class);
    target.iv_fangda = Utils.findRequiredViewAsType(source, R.id.iv_fangda, "field 'iv_fangda'", ImageView.class);
    target.rfl_collect_all = Utils.findRequiredViewAsType(source, R.id.rfl_collect_all, "field 'rfl_collect_all'", RoundFrameLayout.class);
    target.tv_ready_title = Utils.findRequiredViewAsType(source, R.id.tv_ready_title, "field 'tv_ready_title'", TextView.class);
    target.tv_ready_list = Utils.findRequiredViewAsType(source, R.id.tv_ready_list, "field 'tv_ready_list'", TextView.class);
    target.tv_ready_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_ready_subtitle, "field 'tv_ready_subtitle'", TextView.class);
    target.tv_ckgd = Utils.findRequiredViewAsType(source, R.id.tv_ckgd, "field 'tv_ckgd'", TextView.class);
    // Although the id starts with rl_, this field is bound as a LinearLayout, so the layout must
    // declare that view as a LinearLayout or a subclass.
    target.rl_ready_vip = Utils.findRequiredViewAsType(source, R.id.rl_ready_vip, "field 'rl_ready_vip'", LinearLayout.class);
    target.rl_ready_collect = Utils.findRequiredViewAsType(source, R.id.rl_ready_collect, "field 'rl_ready_collect'", FrameLayout.class);
    target.ll_quanping = Utils.findRequiredViewAsType(source, R.id.ll_quanping, "field 'll_quanping'", LinearLayout.class);
    target.rl_ready_loop_mode = Utils.findRequiredViewAsType(source, R.id.rl_ready_loop_mode, "field 'rl_ready_loop_mode'", FrameLayout.class);
    target.rl_ready_buy = Utils.findRequiredViewAsType(source, R.id.rl_ready_buy, "field 'rl_ready_buy'", FrameLayout.class);
    target.tv_ready_loop_mode = Utils.findRequiredViewAsType(source, R.id.tv_ready_loop_mode, "field 'tv_ready_loop_mode'", TextView.class);
    target.tv_ready_collect = Utils.findRequiredViewAsType(source, R.id.tv_ready_collect, "field 'tv_ready_collect'", TextView.class);
    target.iv_ready_pic = Utils.findRequiredViewAsType(source, R.id.iv_ready_pic, "field 'iv_ready_pic'", ImageView.class);
    target.rfl_ready_pic = Utils.findRequiredViewAsType(source, R.id.rfl_ready_pic, "field 'rfl_ready_pic'", RoundFrameLayout.class);
    target.ll_cant_play = Utils.findRequiredViewAsType(source, R.id.ll_cant_play, "field 'll_cant_play'", LinearLayout.class);
    target.rl_wem = Utils.findRequiredViewAsType(source, R.id.rl_wem, "field 'rl_wem'", RelativeLayout.class);
    target.rl_end = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'rl_end'", RelativeLayout.class);
    target.tv_ready_msg = Utils.findRequiredViewAsType(source, R.id.tv_ready_msg, "field 'tv_ready_msg'", TextView.class);
    target.pb_ready_play = Utils.findRequiredViewAsType(source, R.id.pb_ready_play, "field 'pb_ready_play'", ProgressBar.class);
    // The previous and next views are bound as TDTextView, while the current view between them is
    // a plain TextView; the layout must match each class.
    target.tv_ready_previous = Utils.findRequiredViewAsType(source, R.id.tv_ready_previous, "field 'tv_ready_previous'", TDTextView.class);
    target.tv_ready_current = Utils.findRequiredViewAsType(source, R.id.tv_ready_current, "field 'tv_ready_current'", TextView.class);
    target.tv_ready_next = Utils.findRequiredViewAsType(source, R.id.tv_ready_next, "field 'tv_ready_next'", TDTextView.class);
    target.rfl_ready_video = Utils.findRequiredViewAsType(source, R.id.rfl_ready_video, "field 'rfl_ready_video'", RoundFrameLayout.class);
    // The video player is found under the id player, not under a name matching the field.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'videoView'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadyPlayFragment target = this.target;
    // Clearing target before nulling the fields means a repeated unbind fails here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so adding a binding means adding its
    // reset too, or the fragment keeps a view reference after unbind.
    target.mRecyclerView = null;
    target.rfl_ready_play = null;
    target.iv_fangda = null;
    target.rfl_collect_all = null;
    target.tv_ready_title = null;
    target.tv_ready_list = null;
    target.tv_ready_subtitle = null;
    target.tv_ckgd = null;
    target.rl_ready_vip = null;
    target.rl_ready_collect = null;
    target.ll_quanping = null;
    target.rl_ready_loop_mode = null;
    target.rl_ready_buy = null;
    target.tv_ready_loop_mode = null;
    target.tv_ready_collect = null;
    target.iv_ready_pic = null;
    target.rfl_ready_pic = null;
    target.ll_cant_play = null;
    target.rl_wem = null;
    target.rl_end = null;
    target.tv_ready_msg = null;
    target.pb_ready_play = null;
    target.tv_ready_previous = null;
    target.tv_ready_current = null;
    target.tv_ready_next = null;
    target.rfl_ready_video = null;
    target.videoView = null;
  }
}
