/*
 * One shared instance that wraps a single Glide call chain. Glide ties each load to the given
 * context's lifecycle, so loads started with an activity stop when that activity is destroyed.
 */
package com.torvoto.wyoga.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures by URL into image views (Glide), with the caller's placeholder and error art.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, ImageView imageView, RequestOptions options) {
        // The caller's options are applied unchanged, so a call without a placeholder shows none.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
