/*
 * Binds watched videos to item_history rows and keeps one flag, mDeleteMode, shared by all rows;
 * HistoryActivity flips it with the menu key.
 */
package com.torvoto.wyoga.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.ixdatia.datasdk.model.VideoModel;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.utils.ImageLoader;

/**
 * Watched videos: cover and title, and in delete mode the delete mark (tv_delect) that makes
 * HistoryFragment delete the clicked entry.
 */
public class HistoryAdapter extends CommonRecyclerViewAdapter<VideoModel> {

    /**
     * False at creation, so the list starts in play mode.
     */
    private boolean mDeleteMode;

    public HistoryAdapter(Context context) {
        super(context);
    }

    public boolean isDeleteMode() {
        return mDeleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
        // Every row is rebound, so the delete mark appears or vanishes on all visible rows at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_history;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, VideoModel item, int position) {
        helper.getHolder().setText(R.id.tv_item_title, item.title);
        // GONE rather than INVISIBLE, so the mark takes no space outside delete mode.
        helper.getHolder().getView(R.id.tv_delect).setVisibility(mDeleteMode ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().load(mContext, item.cover_url, helper.getHolder().getView(R.id.iv_item_cover), new RequestOptions().placeholder(R.drawable.bg_fail).error(R.drawable.bg_fail));
    }
}
