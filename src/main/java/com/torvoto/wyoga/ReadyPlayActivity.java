/*
 * Hands the album from the "datas" extra to the album fragment; a missing extra gives null, which
 * is passed on as is.
 */
package com.torvoto.wyoga;

import androidx.fragment.app.Fragment;

import com.ixdatia.datasdk.model.CollectionModel;
import com.torvoto.wyoga.base.FragmentHostActivity;
import com.torvoto.wyoga.fragment.ReadyPlayFragment;

/**
 * The album screen (extra "datas": CollectionModel); it hosts ReadyPlayFragment, which gets the
 * full-screen player's result.
 */
public class ReadyPlayActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        return ReadyPlayFragment.newInstance((CollectionModel) getIntent().getSerializableExtra("datas"));
    }
}
