/*
 * Stand-in for com.owen:tv-recyclerview's TwoWayLayoutManager (not served): only its
 * Orientation, which StaggeredGridLayoutManager.setOrientation takes.
 */
package com.owen.tvrecyclerview;

public final class TwoWayLayoutManager {

    private TwoWayLayoutManager() {
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
