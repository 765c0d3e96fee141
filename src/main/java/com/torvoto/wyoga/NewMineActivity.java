/*
 * Gives the fragment-host base a new membership fragment built without arguments, so the screen
 * needs no intent extras.
 */
package com.torvoto.wyoga;

import androidx.fragment.app.Fragment;

import com.torvoto.wyoga.base.FragmentHostActivity;
import com.torvoto.wyoga.fragment.NewMineFragment;

/**
 * The membership screen (opened from the home top row and the album screen); it hosts NewMineFragment.
 */
public class NewMineActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        return NewMineFragment.newInstance();
    }
}
