/*
 * Passes the home tab picked by the caller to the album-list fragment.
 */
package com.torvoto.wyoga;

import androidx.fragment.app.Fragment;

import com.ixdatia.datasdk.model.HomeModel;
import com.torvoto.wyoga.base.FragmentHostActivity;
import com.torvoto.wyoga.fragment.CollectionFragment;

/**
 * A home tab's album list (extra "tab": HomeModel.TabBean); it hosts CollectionFragment.
 */
public class CollectionActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        // A missing "tab" extra gives null, which is passed on as is.
        return CollectionFragment.newInstance((HomeModel.TabBean) getIntent().getSerializableExtra("tab"));
    }
}
