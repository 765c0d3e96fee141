/*
 * Binds each VideoModel to an item_collect row: the title as text and the cover loaded through
 * ImageLoader.
 */
package com.torvoto.wyoga.adapter;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.ixdatia.datasdk.model.VideoModel;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.utils.ImageLoader;

/**
 * The user's favourite albums (as VideoModel): cover and title. Also the orders list's adapter.
 */
public class CollectAdapter extends CommonRecyclerViewAdapter<VideoModel> {

    public CollectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The same row layout as CollectionAdapter, so favourites and album lists look alike.
        return R.layout.item_collect;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, VideoModel item, int position) {
        helper.getHolder().setText(R.id.tv_item_title, item.title);
        // bg_fail shows while the cover loads and stays if loading fails, so a row never stays
        // empty.
        ImageLoader.getInstance().load(mContext, item.cover_url, helper.getHolder().getView(R.id.iv_item_cover), new RequestOptions().placeholder(R.drawable.bg_fail).error(R.drawable.bg_fail));
    }
}
