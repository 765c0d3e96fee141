/*
 * Connects a HomeFragment's rcHomeList field to the rv_home_list view of the given root when
 * constructed, and clears that field and the stored target on unbind.
 */
package com.torvoto.wyoga.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoto.wyoga.R;
import com.torvoto.wyoga.widget.HomeRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.rcHomeList = Utils.findRequiredViewAsType(source, R.id
                .rv_home_list, "field 'rcHomeList'", HomeRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcHomeList = null;
    }

}
