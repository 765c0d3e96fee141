/*
 * Loads the home screen's data with one asynchronous request and turns the returned HomeModel into
 * a stack of vlayout sub-adapters inside a single DelegateAdapter. The stack always starts with a
 * one-item header block and a row of tab entries. After that come up to eight titled sections
 * taken from datalist indexes 0 to 7: the first seven are grids, and the last is one row holding a
 * horizontal nested list. Most item clicks build or pass a CollectionModel to jumpToActivity,
 * which opens ReadyPlayActivity. Two fields are shared across these callbacks. The adapters list
 * is rebuilt on each successful load. bannerPosotopn is written by the banner's page listener and
 * read by the recommend click handler.
 */
package com.torvoto.wyoga.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torvoto.wyoga.CollectActivity;
import com.torvoto.wyoga.CollectionActivity;
import com.torvoto.wyoga.HistoryActivity;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.ReadyPlayActivity;
import com.torvoto.wyoga.WXLoginActivity;
import com.torvoto.wyoga.adapter.ImageBannerAdapter;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.PregnantWomanAdialog;
import com.torvoto.wyoga.dialog.YszcDialog;
import com.torvoto.wyoga.utils.ImageLoader;
import com.torvoto.wyoga.widget.HomeRecyclerView;
import com.torvoto.wyoga.widget.foucusbordes.FousBordesGroup;
import com.gcssloop.widget.RCRelativeLayout;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.HomeModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The success callback casts the list's layout manager to VirtualLayoutManager, so the
 * fragment_home layout or the HomeRecyclerView setup must supply that manager type.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Filled in by view binding. It can be null when the network callback arrives after the view
     * is gone, which is why onSuccess checks it first.
     */
    @BindView(R.id.rv_home_list)
    HomeRecyclerView rcHomeList;

    /**
     * Sub-adapters in on-screen order, from top to bottom. The list is replaced, not cleared, on
     * every successful load, and is then handed to the DelegateAdapter as its adapter list.
     */
    private List<DelegateAdapter.Adapter> adapters;

    /**
     * The DelegateAdapter is built with its consistent-item-type flag set to true, so these values
     * are used unchanged across all sub-adapters. Sub-adapters that return the same value can
     * recycle each other's holders, so each value should map to one layout. For example, every
     * HeaderAdapter returns ITEMVIEWTYPE_TOP and inflates item_vlayout.
     */
    public static final int ITEMVIEWTYPE_TOP = 0X1;
    public static final int ITEMVIEWTYPE_TAB = 0X2;
    public static final int ITEMVIEWTYPE_BOOTM = 0X8;
    public static final int ITEMVIEWTYPE_TITLE = 0X6;
    public static final int ITEMVIEWTYPE_HEAD = 0X7;
    /**
     * Index last reported by the recommend banner's onPageSelected. It starts at 0, matching the
     * banner's first page before any page change is reported.
     */
    private int bannerPosotopn = 0;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Every newly created view starts a fresh request. The list is only populated when that
     * request succeeds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getHomeData();
    }

    @Override
    public boolean isNeedScrollTop() {
        return false;
    }

    /**
     * Called only from onSuccess, after the adapter has been attached, so the base class's scroll
     * listener is registered on a list that already has content.
     */
    private void setListener(){
        setScrollListener(rcHomeList);
    }

    /**
     * 获取首页数据
     */
    private void getHomeData() {
        // No request fields are added, so the call goes out with an empty parameter map.
        HashMap<String, Object> params = HashMapFilterNull.getMap();
        // mActivity is passed with the request. The callback below touches views, so it guards
        // against a released binding before building anything.
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().getHomeData(params), new RxCallback<HomeModel>() {
            @Override
            public void onSuccess(HomeModel model, CallbackListener.EntityBody body) {
                // The view may have been destroyed while the request was in flight. In that case
                // the result is dropped and no adapters are built.
                if (rcHomeList == null) {
                    return;
                }
                // A new list is used so that a second successful load does not append its sections
                // after the previous ones.
                adapters = new LinkedList<>();
                // setDatas must fill the list before setAdapters receives it, because the
                // DelegateAdapter computes its item offsets from the adapters present at that
                // point.
                setDatas(model);
                // The second argument is the consistent-item-type flag that makes the
                // ITEMVIEWTYPE_* values shared across sub-adapters.
                DelegateAdapter delegateAdapter = new DelegateAdapter((VirtualLayoutManager) rcHomeList.getLayoutManager(), true);
                delegateAdapter.setAdapters(adapters);
                rcHomeList.setSelectedItemAtCentered(true);
                rcHomeList.setAdapter(delegateAdapter);

                HomeRecyclerView list = rcHomeList; // the binding clears the field when the view goes
                // The focus requests are posted 500 ms after the adapter is set instead of running
                // immediately. The lambda uses the captured local rather than the field.
                rcHomeList.postDelayed(() -> {
                    list.requestFocusFromTouch();
                    list.requestDefaultFocus();
                }, 500);
                setListener();
            }

            // When the request fails, nothing is built and the list keeps whatever adapter it had
            // before, which is none on first load.
            @Override
            public void onFailure(String msg, int errorCode) {

            }
        });
    }

    /**
     * Single exit to the player screen. The model travels as the "datas" extra, and any exception
     * while building or starting the intent is printed and reported with a toast instead of
     * crashing.
     */
    private void jumpToActivity(CollectionModel datas) {
        try {
            Intent intent = new Intent(getActivity(), ReadyPlayActivity.class);
            intent.putExtra("datas", datas);
            jump2Activity(intent);
        }catch(Exception e){
            e.printStackTrace();
            showToast("跳转失败");
        }
    }

    /**
     * Worked example of the adapter order: with 4 tabs and a section 0 of 6 items, global
     * positions run 0 for the header, 1 to 4 for the tabs, 5 for section 0's title and 6 to 11 for
     * its grid cells. Each later section follows directly after the previous one.
     */
    private void setDatas(HomeModel homeModel) {
        //添加头部布局
        adapters.add(new HomeTopAdapter(getActivity(), homeModel) {
            @Override
            public void onBindViewHolder(HomeTopViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The newlist entry supplies both the large cover image and the target of the
                // first frame's click.
                Glide.with(getActivity())
                        .load(homeModel.getNewlist().cover_url)
                        .into(holder.iv_home_header_pic);

                holder.round_framelayout_new.setOnClickListener(view -> {
                    jumpToActivity(homeModel.getNewlist());

                });

                // Manual swiping is turned off and the banner advances every 3000 ms. Its pages
                // come from the recommend list through ImageBannerAdapter. The indicator is orange
                // on the selected page and white on the others.
                Banner banner = holder.iv_home_header_recommend.addBannerLifecycleObserver(getActivity())
                        .setUserInputEnabled(false)
                        .setIndicatorSelectedColor(Color.parseColor("#FF813F"))
                        .setIndicatorNormalColor(Color.parseColor("#FFFFFF"))
                        .setAdapter(new ImageBannerAdapter(homeModel.getRecommend(), getActivity()))
                        .setIndicator(new CircleIndicator(getActivity()))
                        .setLoopTime(1000 * 3);
                banner.start();
                // The banner itself is made non-focusable, so focus and clicks are handled by the
                // enclosing round_framelayout_recommend frame.
                banner.setFocusable(false);
                holder.round_framelayout_recommend.setPressed(true);
                holder.round_framelayout_recommend.setEnabled(true);
                // The listener only records the selected page, which the frame's click handler
                // reads. For example, once the banner has moved to position 2, a click opens
                // getRecommend().get(2).
                holder.iv_home_header_recommend.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        bannerPosotopn = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                holder.round_framelayout_recommend.setOnClickListener(view -> {
                    jumpToActivity(homeModel.getRecommend().get(bannerPosotopn));
                });

                // toplist is optional. When it is null, the free slot gets neither an image nor a
                // click listener, and clicking it does nothing.
                if (homeModel.getToplist() != null) {
                    Glide.with(getActivity())
                            .load(homeModel.getToplist().cover_url)
                            .into(holder.iv_home_header_free);
                    holder.round_framelayout_free.setOnClickListener(view -> {
                        jumpToActivity(homeModel.getToplist());

                    });
                }

                // Collect button. When UserInfo has an empty or null openid, a toast is shown and
                // the user is sent to sign in instead of reaching CollectActivity. The channel
                // check decides whether that sign-in step is a YszcDialog or WXLoginActivity, and
                // the handler then returns without navigating.
                holder.rd_wdsc.setOnClickListener(view -> {
                    if (TextUtils.isEmpty(UserInfo.getInstance().openid)) {
                        mActivity.showToast("请先绑定微信");
                        if(GlobalApplication.umeng_channel.equals("dangbei")){
                            YszcDialog signDialog = new YszcDialog(getActivity());
                            signDialog.show();
                        }else{
                            Intent intent = new Intent(mActivity, WXLoginActivity.class);
                            mActivity.startActivity(intent);
                        }
                        return;
                    }
                    jump2Activity(CollectActivity.class);
                });
                holder.rd_wdsc.setPressed(true);
                holder.rd_wdsc.setEnabled(true);

                // History button. It uses the same openid gate and channel branch as the collect
                // button, and leads to HistoryActivity only when an openid is present.
                holder.rd_lxjlu.setOnClickListener(view -> {
                    if (TextUtils.isEmpty(UserInfo.getInstance().openid)) {
                        mActivity.showToast("请先绑定微信");
                        if(GlobalApplication.umeng_channel.equals("dangbei")){
                            YszcDialog signDialog = new YszcDialog(getActivity());
                            signDialog.show();
                        }else{
                            Intent intent = new Intent(mActivity, WXLoginActivity.class);
                            mActivity.startActivity(intent);
                        }
                        return;
                    }
                    jump2Activity(HistoryActivity.class);
                });
                holder.rd_lxjlu.setPressed(true);
                holder.rd_lxjlu.setEnabled(true);
            }
        });

        //添加tab默认分类入口
        ColumnLayoutHelper tabLayoutHelper = new ColumnLayoutHelper();
        // The column helper puts every tab in a single row, and the row's width-to-height ratio is
        // set to the tab count. For example, 4 tabs give a ratio of 4, so each tab cell is roughly
        // square.
        tabLayoutHelper.setAspectRatio(homeModel.getTab().size());
        // One cell per tab. The count comes from the same list that is indexed by position in the
        // bind below.
        adapters.add(new TabAdapter(getActivity(), tabLayoutHelper, homeModel.getTab().size()) {
            @Override
            public void onBindViewHolder(HeaderViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                Glide.with(HomeFragment.this.getActivity())
                        .load(homeModel.getTab().get(position).getPic())
                        .into(holder.iv_home_header_pic);

                // A tab without a collection_id opens CollectionActivity with the whole TabBean as
                // the "tab" extra. Otherwise a minimal CollectionModel carrying only title and
                // collection_id goes to the player.
                holder.fl_home_item.setOnClickListener(view -> {
                    if (homeModel.getTab().get(position).getCollection_id() == null) {
                        Intent intent = new Intent(getActivity(), CollectionActivity.class);
                        intent.putExtra("tab", homeModel.getTab().get(position));
                        jump2Activity(intent);
                    } else {
                        HomeModel.TabBean tabBean = homeModel.getTab().get(position);
                        CollectionModel collectionModel = new CollectionModel();
                        collectionModel.title = tabBean.getTitle();
                        collectionModel.collection_id = tabBean.getCollection_id();
                        jumpToActivity(collectionModel);

                    }
                });
                holder.tv_home_red.setVisibility(View.GONE);
                holder.iv_home_header_pic.setVisibility(View.VISIBLE);
            }
        });

        // Section 0 is a title row followed by a three-column grid with a row ratio of 6.
        // Auto-expand is off, so a short last row keeps the normal cell width. For example, 7
        // items give 3 rows with a single one-third-width cell in the last row.
        if (homeModel.getDatalist().get(0) != null && homeModel.getDatalist().get(0).getList() != null) {

            adapters.add(new TitleAdapter(getActivity(), homeModel.getDatalist().get(0)));
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setAspectRatio(6);

            adapters.add(new HeaderAdapter(getActivity(), gridLayoutHelper, homeModel.getDatalist().get(0).getList().size()) {
                @Override
                public void onBindViewHolder(HeaderViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.tv_home_red.setVisibility(View.GONE);
                    holder.iv_home_header_pic.setVisibility(View.VISIBLE);

                    holder.tv_home_subtitle.setText("" + homeModel.getDatalist().get(0).getList().get(position).title);
                    // Glide decodes to 579x265 with optional center-crop, which bounds memory for
                    // these wider cells. Sections 2 to 4 use 422x265, and sections 5 to 7 use
                    // 265x221.
                    Glide.with(HomeFragment.this.getActivity())
                            .load(homeModel.getDatalist().get(0).getList().get(position).cover_url)
                            .apply(new RequestOptions().optionalCenterCrop().override(579, 265))
                            .into(holder.iv_home_header_pic);

                    holder.fl_home_item.setOnClickListener(view -> {
                        jumpToActivity(homeModel.getDatalist().get(0).getList().get(position));

                    });
                }
            });
        }
        // Section 1 repeats section 0's setup: a three-column grid, ratio 6, and 579x265 images.
        if (homeModel.getDatalist().get(1) != null && homeModel.getDatalist().get(1).getList() != null) {

            adapters.add(new TitleAdapter(getActivity(), homeModel.getDatalist().get(1)));
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setAspectRatio(6);

            adapters.add(new HeaderAdapter(getActivity(), gridLayoutHelper, homeModel.getDatalist().get(1).getList().size()) {
                @Override
                public void onBindViewHolder(HeaderViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.tv_home_red.setVisibility(View.GONE);
                    holder.iv_home_header_pic.setVisibility(View.VISIBLE);


                    holder.tv_home_subtitle.setText(homeModel.getDatalist().get(1).getList().get(position).title);
                    Glide.with(HomeFragment.this.getActivity())
                            .load(homeModel.getDatalist().get(1).getList().get(position).cover_url)
                            .apply(new RequestOptions().optionalCenterCrop().override(579, 265))
                            .into(holder.iv_home_header_pic);

                    holder.fl_home_item.setOnClickListener(view -> {
                        jumpToActivity(homeModel.getDatalist().get(1).getList().get(position));

                    });
                }
            });
        }
        // Section 2 keeps three columns and ratio 6, but decodes images at 422x265.
        if (homeModel.getDatalist().get(2) != null && homeModel.getDatalist().get(2).getList() != null) {

            adapters.add(new TitleAdapter(getActivity(), homeModel.getDatalist().get(2)));
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setAspectRatio(6);

            adapters.add(new HeaderAdapter(getActivity(), gridLayoutHelper, homeModel.getDatalist().get(2).getList().size()) {
                @Override
                public void onBindViewHolder(HeaderViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.tv_home_red.setVisibility(View.GONE);
                    holder.iv_home_header_pic.setVisibility(View.VISIBLE);


                    holder.tv_home_subtitle.setText(homeModel.getDatalist().get(2).getList().get(position).title);
                    Glide.with(HomeFragment.this.getActivity())
                            .load(homeModel.getDatalist().get(2).getList().get(position).cover_url)
                            .apply(new RequestOptions().optionalCenterCrop().override(422, 265))
                            .into(holder.iv_home_header_pic);

                    holder.fl_home_item.setOnClickListener(view -> {
                        jumpToActivity(homeModel.getDatalist().get(2).getList().get(position));

                    });
                }
            });
        }

        // Section 3 uses the same grid and image size as section 2.
        if (homeModel.getDatalist().get(3) != null && homeModel.getDatalist().get(3).getList() != null) {

            adapters.add(new TitleAdapter(getActivity(), homeModel.getDatalist().get(3)));
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setAspectRatio(6);

            adapters.add(new HeaderAdapter(getActivity(), gridLayoutHelper, homeModel.getDatalist().get(3).getList().size()) {
                @Override
                public void onBindViewHolder(HeaderViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.tv_home_red.setVisibility(View.GONE);
                    holder.iv_home_header_pic.setVisibility(View.VISIBLE);


                    holder.tv_home_subtitle.setText(homeModel.getDatalist().get(3).getList().get(position).title);
                    Glide.with(HomeFragment.this.getActivity())
                            .load(homeModel.getDatalist().get(3).getList().get(position).cover_url)
                            .apply(new RequestOptions().optionalCenterCrop().override(422, 265))
                            .into(holder.iv_home_header_pic);

                    holder.fl_home_item.setOnClickListener(view -> {
                        jumpToActivity(homeModel.getDatalist().get(3).getList().get(position));

                    });
                }
            });
        }

        //此分组点击后先弹出提示对话框，按键后再跳转
        if (homeModel.getDatalist().get(4) != null && homeModel.getDatalist().get(4).getList() != null) {

            // Section 4 switches to four columns while keeping ratio 6. This is the group that
            // shows a prompt dialog before playback.
            adapters.add(new TitleAdapter(getActivity(), homeModel.getDatalist().get(4)));
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setAspectRatio(6);

            adapters.add(new HeaderAdapter(getActivity(), gridLayoutHelper, homeModel.getDatalist().get(4).getList().size()) {
                @Override
                public void onBindViewHolder(HeaderViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.tv_home_red.setVisibility(View.GONE);
                    holder.iv_home_header_pic.setVisibility(View.VISIBLE);


                    holder.tv_home_subtitle.setText(homeModel.getDatalist().get(4).getList().get(position).title);
                    Glide.with(HomeFragment.this.getActivity())
                            .load(homeModel.getDatalist().get(4).getList().get(position).cover_url)
                            .apply(new RequestOptions().optionalCenterCrop().override(422, 265))
                            .into(holder.iv_home_header_pic);

                    // A click only shows the dialog. Navigation waits until the dialog receives a
                    // key event.
                    holder.fl_home_item.setOnClickListener(view -> {
                        PregnantWomanAdialog signDialog = new PregnantWomanAdialog(getActivity());
                        signDialog.show();
                        // The listener is attached after show(). Any key dismisses the dialog and
                        // opens the item, and returning false leaves the key event unconsumed for
                        // the dialog's own handling.
                        signDialog.setOnKeyListener((dialog, keyCode, event) -> {
                            signDialog.dismiss();
                            jumpToActivity(homeModel.getDatalist().get(4).getList().get(position));

                            return false;
                        });

                    });
                }
            });
        }


        // Section 5 is a four-column grid with row ratio 7, so rows are flatter than in the
        // earlier sections. Images decode at 265x221.
        if (homeModel.getDatalist().get(5) != null && homeModel.getDatalist().get(5).getList() != null) {

            adapters.add(new TitleAdapter(getActivity(), homeModel.getDatalist().get(5)));
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setAspectRatio(7);

            adapters.add(new HeaderAdapter(getActivity(), gridLayoutHelper, homeModel.getDatalist().get(5).getList().size()) {
                @Override
                public void onBindViewHolder(HeaderViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.tv_home_red.setVisibility(View.GONE);
                    holder.iv_home_header_pic.setVisibility(View.VISIBLE);


                    holder.tv_home_subtitle.setText(homeModel.getDatalist().get(5).getList().get(position).title);
                    Glide.with(HomeFragment.this.getActivity())
                            .load(homeModel.getDatalist().get(5).getList().get(position).cover_url)
                            .apply(new RequestOptions().optionalCenterCrop().override(265, 221))
                            .into(holder.iv_home_header_pic);

                    holder.fl_home_item.setOnClickListener(view -> {
                        jumpToActivity(homeModel.getDatalist().get(5).getList().get(position));

                    });
                }
            });
        }

        // Section 6 uses the same four-column, ratio 7 layout as section 5.
        if (homeModel.getDatalist().get(6) != null && homeModel.getDatalist().get(6).getList() != null) {

            adapters.add(new TitleAdapter(getActivity(), homeModel.getDatalist().get(6)));
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setAspectRatio(7);

            adapters.add(new HeaderAdapter(getActivity(), gridLayoutHelper, homeModel.getDatalist().get(6).getList().size()) {
                @Override
                public void onBindViewHolder(HeaderViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.tv_home_red.setVisibility(View.GONE);
                    holder.iv_home_header_pic.setVisibility(View.VISIBLE);


                    holder.tv_home_subtitle.setText(homeModel.getDatalist().get(6).getList().get(position).title);
                    Glide.with(HomeFragment.this.getActivity())
                            .load(homeModel.getDatalist().get(6).getList().get(position).cover_url)
                            .apply(new RequestOptions().optionalCenterCrop().override(265, 221))
                            .into(holder.iv_home_header_pic);

                    holder.fl_home_item.setOnClickListener(view -> {
                        jumpToActivity(homeModel.getDatalist().get(6).getList().get(position));

                    });
                }
            });
        }

        //最后一组为横向滚动列表
        if (homeModel.getDatalist().get(7) != null && homeModel.getDatalist().get(7).getList() != null) {
            // Section 7 gets a title row, then a single row whose content is a horizontal nested
            // list rather than a grid.
            adapters.add(new TitleAdapter(getActivity(), homeModel.getDatalist().get(7)));

            // The BindListView callback passed here does nothing. All per-item work happens in the
            // onitmebind override below.
            final TeacherAdapter adapter2 = new TeacherAdapter(getActivity(), homeModel, holder-> {
            }) {

                @Override
                public void onitmebind(@NonNull CommonRecyclerViewHolder holder, int position) {
                    super.onitmebind(holder, position);
                    ImageView iv_home_header_pic = (ImageView) holder.getHolder().getView(R.id.iv_home_header_pic);
                    TextView view = holder.getHolder().getView(R.id.tv_home_subtitle);
                    TextView textView = holder.getHolder().getView(R.id.tv_home_red);
                    // Views are looked up by id inside item_teach_layout, the layout
                    // TeachrItemAdapter inflates.
                    FousBordesGroup itemChildView = holder.getHolder().getView(R.id.fl_home_item);

                    textView.setVisibility(View.GONE);
                    iv_home_header_pic.setVisibility(View.VISIBLE);

                    holder.getHolder().setText(R.id.tv_home_subtitle, homeModel.getDatalist().get(7).getList().get(position).title);
                    Glide.with(HomeFragment.this.getActivity())
                            .load(homeModel.getDatalist().get(7).getList().get(position).cover_url)
                            .apply(new RequestOptions().optionalCenterCrop().override(265, 221))
                            .into(iv_home_header_pic);

                    // A click opens the same CollectionModel whose title and cover are shown in
                    // this cell.
                    itemChildView.setOnClickListener(view1 -> {
                        jumpToActivity(homeModel.getDatalist().get(7).getList().get(position));

                    });

                }
            };


            adapters.add(adapter2);
            // These focus requests run while the adapters are still being built, before the
            // DelegateAdapter is set, and only when section 7 exists. onSuccess repeats them later
            // on a delay.
            rcHomeList.requestFocusFromTouch();
            rcHomeList.requestDefaultFocus();
        }
    }

    /**
     * Caches the views of item_home_head once per holder, so header binds avoid repeated view
     * lookups.
     */
    static class HomeTopViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_head;
        public FousBordesGroup round_framelayout_new;
        public ImageView iv_home_header_pic;
        public FousBordesGroup round_framelayout_recommend;
        public Banner iv_home_header_recommend;
        public RCRelativeLayout round_baner_layout;
        public FousBordesGroup round_framelayout_free;
        public RCRelativeLayout round_childframelayout_free;
        public ImageView iv_home_header_free;
        public FousBordesGroup rd_wdsc;
        public FousBordesGroup rd_lxjlu;
        public RCRelativeLayout round_childframelayout_new;

        public HomeTopViewHolder(View view) {
            super(view);
            ll_head = view.findViewById(R.id.ll_head);
            round_framelayout_new = view.findViewById(R.id.round_framelayout_new);
            round_childframelayout_new =view.findViewById(R.id.round_childframelayout_new);
            iv_home_header_pic = view.findViewById(R.id.iv_home_header_pic);
            round_framelayout_recommend = view.findViewById(R.id.round_framelayout_recommend);
            iv_home_header_recommend = view.findViewById(R.id.iv_home_header_recommend);
            round_baner_layout = view.findViewById(R.id.round_baner_layout);
            round_framelayout_free = view.findViewById(R.id.round_framelayout_free);
            round_childframelayout_free = view.findViewById(R.id.round_childframelayout_free);
            iv_home_header_free = view.findViewById(R.id.iv_home_header_free);
            rd_wdsc = view.findViewById(R.id.rd_wdsc);
            rd_lxjlu = view.findViewById(R.id.rd_lxjlu);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Fixed single header block laid out with a LinearLayoutHelper. Its own bind is empty, so the
     * anonymous subclass in setDatas supplies all content.
     */
    static class HomeTopAdapter extends DelegateAdapter.Adapter<HomeTopViewHolder> {

        private LayoutHelper mLayoutHelper;
        private Context mContext;
        private HomeModel mHomeModel;

        public HomeTopAdapter(Context context, HomeModel homeModel) {
            mContext = context;
            mHomeModel = homeModel;
            mLayoutHelper = new LinearLayoutHelper();

        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public HomeTopViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The item is inflated against the parent for layout params but not attached, because
            // RecyclerView attaches holder views itself.
            return new HomeTopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_head, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(HomeTopViewHolder holder, int position) {

        }

        /**
         * Always exactly one header row, whatever the model holds.
         */
        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEMVIEWTYPE_HEAD;
        }
    }

    /**
     * Holds the icon and title of a section heading row.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_home_subtitle_icon;
        /**
         * 主标题
         */
        public TextView tv_home_title;

        public TitleViewHolder(View itemView) {
            super(itemView);

            iv_home_subtitle_icon = itemView.findViewById(R.id.iv_home_subtitle_icon);
            tv_home_title = itemView.findViewById(R.id.tv_home_title);
        }
    }

    /**
     * One heading row per section, placed by a SingleLayoutHelper. It shows the DatalistBean's
     * title and icon above that section's grid or list.
     */
    static class TitleAdapter extends DelegateAdapter.Adapter<TitleViewHolder> {

        private LayoutHelper mLayoutHelper;
        private Context mContext;
        private HomeModel.DatalistBean mTitleBean;

        public TitleAdapter(Context context, HomeModel.DatalistBean mTitleBean) {
            mContext = context;
            this.mTitleBean = mTitleBean;
            mLayoutHelper = new SingleLayoutHelper();

        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public TitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_title, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TitleViewHolder holder, int position) {

            holder.tv_home_title.setText(mTitleBean.getTitle());

            // The music placeholder icon is shown until the section's icon URL loads.
            ImageLoader.getInstance().load(mContext, mTitleBean.getPic(), holder.iv_home_subtitle_icon,
                    new RequestOptions().placeholder(R.drawable.icon_home_music));


        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEMVIEWTYPE_TITLE;
        }
    }

    /**
     * Shared by HeaderAdapter and TabAdapter even though they inflate different layouts. Both
     * layouts therefore need these ids, or findViewById leaves the matching fields null.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_home_header_pic;
        public RCRelativeLayout item_child_layout;
        public TextView tv_home_subtitle;
        public TextView tv_home_red;
        public FousBordesGroup fl_home_item;

        public HeaderViewHolder(View view) {
            super(view);
            iv_home_header_pic = view.findViewById(R.id.iv_home_header_pic);
            item_child_layout = view.findViewById(R.id.item_child_layout);
            tv_home_subtitle = view.findViewById(R.id.tv_home_subtitle);
            tv_home_red = view.findViewById(R.id.tv_home_red);
            fl_home_item = view.findViewById(R.id.fl_home_item);
        }
    }

    /**
     * A grid section of mCount cells laid out by the helper passed in. Its bind is empty, so
     * content comes from the anonymous subclasses in setDatas.
     */
    static class HeaderAdapter extends DelegateAdapter.Adapter<HeaderViewHolder> {

        private LayoutHelper mLayoutHelper;
        private VirtualLayoutManager.LayoutParams mLayoutParams;
        private int mCount = 0;
        private Context mContext;

        public HeaderAdapter(Context context, LayoutHelper layoutHelper, int count) {
            // The short constructor defaults the params to full width and a height of 300.
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        public HeaderAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            mContext = context;
            mLayoutHelper = layoutHelper;
            mCount = count;
            mLayoutParams = layoutParams;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vlayout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(HeaderViewHolder holder, int position) {

        }

        /**
         * The count is fixed at construction. If the model's list changes size later, this adapter
         * does not follow it.
         */
        @Override
        public int getItemCount() {
            return mCount;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEMVIEWTYPE_TOP;
        }

        @Override
        protected void onBindViewHolderWithOffset(HeaderViewHolder holder, int position, int offsetTotal) {

        }
    }

    /**
     * Like HeaderAdapter, but it inflates item_vlayout_tab, reports ITEMVIEWTYPE_TAB, and sets
     * layout params on each bind.
     */
    static class TabAdapter extends DelegateAdapter.Adapter<HeaderViewHolder> {

        private LayoutHelper mLayoutHelper;
        private VirtualLayoutManager.LayoutParams mLayoutParams;
        private int mCount = 0;
        private Context mContext;

        public TabAdapter(Context context, LayoutHelper layoutHelper, int count) {
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        public TabAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            mContext = context;
            mLayoutHelper = layoutHelper;
            mCount = count;
            mLayoutParams = layoutParams;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new HomeFragment.HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vlayout_tab, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(HeaderViewHolder holder, int position) {

            // Each bind gets a fresh copy of mLayoutParams, so tab items never share one
            // LayoutParams instance.
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));


        }

        @Override
        public int getItemCount() {
            return mCount;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEMVIEWTYPE_TAB;
        }

        @Override
        protected void onBindViewHolderWithOffset(HeaderViewHolder holder, int position, int offsetTotal) {

        }
    }

    /**
     * Hook run after the nested horizontal list has its layout manager and adapter, receiving that
     * row's holder.
     */
    interface BindListView {
        void onBindListView(TeacherViewHolder holder);
    }

    /**
     * Wraps the nested RecyclerView with id list_teacher that carries section 7's items.
     */
    static class TeacherViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView tvRc_teacher;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            tvRc_teacher = itemView.findViewById(R.id.list_teacher);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * A single row hosting a horizontal list built from datalist index 7. It is only constructed
     * under setDatas' check that this index and its list are non-null.
     */
    static class TeacherAdapter extends DelegateAdapter.Adapter<TeacherViewHolder> {

        private LayoutHelper mLayoutHelper;
        private Context mContext;
        private HomeModel mHomeModel;
        private BindListView bindListView;

        public TeacherAdapter(Context context, HomeModel homeModel, BindListView bindListView) {
            mContext = context;
            mHomeModel = homeModel;
            mLayoutHelper = new LinearLayoutHelper();
            this.bindListView = bindListView;
        }


        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public TeacherViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TeacherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_teacher_layout, viewGroup, false));
        }

        /**
         * Empty hook for per-item binding in the nested list. Subclasses override it, as setDatas
         * does.
         */
        public void onitmebind(@NonNull CommonRecyclerViewHolder holder, int position) {

        }

        /**
         * Each bind creates a new horizontal LinearLayoutManager and a new item adapter, so
         * rebinding starts the nested list from fresh data.
         */
        @Override
        public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {

            LinearLayoutManager mTeachLayoutManager = new LinearLayoutManager(mContext);

            mTeachLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.tvRc_teacher.setLayoutManager(mTeachLayoutManager);


            // The anonymous item adapter forwards every item bind to onitmebind, after the base
            // bind has run, using the nested list's position.
            final TeachrItemAdapter adapter2 = new TeachrItemAdapter(mContext) {
                @Override
                public void onBindViewHolder(@NonNull CommonRecyclerViewHolder viewHolder, int position) {
                    super.onBindViewHolder(viewHolder, position);
                    onitmebind(viewHolder, position);
                }
            };
            // The items come straight from datalist 7. The nested list's positions therefore line
            // up with the indexes onitmebind uses on that same list.
            adapter2.appendDatas(mHomeModel.getDatalist().get(7).getList());
            holder.tvRc_teacher.setAdapter(adapter2);

            // Called last, once the nested list is fully set up.
            bindListView.onBindListView(holder);
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEMVIEWTYPE_BOOTM;
        }
    }

    /**
     * Adapter for the nested horizontal list. Every item uses item_teach_layout.
     */
    public static class TeachrItemAdapter extends CommonRecyclerViewAdapter<CollectionModel> {
        public TeachrItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_teach_layout;
        }

        /**
         * Left empty. The item's views are filled by the onitmebind override that TeacherAdapter
         * routes each bind to.
         */
        @Override
        public void onBindItemHolder(CommonRecyclerViewHolder viewHolder, CollectionModel item, int position) {

        }
    }

}
