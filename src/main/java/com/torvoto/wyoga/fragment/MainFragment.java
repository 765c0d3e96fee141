/*
 * Builds the home screen as one TvRecyclerView whose content is a vlayout DelegateAdapter made of
 * stacked sub-adapters. After the view is created, the list's listeners are installed and the home
 * data is requested. On success the adapters list is cleared and refilled in screen order: the top
 * section, one grid row of tabs, then a title and a course grid for each usable data block. That
 * list is then handed to the DelegateAdapter. Clicks from the top section, the tabs and the course
 * grids end in jumpToActivity, except for tabs without a collection id, which open
 * CollectionActivity.
 */
package com.torvoto.wyoga.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.torvoto.wyoga.CollectionActivity;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.ReadyPlayActivity;
import com.torvoto.wyoga.adapter.main.KeChengAdapter;
import com.torvoto.wyoga.adapter.main.KeChengViewHolder;
import com.torvoto.wyoga.adapter.main.MainTabAdapter;
import com.torvoto.wyoga.adapter.main.MainTabViewHolder;
import com.torvoto.wyoga.adapter.main.MainTopAdapter;
import com.torvoto.wyoga.adapter.main.OnGoToReadPlay;
import com.torvoto.wyoga.adapter.main.TitleAdapter;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.dialog.PregnantWomanAdialog;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VLayoutManager;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.HomeModel;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MainFragment extends BaseFragment {
    /**
     * View type values passed to the sub-adapter constructors so each section can report its own
     * item type.
     */
    public static final int TYPE_KECHENG = 0;
    public static final int TYPE_TAB = 1;
    public static final int TYPE_LUNBO = 2;
    public static final int TYPE_LAOSHI = 3;
    public static final int TYPE_TOPKECHENG = 4;
    /**
     * TYPE_TITLE has its own value, so the title adapter and the top adapter pass different types
     * to their constructors.
     */
    public static final int TYPE_TITLE = 5;
    public TvRecyclerView mRecyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * Ordered sub-adapters; their order in this list is the vertical order of sections on screen.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Null until the first successful home data response creates it.
     */
    public MainTopAdapter mainTopAdapter;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public boolean isNeedScrollTop() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.list);
        // Keeps up to 500 detached item views without rebinding, so the click and focus listeners
        // set during binding stay on views reused after scrolling back.
        mRecyclerView.setItemViewCacheSize(500);
        initRecyclerView();
    }

    private void initRecyclerView() {
        setListener();
        // The cast requires the layout's list to use a VLayoutManager; the delegate adapter stays
        // empty and unattached until home data arrives.
        delegateAdapter = new DelegateAdapter((VLayoutManager) mRecyclerView.getLayoutManager(), true) {
        };

        getHomeData();
    }

    private void setListener() {
        setScrollListener(mRecyclerView);
        // Returning true consumes the key at the list's edge. Left and right on the banner or roll
        // views pass through, and up always passes through so focus can leave the list upward.
        // Down, and left or right on any other view, are consumed.
        mRecyclerView.setOnInBorderKeyEventListener((direction, focused) -> {
            switch (direction) {
                case View.FOCUS_LEFT:
                case View.FOCUS_RIGHT:
                    if (R.id.banner == focused.getId()) return false;
                    if (R.id.rr_roll == focused.getId()) return false;
                    propertyValuesHolderDown(focused);
                    return true;
                case View.FOCUS_UP:
                    return false;
                case View.FOCUS_DOWN:
                    propertyValuesHolderDown(focused);
                    return true;
            }
            return false;
        });
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                showToast("onItemClick::" + position);
            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The shared focus border is shown only while the list itself holds focus.
                mFocusBorder.setVisible(hasFocus);
            }
        });
    }

    public void propertyValuesHolderDown(View itemView) {
    }

    /**
     * 获取首页数据
     */
    private void getHomeData() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().getHomeData(map), new RxCallback<HomeModel>() {
            @Override
            public void onSuccess(HomeModel datas, CallbackListener.EntityBody entityBody) {
                // One callback routes both course picks and tab picks from the top section into
                // the same navigation used by the other sections.
                mainTopAdapter = new MainTopAdapter(getActivity(), datas, TYPE_TOPKECHENG, mFocusBorder, new OnGoToReadPlay() {
                    @Override
                    public void goToPlay(CollectionModel collectionModel) {
                        jumpToActivity(collectionModel);
                    }

                    @Override
                    public void goToTab(HomeModel.TabBean tabBean) {
                        // A tab without a collection id opens the collection list with the whole
                        // tab bean. Otherwise a CollectionModel with only title and collection id
                        // set goes through the detail flow.
                        if (tabBean.getCollection_id() == null) {
                            Intent intent = new Intent(getActivity(), CollectionActivity.class);
                            intent.putExtra("tab", tabBean);
                            jump2Activity(intent);
                        } else {
                            CollectionModel collectionModel = new CollectionModel();
                            collectionModel.title = tabBean.getTitle();
                            collectionModel.collection_id = tabBean.getCollection_id();
                            jumpToActivity(collectionModel);
                        }
                    }
                });
                // Cleared first so a repeated successful response rebuilds the sections instead of
                // stacking a second copy below the first.
                adapters.clear();
                adapters.add(mainTopAdapter);

                List<HomeModel.DatalistBean> data = datas.getDatalist();

                List<HomeModel.TabBean> tab = datas.getTab();
                // One column per tab, so all tabs sit on a single row; five tabs give a
                // five-column grid.
                GridLayoutHelper layoutHelper = new GridLayoutHelper(tab.size());
                MainTabAdapter mainTabAdapter = new MainTabAdapter(getContext(), layoutHelper, tab.size(), tab, TYPE_TAB) {
                    @Override
                    public void onBindViewHolder(@NonNull MainTabViewHolder holder, final int position) {
                        super.onBindViewHolder(holder, position);
                        //焦点改变，实现放大缩小
                        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    onMoveFocusBorder(v, 1.2f);
                                    holder.rr_tab_bg.setBackgroundColor(Color.parseColor("#6fcbc2"));
                                } else {
                                    holder.rr_tab_bg.setBackgroundColor(Color.parseColor("#7a7a82"));
                                }
                            }
                        });
                        //点击跳转
                        holder.itemView.setOnClickListener(view -> {
                            // Same branching as goToTab above, reading the tab at the bound
                            // position from the captured list.
                            if (tab.get(position).getCollection_id() == null) {
                                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                                intent.putExtra("tab", tab.get(position));
                                jump2Activity(intent);
                            } else {
                                HomeModel.TabBean tabBean = tab.get(position);
                                CollectionModel collectionModel = new CollectionModel();
                                collectionModel.title = tabBean.getTitle();
                                collectionModel.collection_id = tabBean.getCollection_id();
                                jumpToActivity(collectionModel);
                            }
                        });
                    }
                };
                adapters.add(mainTabAdapter);

                for (HomeModel.DatalistBean datalistBean : data) {
                    // Null blocks and blocks without a list are skipped entirely, so they get no
                    // title row either.
                    if (datalistBean != null && datalistBean.getList() != null) {
                        TitleAdapter titleAdapter = new TitleAdapter(getContext(), datalistBean.getTitle(), TYPE_TITLE);
                        adapters.add(titleAdapter);

                        // The column count comes from the block's num. The row aspect ratio is 7
                        // for three columns, 8 for four, and 7 for every other count.
                        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(datalistBean.getNum());
                        if (datalistBean.getNum() == 3) {
                            gridLayoutHelper.setAspectRatio(7);
                        } else if (datalistBean.getNum() == 4) {
                            gridLayoutHelper.setAspectRatio(8);
                        }else{
                            gridLayoutHelper.setAspectRatio(7);
                        }
                        KeChengAdapter adapter = new KeChengAdapter(getActivity(), gridLayoutHelper, datalistBean.getNum(), datalistBean.getList(), TYPE_KECHENG, mFocusBorder) {
                            @Override
                            public void onBindViewHolder(@NonNull KeChengViewHolder holder, int position) {
                                super.onBindViewHolder(holder, position);
                                holder.itemView.setOnClickListener(view -> {
                                    // Looks up the clicked course in this block's own list by the
                                    // bound position, so each grid navigates within its own data.
                                    jumpToActivity(datalistBean.getList().get(position));
                                });
                            }
                        };
                        adapters.add(adapter);
                    }
                }
                // Installs the sections in the order built above: top, tabs, then title and
                // course-grid pairs.
                delegateAdapter.setAdapters(adapters);
                mRecyclerView.setSpacingWithMargins(30, 30);
                mRecyclerView.setAdapter(delegateAdapter);
                // Keeps the selected item centered as focus moves through the sections.
                mRecyclerView.setSelectedItemAtCentered(true);
                // Focus is requested 500 ms later, after the freshly set adapter has had time to
                // lay out its items.
                mRecyclerView.postDelayed(() -> mRecyclerView.requestDefaultFocus(),500);
            }

            @Override
            public void onFailure(String s, int i) {
                // Shows the failure message followed directly by the numeric code.
                showToast("网络异常请退出重试：" + s + i);
            }
        });
    }

    /**
     * 跳转到详情页
     */
    private void jumpToActivity(CollectionModel collectionModel) {
        try {
            // A model of type "1" first shows a dialog. The first key event it receives dismisses
            // it and then opens the player screen. Returning false leaves that key unconsumed. Any
            // other model, including null, opens the player screen directly.
            if (collectionModel != null && collectionModel.type.equals("1")) {
                PregnantWomanAdialog pregnantWomanAdialog = new PregnantWomanAdialog(getActivity());
                pregnantWomanAdialog.show();
                pregnantWomanAdialog.setOnKeyListener((dialog, keyCode, event) -> {
                    dialog.dismiss();
                    //跳转
                    Intent intent = new Intent(getActivity(), ReadyPlayActivity.class);
                    intent.putExtra("datas", collectionModel);
                    jump2Activity(intent);
                    return false;
                });
            } else {
                //跳转
                Intent intent = new Intent(getActivity(), ReadyPlayActivity.class);
                intent.putExtra("datas", collectionModel);
                jump2Activity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("跳转失败");
        }

    }

}
