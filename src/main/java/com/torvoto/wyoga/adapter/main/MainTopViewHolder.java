/*
 * Caches the three views of item_main_top: the grid (id list), the Banner widget (id banner) and
 * the surrounding rl_banner layout. The field named banner holds the layout, which receives the
 * header's focus, key and click listeners. The Banner widget itself is held in mybanner.
 */
package com.torvoto.wyoga.adapter.main;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoto.wyoga.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.youth.banner.Banner;

public class MainTopViewHolder extends RecyclerView.ViewHolder {
    public TvRecyclerView tvRecyclerView;
    public Banner mybanner;
    public RelativeLayout banner;


    public MainTopViewHolder(@NonNull View itemView) {
        super(itemView);
        tvRecyclerView = itemView.findViewById(R.id.list);
        banner = itemView.findViewById(R.id.rl_banner);
        mybanner = itemView.findViewById(R.id.banner);

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
