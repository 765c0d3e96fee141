/*
 * Supplies one vlayout section of course cover cards, one item_kecheng card per CollectionModel in
 * the list, laid out by whatever LayoutHelper the caller passes in. onBindViewHolder sets each
 * card's size and its focus listener, and onBindViewHolderWithOffset loads the cover image. When a
 * card gains focus, it posts that item's cover URL on the default EventBus so a subscriber can
 * change the screen background. It also moves the shared FocusBorder onto the card.
 */
package com.torvoto.wyoga.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.request.RequestOptions;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.event.AppBackgroundEventBus;
import com.torvoto.wyoga.utils.ImageLoader;
import com.owen.focus.FocusBorder;
import com.ixdatia.datasdk.model.CollectionModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KeChengAdapter extends DelegateAdapter.Adapter<KeChengViewHolder> {


    private int type;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mCount = 0;
    private List<CollectionModel> list;
    private FocusBorder mFocusBorder;

    public KeChengAdapter(Context context, LayoutHelper layoutHelper, int count, List<CollectionModel> collectionModels, int type, FocusBorder focusBorder) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.list = collectionModels;
        this.type = type;
        this.mFocusBorder = focusBorder;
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
    public KeChengViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KeChengViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_kecheng, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull KeChengViewHolder holder, int position) {
        // The listener is replaced on every bind, so a recycled card reports the cover of the item
        // it was last bound to.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The event is posted on each focus gain and carries only the cover URL, so
                    // repeated focus on the same card posts the same URL again.
                    EventBus.getDefault().post(new AppBackgroundEventBus(list.get(position).cover_url));
                    // A null FocusBorder skips only the highlight, and the background event is
                    // still posted. The 1.08 factors enlarge the border to 108% of the card in
                    // both directions.
                    if (mFocusBorder != null) {
                        //焦点聚焦，添加焦点边框
                        mFocusBorder.onFocus(v, FocusBorder.OptionsFactory.get(1.08f, 1.08f));
                    }
                }
            }
        });

        // Every card is forced to full width and a fixed height of 300 pixels, overriding whatever
        // size the inflated layout declared.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300)));
    }

    @Override
    protected void onBindViewHolderWithOffset(KeChengViewHolder holder, int position, int offsetTotal,
                                              List<Object> payloads) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal, payloads);
        // bg_fail is shown both while the cover loads and if loading fails, so an empty or broken
        // cover_url still leaves an image in the card.
        ImageLoader.getInstance().load(mContext, list.get(position).cover_url, holder.imageView, new RequestOptions().placeholder(R.drawable.bg_fail).error(R.drawable.bg_fail));
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, not the count passed to the constructor, and an empty
        // list renders no cards.
        return list.size();
    }
}
