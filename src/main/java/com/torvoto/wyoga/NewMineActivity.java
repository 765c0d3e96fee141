package com.torvoto.wyoga;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * The membership screen (opened from the home top row and the album screen); it hosts NewMineFragment.
 */
public class NewMineActivity extends BaseActivity {
}
