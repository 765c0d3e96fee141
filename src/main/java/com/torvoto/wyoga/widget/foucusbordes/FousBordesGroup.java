/*
 * Makes a frame that takes focus and clicks as a whole. Every constructor ends in the
 * three-argument one, which sets both flags.
 */
package com.torvoto.wyoga.widget.foucusbordes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A tile of the home page that the remote focuses and clicks as one: a focusable, clickable
 * group (its layouts give it a background for the focused and pressed states).
 */
public class FousBordesGroup extends FrameLayout {

    public FousBordesGroup(Context context) {
        this(context, null);
    }

    public FousBordesGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FousBordesGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super, so these values win over any focusable or clickable attribute given in
        // a layout.
        setFocusable(true);
        setClickable(true);
    }
}
