/*
 * Binds each CollectionModel of a home tab to an item_collect row, the layout favourites use too.
 */
package com.torvoto.wyoga.adapter;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.ixdatia.datasdk.model.CollectionModel;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.utils.ImageLoader;

/**
 * A home tab's albums: cover and title.
 */
public class CollectionAdapter extends CommonRecyclerViewAdapter<CollectionModel> {

    public CollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_collect;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, CollectionModel item, int position) {
        helper.getHolder().setText(R.id.tv_item_title, item.title);
        // bg_fail is both placeholder and error image, so it fills the cover while loading and
        // after a failed load.
        ImageLoader.getInstance().load(mContext, item.cover_url, helper.getHolder().getView(R.id.iv_item_cover), new RequestOptions().placeholder(R.drawable.bg_fail).error(R.drawable.bg_fail));
    }
}
