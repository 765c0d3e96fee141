/*
 * Labels member-centre rows by their position; the TabModel in each row is not read.
 */
package com.torvoto.wyoga.adapter;

import android.content.Context;

import com.ixdatia.datasdk.model.TabModel;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.torvoto.wyoga.R;

/**
 * The member centre's entries, by position: favourites, practice history, logout.
 */
public class MineCenterListAdapter extends CommonRecyclerViewAdapter<TabModel> {

    /**
     * Index 0 is favourites, 1 history, 2 logout.
     */
    private static final int[] TITLES = {R.string.main_collect, R.string.main_history, R.string.mine_logout};

    public MineCenterListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_mine_center;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, TabModel item, int position) {
        // The modulo wraps past the table: with 3 titles, position 4 gets TITLES[1], the history
        // label.
        helper.getHolder().setText(R.id.tv_mine_item, mContext.getString(TITLES[position % TITLES.length]));
    }
}
