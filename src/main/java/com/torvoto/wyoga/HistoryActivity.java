package com.torvoto.wyoga;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * The practice-history screen (opened from the home top row and the member centre); it hosts HistoryFragment.
 */
public class HistoryActivity extends BaseActivity {
}
