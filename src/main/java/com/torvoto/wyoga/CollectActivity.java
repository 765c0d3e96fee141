/*
 * Gives the fragment-host base screen a new favourites fragment built without arguments, so this
 * screen reads no intent extras.
 */
package com.torvoto.wyoga;

import androidx.fragment.app.Fragment;

import com.torvoto.wyoga.base.FragmentHostActivity;
import com.torvoto.wyoga.fragment.CollectFragment;

/**
 * The favourites screen (opened from the home top row and the member centre); it hosts CollectFragment.
 */
public class CollectActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        return CollectFragment.newInstance();
    }
}
