/*
 * Binds an album's episodes to item_ready_list rows; the members' tag follows one album-wide
 * access type, not the episode.
 */
package com.torvoto.wyoga.adapter;

import android.content.Context;
import android.view.View;

import com.ixdatia.datasdk.model.VideoModel;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.utils.StringUtils;

import java.util.List;

/**
 * The album's episodes: number, title, length, the "playing" mark (isplay) and, in a members'
 * album (access type "vip"), the members' tag.
 */
public class ReadyListAdapter extends CommonRecyclerViewAdapter<VideoModel> {

    /**
     * Null until setAccess_type is called, which hides the members' tag on every row.
     */
    private String mAccessType;

    public ReadyListAdapter(Context context, List<VideoModel> datas) {
        super(context, datas);
    }

    public void setAccess_type(String access_type) {
        // Takes effect on rows bound after this call.
        mAccessType = access_type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ready_list;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, VideoModel item, int position) {
        // Numbers start at 1: position 0 with title "Warm-up" shows "1. Warm-up".
        helper.getHolder().setText(R.id.tv_item_title, (position + 1) + ". " + item.title);
        // duration is in seconds and is formatted by StringUtils.secondsToStr.
        helper.getHolder().setText(R.id.tv_item_duration, StringUtils.secondsToStr(item.duration));
        helper.getHolder().getView(R.id.tv_item_playing).setVisibility(item.isplay ? View.VISIBLE : View.GONE);
        // "vip".equals treats a null access type as not vip.
        helper.getHolder().getView(R.id.tv_item_vip).setVisibility("vip".equals(mAccessType) ? View.VISIBLE : View.GONE);
    }
}
