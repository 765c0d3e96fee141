/*
 * Supplies a one-item vlayout section that shows a fixed heading. The text is given once to the
 * constructor and written into item_main_title's TextView in onBindViewHolderWithOffset, while
 * onBindViewHolder stays empty. A SingleLayoutHelper and a count of 1 keep the heading to a single
 * full item, and the view type is chosen by the caller.
 */
package com.torvoto.wyoga.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.torvoto.wyoga.R;

import java.util.List;

public class TitleAdapter extends DelegateAdapter.Adapter<TitleViewHolder> {
    private Context mContext;
    private int type;
    private LayoutHelper mLayoutHelper;
    private String mTitleText;

    public TitleAdapter(Context context, String titleText, int viewType) {
        this.mContext = context;
        this.mTitleText = titleText;
        mLayoutHelper = new SingleLayoutHelper();
        this.type = viewType;
    }


    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_title, parent, false));
    }

    @Override
    protected void onBindViewHolderWithOffset(TitleViewHolder holder, int position, int offsetTotal,
                                              List<Object> payloads) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal, payloads);
        // The same stored text is set on every bind; a null title leaves the TextView empty.
        holder.tv_home_title.setText(mTitleText);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
