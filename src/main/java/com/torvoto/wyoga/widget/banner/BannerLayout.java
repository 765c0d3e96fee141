/*
 * Shows banner items in one horizontal row. A RecyclerView built in code fills the whole frame,
 * and setAdapter hands it the items to display.
 */
package com.torvoto.wyoga.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of banner items that the remote moves through, left and right.
 */
public class BannerLayout extends FrameLayout {

    private final RecyclerView mRecyclerView;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // Horizontal and not reversed, so item 0 sits at the left edge.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Until this is called the inner list has no adapter and shows nothing.
        mRecyclerView.setAdapter(adapter);
    }
}
