package com.torvoto.wyoga.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.torvoto.wyoga.R;

/**
 * Full-screen dialog; the image URL is kept, but no view shows it.
 */
public class CustomerDialog extends BaseBgDialog {
    private ImageView icon_ewm;
    String imgurl;

    public CustomerDialog(Context context, String imgurl) {
        super(context);
        this.imgurl = imgurl;
    }

    @Override
    protected void initViews() {
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
    }


    public void setImgurl(String url) {

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getAnmationStyle() {
        return 0;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_customer;
    }
}
