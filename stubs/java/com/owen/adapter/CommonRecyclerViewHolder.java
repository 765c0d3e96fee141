/*
 * Stand-in for com.owen:tv-recyclerview's CommonRecyclerViewHolder (not served): a ViewHolder
 * whose helper finds the item's views by id.
 */
package com.owen.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final Helper mHolder = new Helper();

    public CommonRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public Helper getHolder() {
        return mHolder;
    }

    /** Finds views of the item once and keeps them. */
    public class Helper {
        private final SparseArray<View> mViews = new SparseArray<>();

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public Helper setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }
    }
}
