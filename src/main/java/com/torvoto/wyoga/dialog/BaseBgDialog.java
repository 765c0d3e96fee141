/*
 * Base dialog whose onCreate sets up the window in a fixed order. It inflates the subclass layout,
 * lets back and outside taps cancel, and applies a window animation only when the subclass returns
 * a nonzero style. It hides the soft keyboard and then calls initViews followed by initData.
 * Subclasses supply the layout, views, data and animation.
 */
package com.torvoto.wyoga.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.torvoto.wyoga.R;

public abstract class BaseBgDialog extends Dialog {
    private Activity  mContext;
    public BaseBgDialog(Context context) {
        super(context, R.style.NewDialog);
        // The cast requires an Activity; any other Context type throws ClassCastException when the
        // dialog is constructed.
        this.mContext = (Activity) context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, because subclasses look up their views
        // with findViewById there.
        setContentView(getLayoutId());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //在这里设置样式
        Window window = getWindow();
        // Zero means no custom window animation; every subclass shown here returns 0.
        if (this.getAnmationStyle() != 0) {
            window.setWindowAnimations(this.getAnmationStyle());
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //初始化ui
        initViews();
        //初始化数据
        initData();
    }
    //子类View的实现
    protected abstract void initViews();
    //子类数据的实现
    protected abstract void initData();
    //子类ID
    protected abstract int getLayoutId();
    //子类样式
    protected abstract int getAnmationStyle();
    //子类蒙层的值
    protected abstract float getDimAmount();
}
