/*
 * Connects the PayFragment's annotated fields to the views of its layout and later clears them.
 * The constructor looks up each view by its id and casts it to the field's type. unbind nulls the
 * fields and can succeed only once.
 */
package com.torvoto.wyoga.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoto.wyoga.R;

public class PayFragment_ViewBinding implements Unbinder {
  private PayFragment target;

  @UiThread
  public PayFragment_ViewBinding(PayFragment target, View source) {
    this.target = target;

    target.tv_pay_weixin = Utils.findRequiredViewAsType(source, R.id.tv_pay_weixin, "field 'tv_pay_weixin'", TextView.class);
    target.tv_pay_ali = Utils.findRequiredViewAsType(source, R.id.tv_pay_ali, "field 'tv_pay_ali'", TextView.class);
    target.v_line_weixin = Utils.findRequiredView(source, R.id.v_line_weixin, "field 'v_line_weixin'");
    target.v_line_ali = Utils.findRequiredView(source, R.id.v_line_ali, "field 'v_line_ali'");
    target.iv_pay_code = Utils.findRequiredViewAsType(source, R.id.iv_pay_code, "field 'iv_pay_code'", ImageView.class);
    target.tv_pay_nickname = Utils.findRequiredViewAsType(source, R.id.tv_pay_nickname, "field 'tv_pay_nickname'", TextView.class);
    target.tv_pay_productname = Utils.findRequiredViewAsType(source, R.id.tv_pay_productname, "field 'tv_pay_productname'", TextView.class);
    target.tv_pay_productprice = Utils.findRequiredViewAsType(source, R.id.tv_pay_productprice, "field 'tv_pay_productprice'", TextView.class);
    target.tv_pay_des = Utils.findRequiredViewAsType(source, R.id.tv_pay_des, "field 'tv_pay_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after unbind; PayFragment's
    // focus-loss handlers check two of these for null for that reason.
    target.tv_pay_weixin = null;
    target.tv_pay_ali = null;
    target.v_line_weixin = null;
    target.v_line_ali = null;
    target.iv_pay_code = null;
    target.tv_pay_nickname = null;
    target.tv_pay_productname = null;
    target.tv_pay_productprice = null;
    target.tv_pay_des = null;
  }
}
