/*
 * Dismissible message dialog: tapping the text closes it, and the text is set through setContent.
 */
package com.torvoto.wyoga.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvoto.wyoga.R;

public class ContentDialog extends BaseDialog {
    TextView content;

    public ContentDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        content = (TextView) findViewById(R.id.tv_content);
        content.setOnClickListener(new View.OnClickListener() {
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
     * Content is found only in initViews, which runs from onCreate when the dialog is first shown.
     * Calling this before show() finds content null and drops the text.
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
        return R.layout.dialog_success;
    }
}
