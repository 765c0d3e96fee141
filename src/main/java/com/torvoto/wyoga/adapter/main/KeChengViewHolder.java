/*
 * Holds the views of one item_kecheng card. They are looked up once when the holder is created, so
 * KeChengAdapter can load a cover into imageView on each bind without searching the layout again.
 */
package com.torvoto.wyoga.adapter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoto.wyoga.R;

public class KeChengViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public RelativeLayout rr_kecheng;


    public KeChengViewHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.imageView);
        rr_kecheng = itemView.findViewById(R.id.rr_kecheng);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
