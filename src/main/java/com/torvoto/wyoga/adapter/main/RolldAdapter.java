/*
 * Binds each HomeModel.TabBean of the header grid into an item_roll view. It loads the item's
 * picture, with bg_fail as both placeholder and error image, and shows its title. MainTopAdapter
 * subclasses it to add click handling on top of this binding.
 */
package com.torvoto.wyoga.adapter.main;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.utils.ImageLoader;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.owen.focus.FocusBorder;
import com.ixdatia.datasdk.model.HomeModel;

import java.util.List;

public class RolldAdapter extends CommonRecyclerViewAdapter<HomeModel.TabBean> {
  
  private FocusBorder mFocusBorder;
  
  public RolldAdapter(Context context, List<HomeModel.TabBean> data, FocusBorder focusBorder) {
    super(context, data);
    mFocusBorder=focusBorder;
  }
  int tv_select_coloer = Color.parseColor("#FFFFFF");

  int tv_no_select_coloer = Color.parseColor("#3a8499");
  @Override public int getItemLayoutId(int viewType) {
    return R.layout.item_roll;
  }

  @Override public void onBindItemHolder(CommonRecyclerViewHolder helper, HomeModel.TabBean item,
      int position) {
    ImageView imageView = (ImageView) helper.getHolder().getView(R.id.imageView);
    TextView tv = (TextView) helper.getHolder().getView(R.id.title);

    // mContext is not declared here, so it comes from CommonRecyclerViewAdapter and is available
    // once the super constructor has run.
    ImageLoader.getInstance().load(mContext, item.getPic(), imageView, new RequestOptions().placeholder(R.drawable.bg_fail).error(R.drawable.bg_fail));
    tv.setText(""+item.getTitle());

  }
}
