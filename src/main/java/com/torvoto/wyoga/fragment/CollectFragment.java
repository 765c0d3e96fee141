/*
 * Shows the current user's collected videos in a paged TV grid. The first page is requested when
 * the view is created, and each load-more callback requests the next one while the list still
 * reports more data. Each successful response advances the page counter; an empty first page swaps
 * the grid for an empty-state text. Clicking an item copies its fields into a CollectionModel and
 * opens ReadyPlayActivity with it.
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
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectFragment extends BaseFragment {


    @BindView(R.id.rv_collect_list)
    TvRecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private CommonRecyclerViewAdapter mAdapter;
    /**
     * Next page to request, starting at 1; only successful responses advance it, so after a
     * failure the next load-more asks for the same page.
     */
    private int mPage = 1;
    private ArrayList<VideoModel> videoModels = new ArrayList<>();

    public CollectFragment() {
    }

    public static CollectFragment newInstance() {
        return new CollectFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        mRecyclerView.setSpacingWithMargins(40, 40);
        mAdapter = new CollectAdapter(getContext());
        mAdapter.setDatas(videoModels);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadMoreBeforehandCount(8);
        getCollectList();
    }

    private void setListener() {
        setScrollListener(mRecyclerView);
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                onMoveFocusBorder(itemView, 1.1f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent(getActivity(), ReadyPlayActivity.class);
                // The clicked position indexes videoModels, the list handed to the adapter in
                // onViewCreated.
                VideoModel videoModel = videoModels.get(position);
                CollectionModel collectionModel = new CollectionModel();
                collectionModel.title = videoModel.title;
                collectionModel.description = videoModel.description;
                collectionModel.access_type = videoModel.access_type;
                collectionModel.cover_url = videoModel.cover_url;
                collectionModel.collection_id = videoModel.collection_id;
                // total arrives as text; Integer.valueOf throws on null or non-numeric values, and
                // the catch then leaves total as the new CollectionModel set it.
                try {
                    collectionModel.total = Integer.valueOf(videoModel.total);
                } catch (Exception e) {

                }
                intent.putExtra("datas", collectionModel);
                jump2Activity(intent);

            }
        });
        mRecyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once an empty page has cleared the more-data flag, further scroll triggers send
                // no request.
                if (!mRecyclerView.hasMoreData()) {
                    return;
                }
                getCollectList();
            }
        });
    }

    @Override
    public boolean isNeedScrollTop() {
        return false;
    }

    private void getCollectList() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("page", mPage);
        map.put("uid", UserInfo.getInstance().id);
        RxHelper.getInstance().enqueue(mActivity,
                RxHelper.apiService().getCollectList(map),
                new RxCallback<ArrayList<VideoModel>>() {
                    @Override
                    public void onSuccess(ArrayList<VideoModel> data, CallbackListener.EntityBody entityBody) {
                        // Ends the loading state before branching, so both the empty and the
                        // non-empty case release it.
                        mRecyclerView.finishLoadMore();
                        if (data == null || data.isEmpty()) {
                            mRecyclerView.setHasMoreData(false);
                            mRecyclerView.finishLoadMoreWithNoMore();
                            // Only an empty first page means no collection at all; an empty later
                            // page keeps the items already shown and just stops paging.
                            if (mPage == 1) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                mFocusBorder.setVisible(false);
                            }
                        } else {
                            mAdapter.appendDatas(data);
                            mRecyclerView.setHasMoreData(true);
                        }
                        // Advances even on an empty page: page 1 with items gives mPage 2, an
                        // empty page 2 gives 3 and clears hasMoreData, so no page 3 request
                        // follows.
                        mPage++;
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // The page counter and the more-data flag stay as they were, so paging can
                        // retry.
                        mRecyclerView.finishLoadMore();
                        showToast(error);
                    }
                });
    }

}
