/*
 * Holds the heading TextView of item_main_title. It is found once at creation so TitleAdapter can
 * set the text on each bind.
 */
package com.torvoto.wyoga.adapter.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoto.wyoga.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_home_title;

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_home_title = itemView.findViewById(R.id.tv_home_title);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
