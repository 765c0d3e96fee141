/*
 * Stand-in for com.owen:tv-recyclerview's StaggeredGridLayoutManager (not served): a grid of
 * equal cells, numRows high when it scrolls across and numColumns wide when it scrolls down.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

public class StaggeredGridLayoutManager extends GridLayoutManager {

    private int mNumColumns = 1;
    private int mNumRows = 1;

    public StaggeredGridLayoutManager(Context context) {
        super(context, 1);
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
        updateSpans();
    }

    public void setNumRows(int numRows) {
        mNumRows = numRows;
        updateSpans();
    }

    public void setOrientation(TwoWayLayoutManager.Orientation orientation) {
        setOrientation(orientation == TwoWayLayoutManager.Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        updateSpans();
    }

    private void updateSpans() {
        setSpanCount(Math.max(1, getOrientation() == HORIZONTAL ? mNumRows : mNumColumns));
    }
}
