/*
 * Supplies a vlayout section of tab pictures, one item_main_tab view per HomeModel.TabBean,
 * arranged by the LayoutHelper passed in. Only the picture is bound, through Glide in
 * onBindViewHolderWithOffset after its super call, and onBindViewHolder is left empty. Every item
 * shares the view type given to the constructor.
 */
package com.torvoto.wyoga.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.torvoto.wyoga.R;
import com.ixdatia.datasdk.model.HomeModel;

import java.util.List;

public class MainTabAdapter extends DelegateAdapter.Adapter<MainTabViewHolder> {


    private int type;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mCount = 0;
    private List<HomeModel.TabBean> list;

    public MainTabAdapter(Context context, LayoutHelper layoutHelper, int count, List<HomeModel.TabBean> tabBeans, int type) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.list = tabBeans;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }


    @NonNull
    @Override
    public MainTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainTabViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainTabViewHolder holder, int position) {

    }

    @Override
    protected void onBindViewHolderWithOffset(MainTabViewHolder holder, int position, int offsetTotal,
                                              List<Object> payloads) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal, payloads);
        // Unlike the other sections, this load goes straight to Glide with no placeholder or error
        // image.
        Glide.with(mContext).load(list.get(position).getPic()).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        // The count follows the tab list, and the constructor's count argument does not change it.
        return list.size();
    }
}
