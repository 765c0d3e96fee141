package com.torvoto.wyoga;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * A home tab's album list (extra "tab": HomeModel.TabBean); it hosts CollectionFragment.
 */
public class CollectionActivity extends BaseActivity {
}
