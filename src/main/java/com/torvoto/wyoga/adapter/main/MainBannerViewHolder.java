/*
 * Keeps a reference to the Banner widget in item_home_banner. It is found once at creation so
 * MainBannerAdapter can configure it on each bind.
 */
package com.torvoto.wyoga.adapter.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoto.wyoga.R;
import com.youth.banner.Banner;

public class MainBannerViewHolder extends RecyclerView.ViewHolder {
    public Banner banner;

    public MainBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
