/*
 * Template dialog that builds its window in onCreate. It inflates the subclass layout, allows
 * cancel by back or outside touch, and sets the window dim from getDimAmount. It applies an
 * animation only when the style id is nonzero and hides the soft keyboard. Then it calls initViews
 * and after that initData, so data setup can rely on views already being found.
 */
package com.torvoto.wyoga.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.torvoto.wyoga.R;

public abstract class BaseDialog extends Dialog {
    private Activity mContext;


    public BaseDialog(Context context) {
        super(context, R.style.NewDialog);
        this.mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //在这里设置样式
        Window window = getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount runs from 0 (no darkening) to 1 (fully black); 0.5 from a subclass darkens
        // what lies behind the dialog by half.
        lp.dimAmount = getDimAmount();
        window.setAttributes(lp);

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
