package com.torvoto.wyoga;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * The privacy-policy page (opened from the privacy prompt).
 */
public class WebActivity extends BaseActivity {
}
