/*
 * Assigns MainActivity's eight bound views by id from a root view, and clears them again when
 * unbind is called.
 */
package com.torvoto.wyoga;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted string
    // names the field in that error.
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.ll_account = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'll_account'", LinearLayout.class);
    target.tv_shoucang = Utils.findRequiredViewAsType(source, R.id.tv_shoucang, "field 'tv_shoucang'", TextView.class);
    target.ll_shoucang = Utils.findRequiredViewAsType(source, R.id.ll_shoucang, "field 'll_shoucang'", LinearLayout.class);
    target.tv_lxjl = Utils.findRequiredViewAsType(source, R.id.tv_lxjl, "field 'tv_lxjl'", TextView.class);
    target.ll_lxjl = Utils.findRequiredViewAsType(source, R.id.ll_lxjl, "field 'll_lxjl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binding no longer holds
    // the activity.
    this.target = null;

    target.tv_login = null;
    target.ll_login = null;
    target.tv_account = null;
    target.ll_account = null;
    target.tv_shoucang = null;
    target.ll_shoucang = null;
    target.tv_lxjl = null;
    target.ll_lxjl = null;
  }
}
