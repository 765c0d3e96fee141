/*
 * Full-screen exit confirmation with commit and cancel buttons, driven by remote-style focus. Two
 * scale animations are loaded once and shared by both buttons. Gaining focus scales a button up
 * and turns its text white. Losing focus scales it back and greys the text. Clicks only forward to
 * the registered listener, so the caller decides whether to dismiss. show() enlarges the window
 * and moves focus to commit.
 */
package com.torvoto.wyoga.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torvoto.wyoga.R;

public class ExitNewDialog extends BaseDialog {

    private TextView mCommit, mCancel;
    private OnClickListener mListener;

    private Activity mContetxt;
    /**
     * Both buttons reuse these two Animation objects, so starting one on a button replaces its
     * current animation state.
     */
    private Animation mScaleBigAnim, mScaleSmallAnim;
    public ExitNewDialog(Context context) {
        super(context);
        mContetxt= (Activity) context;
    }


    @Override
    protected void initViews() {
        mCommit = (TextView) findViewById(R.id.commit);
        mCancel = (TextView) findViewById(R.id.cancel);
        // This initial focus on cancel is replaced in show(), which moves focus to commit after
        // the window is up.
        mCancel.requestFocus();
        mScaleBigAnim= AnimationUtils.loadAnimation(
                mContetxt, R.anim.scale_big_anim);
        mScaleSmallAnim= AnimationUtils.loadAnimation(
                mContetxt, R.anim.scale_small_anim);
        // fillAfter keeps the final scaled size after the animation ends, so the focused button
        // stays enlarged until it loses focus.
        mScaleBigAnim.setFillAfter(true);
        mScaleSmallAnim.setFillAfter(true);
    }

    @Override
    protected void initData() {
        mCommit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Any exception from color parsing or animation is printed and swallowed, so a
                // focus change never crashes the dialog.
                try {
                    if (b) {
                        // -1 is 0xFFFFFFFF, opaque white.
                        mCommit.setTextColor(-1);
                        mCommit.startAnimation(mScaleBigAnim);
                    } else {
                        mCommit.setTextColor(Color.parseColor("#BABABA"));
                        mCommit.startAnimation(mScaleSmallAnim);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });
        mCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                try {
                    if (b) {
                        mCancel.startAnimation(mScaleBigAnim);
                        mCancel.setTextColor(-1);
                    } else {
                        mCancel.setTextColor(Color.parseColor("#BABABA"));
                        mCancel.startAnimation(mScaleSmallAnim);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing, and the dialog never dismisses itself
                // here.
                if (null != mListener) {
                    mListener.commit();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.cancel();
                }
            }
        });
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show() so they act on the window show created.
        // Full width and height with zero decor padding let the layout cover the screen.
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.BOTTOM;
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(window);
        // Focusing commit fires its focus listener; the scale-up is also started directly so
        // commit begins enlarged.
        mCommit.requestFocus();
        mCommit.startAnimation(mScaleBigAnim);
    }

    @Override
    protected int getAnmationStyle() {
        return 0;
    }

    @Override
    protected float getDimAmount() {
        return 0.75f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_eixt;
    }


    /**
     * Click callbacks for the two buttons; implementations must dismiss the dialog themselves if
     * needed.
     */
    public interface OnClickListener {
        void commit();

        void cancel();
    }
}
