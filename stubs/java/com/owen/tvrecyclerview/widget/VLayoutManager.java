/*
 * Stand-in for com.owen:tv-recyclerview's VLayoutManager (not served): vlayout's
 * VirtualLayoutManager that a layout file can name in app:layoutManager.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class VLayoutManager extends VirtualLayoutManager {

    public VLayoutManager(Context context) {
        super(context);
    }

    public VLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, RecyclerView.LayoutManager.getProperties(context, attrs, defStyleAttr, defStyleRes).orientation);
    }
}
