/*
 * Dialog with login, view and cancel buttons; the focused button shows white text and the others
 * #333333. View opens WebActivity and closes the dialog. Login runs the listener given to the
 * constructor when there is one. Otherwise it opens WXLoginActivity and closes. Login gets focus
 * on creation and again on each show.
 */
package com.torvoto.wyoga.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torvoto.wyoga.R;
import com.torvoto.wyoga.WXLoginActivity;
import com.torvoto.wyoga.WebActivity;

public class YszcDialog extends BaseDialog {
    private TextView tv_login;
    private TextView tv_look;
    private TextView tv_cancel;
    private View.OnClickListener onClickListener;
    public YszcDialog(Activity activity) {
        super(activity);
    }
    /**
     * A listener given here replaces the default login action, and the dialog is not closed on
     * login then.
     */
    public YszcDialog(Activity activity,View.OnClickListener onClickListener) {
        super(activity);
        this.onClickListener=onClickListener;
    }
    @Override
    protected void initViews() {
        tv_login = findViewById(R.id.tv_login);
        tv_look = findViewById(R.id.tv_look);
        tv_cancel = findViewById(R.id.tv_cancel);

        setSelectStyle(tv_login);
        setSelectStyle(tv_look);
        setSelectStyle(tv_cancel);


        tv_cancel.setOnClickListener(v -> {
            // cancel() rather than dismiss() also triggers any cancel listener before the dialog
            // closes.
            cancel();
        });
        tv_look.setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), WebActivity.class));
            cancel();
        });
        if(onClickListener!=null){
            tv_login.setOnClickListener(onClickListener);
        }else{
            tv_login.setOnClickListener(v -> {
                getContext().startActivity(new Intent(getContext(), WXLoginActivity.class));
                cancel();
            });
        }

    }

    /**
     * Installs a focus listener that swaps the text color only; other looks come from the layout.
     */
    protected void setSelectStyle(TextView itemView){
        itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                itemView.setTextColor(Color.WHITE);
            } else {
                itemView.setTextColor(Color.parseColor("#333333"));
            }
        });
    }


    @Override
    protected void initData() {
        // initData runs once from onCreate, so this sets focus only on first creation. show()
        // repeats the request for later shows.
        if(tv_login!=null){
            tv_login.requestFocus();
        }

    }


    @Override
    public void show() {
        super.show();
        if(tv_login!=null){
            tv_login.requestFocus();
        }
    }

    @Override
    protected int getAnmationStyle() {
        return 0;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_yszc;
    }


}
