package com.torvoto.wyoga;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * The WeChat login screen (opened from the home top row and the privacy prompt).
 */
public class WXLoginActivity extends BaseActivity {
}
