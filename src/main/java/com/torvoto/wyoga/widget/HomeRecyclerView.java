/*
 * Makes the home page list use vlayout's VirtualLayoutManager. All three constructors end in the
 * three-argument one, which installs that manager.
 */
package com.torvoto.wyoga.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * The home page's list: a TvRecyclerView laid out by vlayout's VirtualLayoutManager, so that a
 * DelegateAdapter stacks its sections in it.
 */
public class HomeRecyclerView extends TvRecyclerView {

    public HomeRecyclerView(Context context) {
        this(context, null);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Installed in the constructor, so every instance already has the manager a
        // DelegateAdapter needs, whether it is inflated from XML or built in code.
        setLayoutManager(new VirtualLayoutManager(context));
    }
}
