/*
 * Full-screen dialog that loads one image from the URL given to its constructor. initViews sizes
 * the window and finds the image view, then initData starts the load into that view. A placeholder
 * drawable shows until the image arrives.
 */
package com.torvoto.wyoga.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.utils.ImageLoader;

/**
 * Full-screen dialog showing the customer-service picture at the image URL.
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
        // -1 is MATCH_PARENT, so both width and height fill the screen.
        getWindow().setLayout(-1, -1);
        icon_ewm = findViewById(R.id.icon_ewm);
    }


    public void setImgurl(String url) {

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void initData() {
        // Uses the URL captured at construction; the placeholder drawable stays visible while the
        // image loads.
        ImageLoader.getInstance().load(getContext(), imgurl, icon_ewm, new RequestOptions().placeholder(R.drawable.bg_fail));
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
