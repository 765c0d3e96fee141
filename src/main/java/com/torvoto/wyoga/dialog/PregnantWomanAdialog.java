/*
 * Dialog with the dialog_pregnant layout and no views to set up or data to load; BaseDialog does
 * the showing. It asks for a dim amount of 0.7 and returns 0 as its animation style.
 */
package com.torvoto.wyoga.dialog;

import android.app.Activity;

import com.torvoto.wyoga.R;

/**
 * Notice shown before a pregnancy course ("type" 1); the caller continues on the next key.
 */
public class PregnantWomanAdialog extends BaseDialog {

    public PregnantWomanAdialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pregnant;
    }

    @Override
    protected int getAnmationStyle() {
        return 0;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }
}
