/*
 * Shows one cover image per CollectionModel and passes each cover's clicks and focus changes to
 * the listener given at construction. The list is kept by reference, not copied, so later changes
 * the caller makes to it show only after the caller notifies the adapter. Every bound cover calls
 * the listener, so it must be non-null.
 */
package com.torvoto.wyoga.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ixdatia.datasdk.model.CollectionModel;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Album covers of a BannerLayout; reports clicks and focus of each cover.
 */
public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.CoverHolder> {

    private final Activity mActivity;
    private final ArrayList<CollectionModel> mDatas;
    private final OnBannerItemListener mListener;

    public WebBannerAdapter(Activity activity, ArrayList<CollectionModel> datas, OnBannerItemListener listener) {
        mActivity = activity;
        mDatas = datas;
        mListener = listener;
    }

    @NonNull
    @Override
    public CoverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoverHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_web_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CoverHolder holder, int position) {
        // The placeholder and the error image are both bg_fail, so a cover that is still loading
        // looks the same as one that failed.
        ImageLoader.getInstance().load(mActivity, mDatas.get(position).cover_url, holder.imageView,
                new RequestOptions().placeholder(R.drawable.bg_fail).error(R.drawable.bg_fail));
        // The position is read when the click happens rather than captured at bind time, so a
        // holder that was reused or moved still reports its current row. While the adapter's data
        // is being updated it can be RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(holder.getAdapterPosition()));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> mListener.onFous(holder.imageView, hasFocus));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before its data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class CoverHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        CoverHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    public interface OnBannerItemListener {
        void onItemClick(int position);

        void onFous(ImageView image, boolean hasFocus);
    }
}
