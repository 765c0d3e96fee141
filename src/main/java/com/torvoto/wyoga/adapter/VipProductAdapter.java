/*
 * Fills each row of item_vip_product from one ProductModel. The adapter base class owns the list
 * and the inflation; this class only names the layout and sets the row's three text views.
 */
package com.torvoto.wyoga.adapter;

import android.content.Context;

import com.ixdatia.datasdk.model.ProductModel;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.torvoto.wyoga.R;

/**
 * The membership products: name, price and description.
 */
public class VipProductAdapter extends CommonRecyclerViewAdapter<ProductModel> {

    public VipProductAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vip_product;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, ProductModel item, int position) {
        helper.getHolder().setText(R.id.tv_vip_name, item.productname);
        // The amount goes through String.valueOf into the vip_price format string, so an amount of
        // 30 shows as that string with "30" put in.
        helper.getHolder().setText(R.id.tv_vip_price, mContext.getString(R.string.vip_price, String.valueOf(item.amount)));
        helper.getHolder().setText(R.id.tv_vip_des, item.productsubname);
    }
}
