package com.torvoto.wyoga;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * The album screen (extra "datas": CollectionModel); it hosts ReadyPlayFragment.
 */
public class ReadyPlayActivity extends BaseActivity {
}
