/*
 * Shows the current user's orders as a paged TvRecyclerView list backed by CollectAdapter.
 * onViewCreated installs the listeners, attaches the adapter and fetches the first page. Later
 * pages are fetched by the load-more listener while the list still reports more data. Each
 * successful response either appends its items or marks the end of data, and then advances the
 * page counter. Clicking an item opens ReadyPlayActivity with the model at that position in
 * videoModels.
 */
package com.torvoto.wyoga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoto.wyoga.R;
import com.torvoto.wyoga.ReadyPlayActivity;
import com.torvoto.wyoga.adapter.CollectAdapter;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.utils.DisplayAdaptive;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderFragment extends BaseFragment{
    @BindView(R.id.rv_order_list)
    TvRecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private CommonRecyclerViewAdapter mAdapter;
    /**
     * Next page to request; it starts at 1 and advances only after a successful response.
     */
    private int mPage = 1;
    private ArrayList<VideoModel> videoModels = new ArrayList<>();

    public static MyOrderFragment newInstance() {
        return new MyOrderFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myorder;
    }

    @Override
    public boolean isNeedScrollTop() {
        return false;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        mRecyclerView.setSpacingWithMargins(40, 40);
        mAdapter = new CollectAdapter(getContext());
        mAdapter.setDatas(videoModels);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more fires when eight items remain before the end of the list.
        mRecyclerView.setLoadMoreBeforehandCount(8);
        getCollectList();
    }

    private void setListener() {
        setScrollListener(mRecyclerView);
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moves the focus border onto the selected item at scale 1.1, using 50 design
                // pixels converted to the local screen as the center value.
                float center = DisplayAdaptive.getInstance().toLocalPx(50);
                onMoveFocusBorder(itemView, 1.1f, center);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                //跳转
                Intent intent = new Intent(getActivity(), ReadyPlayActivity.class);
                intent.putExtra("datas", videoModels.get(position));
                jump2Activity(intent);
            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFocusBorder != null) {
                    mFocusBorder.setVisible(hasFocus);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once an empty page has cleared the has-more flag, further load-more events send
                // no request.
                if (!mRecyclerView.hasMoreData()) {
                    return;
                }
                getCollectList();
            }
        });
    }
    /**
     * 获取我的订单数据
     */
    private void getCollectList() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("page", mPage);
        map.put("uid", UserInfo.getInstance().id);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().getMyOrderList(map), new RxCallback<ArrayList<VideoModel>>() {
            @Override
            public void onSuccess(ArrayList<VideoModel> datas, CallbackListener.EntityBody entityBody) {
                // Ends the pending load-more state before the result is examined, whether or not
                // data came back.
                mRecyclerView.finishLoadMore();
                // A null or empty page ends paging. If it was page 1, the empty text replaces the
                // list.
                if (datas == null || datas.isEmpty()) {
                    mRecyclerView.setHasMoreData(false);
                    mRecyclerView.finishLoadMoreWithNoMore();
                    if (mPage == 1) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else { // 填充列表
                    mAdapter.appendDatas(datas);
                    mRecyclerView.setHasMoreData(true);
                }
                // Advances even after an empty page. For example, page 1 with items makes the next
                // request page 2, and an empty page 2 still sets mPage to 3.
                mPage++;
            }

            @Override
            public void onFailure(String s, int i) {
                // The page is not advanced on failure, so the next load-more asks for the same
                // page again.
                mRecyclerView.finishLoadMore();
                showToast(s);
            }
        });
    }
}
