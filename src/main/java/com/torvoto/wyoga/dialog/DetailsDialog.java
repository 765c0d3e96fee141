/*
 * Dialog that shows the text passed to its constructor and closes when the rl_ready_loop_mode view
 * is tapped.
 */
package com.torvoto.wyoga.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvoto.wyoga.R;

public class DetailsDialog extends BaseDialog {
    TextView content;
    String text;
    public DetailsDialog(Context context,String text) {
        super(context);
        this.text = text;
    }

    @Override
    protected void initViews() {
        content = (TextView) findViewById(R.id.tv_content);
        // The constructor text is applied here because the view only exists after setContentView
        // in onCreate.
        content.setText(text);
        findViewById(R.id.rl_ready_loop_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Effective only after the dialog has been shown once; before that content is null and the
     * call does nothing.
     */
    public void setContent(String str) {
        if (content != null)
            content.setText(str);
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
        return R.layout.details_success;
    }

}
