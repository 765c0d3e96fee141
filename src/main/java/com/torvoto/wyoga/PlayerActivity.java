package com.torvoto.wyoga;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * The full-screen player (extras "datas": VideoModel, "skipTime": long, ...); it plays with
 * PlayerController's overlay and ChoosePlaySource, and returns result 10000.
 */
public class PlayerActivity extends BaseActivity {
}
