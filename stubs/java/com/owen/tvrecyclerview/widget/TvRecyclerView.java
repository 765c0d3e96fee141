/*
 * Stand-in for com.owen:tv-recyclerview's TvRecyclerView (not served): a RecyclerView for the
 * remote control with item listeners (pre-selected, selected, click), item spacing, load-more,
 * the selected item, and border key events. Only the members the app calls.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Treats the focused child as the selected item: requestChildFocus reports pre-selected for the
 * old child and selected for the new one, and keeps its position for requestDefaultFocus and
 * requestFocus. With centring on, it also scrolls the child's centre to the view's centre.
 * Load-more is checked after each selection and scroll, and fires once until finishLoadMore or
 * finishLoadMoreWithNoMore clears the flag; with 20 items and a beforehand count of 3, it fires
 * once the last attached child is at position 16 or later. A D-pad press with no next focus inside
 * goes first to the border listener, which consumes it by returning true.
 */
public class TvRecyclerView extends RecyclerView {

    private OnItemListener mOnItemListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnInBorderKeyEventListener mOnInBorderKeyEventListener;
    private ItemDecoration mSpacing;
    private int mLoadMoreBeforehandCount;
    private boolean mHasMoreData = true;
    private boolean mLoadingMore;
    private boolean mSelectedItemCentered;
    private int mSelectedPosition;
    private View mSelectedItem;

    private final OnClickListener mItemClick = v -> {
        if (mOnItemListener != null && v.getParent() == this) {
            mOnItemListener.onItemClick(this, v, getChildAdapterPosition(v));
        }
    };

    public TvRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TvRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        mOnInBorderKeyEventListener = listener;
    }

    /** Space between items, in pixels, down and across. */
    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        if (mSpacing != null) {
            removeItemDecoration(mSpacing);
        }
        mSpacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                outRect.set(0, 0, horizontalSpacing, verticalSpacing);
            }
        };
        addItemDecoration(mSpacing);
    }

    /** Load-more fires when the last shown item is this close to the end. */
    public void setLoadMoreBeforehandCount(int count) {
        mLoadMoreBeforehandCount = count;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public void finishLoadMore() {
        mLoadingMore = false;
    }

    public void finishLoadMoreWithNoMore() {
        mLoadingMore = false;
        mHasMoreData = false;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        mSelectedItemCentered = centered;
    }

    /** Gives focus to the selected item (the first one until another is selected). */
    public void requestDefaultFocus() {
        View item = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(mSelectedPosition);
        if (item != null) {
            item.requestFocus();
        } else {
            requestFocus();
        }
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    /** Selects the item at position: scrolls to it and, once laid out, focuses it. */
    public void setSelection(int position) {
        mSelectedPosition = position;
        scrollToPosition(position);
        post(this::requestDefaultFocus);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View item = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(mSelectedPosition);
        if (item != null && item.isFocusable() && item.requestFocus()) {
            return true;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // an adapter that sets its own click listener keeps it
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(mItemClick);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child == mSelectedItem) {
            return;
        }
        if (mSelectedItem != null && mOnItemListener != null && mSelectedItem.getParent() == this) {
            mOnItemListener.onItemPreSelected(this, mSelectedItem, getChildAdapterPosition(mSelectedItem));
        }
        mSelectedItem = child;
        mSelectedPosition = getChildAdapterPosition(child);
        if (mSelectedItemCentered) {
            boolean across = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
            int dx = across ? (child.getLeft() + child.getRight() - getWidth()) / 2 : 0;
            int dy = across ? 0 : (child.getTop() + child.getBottom() - getHeight()) / 2;
            scrollBy(dx, dy);
        }
        if (mOnItemListener != null) {
            mOnItemListener.onItemSelected(this, child, mSelectedPosition);
        }
        checkLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    private void checkLoadMore() {
        if (mOnLoadMoreListener == null || !mHasMoreData || mLoadingMore || getAdapter() == null
                || getChildCount() == 0) {
            return;
        }
        int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (last >= getAdapter().getItemCount() - 1 - mLoadMoreBeforehandCount) {
            mLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int direction = directionOf(event.getKeyCode());
        View focused = getFocusedChild() == null ? null : findFocus();
        if (direction != 0 && event.getAction() == KeyEvent.ACTION_DOWN && focused != null
                && mOnInBorderKeyEventListener != null) {
            View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            if (next == null && mOnInBorderKeyEventListener.onInBorderKeyEvent(direction, focused)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            default:
                return 0;
        }
    }

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, View focused);
    }
}
