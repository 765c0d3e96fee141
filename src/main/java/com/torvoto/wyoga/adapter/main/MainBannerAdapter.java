/*
 * Supplies a one-item vlayout section that hosts an auto-playing image banner built from the given
 * CollectionModel list. The SingleLayoutHelper and a fixed count of 1 make the whole banner a
 * single item, whatever the list length. All setup happens in onBindViewHolderWithOffset, and
 * onBindViewHolder is left empty. The context is cast to LifecycleOwner so the banner follows the
 * host's lifecycle, so the adapter has to be created with a context that implements that
 * interface.
 */
package com.torvoto.wyoga.adapter.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.adapter.ImageBannerAdapter;
import com.ixdatia.datasdk.model.CollectionModel;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class MainBannerAdapter extends DelegateAdapter.Adapter<MainBannerViewHolder> {
    private Context mContext;
    private int type;
    private LayoutHelper mLayoutHelper;
    private List<CollectionModel> collectionModels;

    public MainBannerAdapter(Context context, List<CollectionModel> collectionModels, int type) {
        this.mContext = context;
        this.collectionModels = collectionModels;
        mLayoutHelper = new SingleLayoutHelper();
        this.type = type;
    }


    @NonNull
    @Override
    public MainBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MainBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_banner, parent, false));
    }

    @Override
    protected void onBindViewHolderWithOffset(MainBannerViewHolder holder, int position, int offsetTotal, List<Object> payloads) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal, payloads);
        // Each rebind builds a fresh ImageBannerAdapter and restarts the loop with a loop time of
        // 3000. Because user input is disabled, pages change only on their own and cannot be
        // swiped.
        holder.banner.addBannerLifecycleObserver((LifecycleOwner) mContext)
                //设置不可手动滑动
                .setUserInputEnabled(false)
                //设置默认选中指示器颜色
                .setIndicatorSelectedColor(Color.parseColor("#FF813F"))
                //设置默认指示器颜色
                .setIndicatorNormalColor(Color.parseColor("#FFFFFF"))
                .setAdapter(new ImageBannerAdapter(collectionModels, mContext))
                .setIndicator(new CircleIndicator(mContext))
                .setLoopTime(3000).start();

    }

    @Override
    public void onBindViewHolder(@NonNull MainBannerViewHolder holder, int position) {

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
        // Always one item: the banner is a single view no matter how many collections it cycles
        // through.
        return 1;
    }
}
