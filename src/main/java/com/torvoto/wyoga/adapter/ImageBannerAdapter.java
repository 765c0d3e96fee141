/*
 * Feeds the banner library one image page per album, loading each cover into the holder's image
 * view.
 */
package com.torvoto.wyoga.adapter;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.ixdatia.datasdk.model.CollectionModel;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.utils.ImageLoader;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner pages of album covers.
 */
public class ImageBannerAdapter extends BannerImageAdapter<CollectionModel> {

    /**
     * Kept for ImageLoader, since the base adapter is given only the list.
     */
    private final Context mContext;

    public ImageBannerAdapter(List<CollectionModel> datas, Context context) {
        super(datas);
        mContext = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, CollectionModel data, int position, int size) {
        // Only the cover is shown; bg_fail fills the page while loading and after a failed load.
        ImageLoader.getInstance().load(mContext, data.cover_url, holder.imageView,
                new RequestOptions().placeholder(R.drawable.bg_fail).error(R.drawable.bg_fail));
    }
}
