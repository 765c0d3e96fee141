/*
 * Stand-in for com.gcssloop.widget:rclayout's RCRelativeLayout (not served): a plain
 * RelativeLayout (the library's rounded clipping is drawing only; the app calls no member of it).
 */
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {

    public RCRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Unlike the library's class, this ignores the corner attributes in attrs.
     */
    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
