/*
 * Caches the views of one item_main_tab entry: the image that MainTabAdapter fills and two
 * RelativeLayouts. rr_tab_bg is looked up under the id rl_tab_bg, so the field name and the layout
 * id differ.
 */
package com.torvoto.wyoga.adapter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoto.wyoga.R;

public class MainTabViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public RelativeLayout rr_kecheng;
    public RelativeLayout rr_tab_bg;


    public MainTabViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);
        rr_kecheng = itemView.findViewById(R.id.rr_kecheng);
        rr_tab_bg = itemView.findViewById(R.id.rl_tab_bg);

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
