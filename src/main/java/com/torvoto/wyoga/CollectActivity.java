package com.torvoto.wyoga;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * The favourites screen (opened from the home top row and the member centre); it hosts CollectFragment.
 */
public class CollectActivity extends BaseActivity {
}
