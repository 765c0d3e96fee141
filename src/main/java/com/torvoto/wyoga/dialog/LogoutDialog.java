/*
 * Logout confirmation with cancel and confirm buttons. Cancel starts focused, so an accidental OK
 * press does not log out. Cancel just closes the dialog. Confirm first passes the clicked view to
 * an optional listener and then closes. The focused button shows white text and the other shows
 * c_333333.
 */
package com.torvoto.wyoga.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvoto.wyoga.R;

public class LogoutDialog extends BaseDialog {
    TextView tv_logout_cancel;
    TextView tv_logout_yes;
    private View.OnClickListener onLogoutListener;

    public LogoutDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        tv_logout_cancel = (TextView) findViewById(R.id.tv_logout_cancel);
        // Focus starts on cancel.
        tv_logout_cancel.requestFocus();
        tv_logout_yes = (TextView) findViewById(R.id.tv_logout_yes);
        tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_logout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and receives the confirm button as its view.
                // Dismiss happens even when no listener is set.
                if (onLogoutListener != null) {
                    onLogoutListener.onClick(v);
                }
                dismiss();

            }
        });
        // These focus listeners only swap text color; the focus look beyond that comes from the
        // layout.
        tv_logout_yes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_logout_yes.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    tv_logout_yes.setTextColor(getContext().getResources().getColor(R.color.c_333333));
                }
            }
        });
        tv_logout_cancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_logout_cancel.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    tv_logout_cancel.setTextColor(getContext().getResources().getColor(R.color.c_333333));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * The field is read at click time, so the setter works whether it is called before or after
     * show().
     */
    public void setOnLogoutListener(View.OnClickListener onLogoutListener) {
        this.onLogoutListener = onLogoutListener;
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
        return R.layout.dialog_logout;
    }

}
