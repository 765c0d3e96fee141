/*
 * Supplies the history fragment to the fragment-host base and takes over the menu key to flip the
 * history list adapter's delete mode.
 */
package com.torvoto.wyoga;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoto.wyoga.adapter.HistoryAdapter;
import com.torvoto.wyoga.base.FragmentHostActivity;
import com.torvoto.wyoga.fragment.HistoryFragment;

/**
 * The practice-history screen (opened from the home top row and the member centre); it hosts HistoryFragment.
 * The menu key turns the list's delete mode on and off: then a click deletes the entry instead of playing it.
 */
public class HistoryActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        return HistoryFragment.newInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The list is looked up on every press; if it is not in the view tree yet, or has another
        // adapter, the key falls through to the default handling.
        RecyclerView list = findViewById(R.id.rv_history_list);
        if (keyCode == KeyEvent.KEYCODE_MENU && list != null && list.getAdapter() instanceof HistoryAdapter) {
            HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
            // Each press toggles the mode, and the adapter then redraws all its rows.
            adapter.setDeleteMode(!adapter.isDeleteMode());
            // True consumes the menu key, so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
