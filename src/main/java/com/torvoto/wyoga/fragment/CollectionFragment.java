/*
 * Lists the entries of one home tab in a paged TV grid, with the tab's title as heading. The tab
 * arrives as a serializable argument from newInstance, and its id is sent with each page request.
 * Responses are appended both to the adapter and to collectionModels, so a clicked position finds
 * its entry's type. Entries of type "1" show a dialog first and open ReadyPlayActivity on a key
 * press; others open it directly.
 */
package com.torvoto.wyoga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoto.wyoga.R;
import com.torvoto.wyoga.ReadyPlayActivity;
import com.torvoto.wyoga.adapter.CollectionAdapter;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.dialog.PregnantWomanAdialog;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.HomeModel;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CollectionFragment extends BaseFragment {

    @BindView(R.id.rv_collection_list)
    TvRecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_collection_title)
    TextView tv_collection_title;
    private CommonRecyclerViewAdapter mAdapter;
    /**
     * Read from the "tab" argument in onViewCreated; getCollectList calls getId() on it without a
     * null check, so the fragment needs a non-null tab, as newInstance supplies.
     */
    private HomeModel.TabBean mTabBean;
    private int mPage = 1;
    private ArrayList<VideoModel> videoModels = new ArrayList<>();
    /**
     * Appended together with each adapter append, so the click position is used as an index into
     * it.
     */
    private ArrayList<CollectionModel> collectionModels = new ArrayList<>();

    public CollectionFragment() {
    }

    /**
     * Stores the tab under the "tab" key, which onViewCreated reads back.
     */
    public static CollectionFragment newInstance(HomeModel.TabBean tab) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        mRecyclerView.setSpacingWithMargins(40, 40);
        mAdapter = new CollectionAdapter(getContext());
        mAdapter.setDatas(videoModels);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadMoreBeforehandCount(8);
        // Must run before getCollectList, which reads the tab id from this field.
        mTabBean = (HomeModel.TabBean) getArguments().get("tab");
        getCollectList();
        // The heading is replaced only for a non-null, non-empty title; otherwise the layout's own
        // text stays.
        if (mTabBean != null && mTabBean.getTitle() != null && !mTabBean.getTitle().equals("")) {
            tv_collection_title.setText(mTabBean.getTitle());
        }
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
                if (collectionModels.get(position) != null && collectionModels.get(position).type.equals("1")) {
                    PregnantWomanAdialog pregnantWomanAdialog = new PregnantWomanAdialog(getActivity());
                    pregnantWomanAdialog.show();
                    // Any key event dismisses the dialog and opens the player; returning false
                    // leaves the event unconsumed.
                    pregnantWomanAdialog.setOnKeyListener((dialog, keyCode, event) ->{
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), ReadyPlayActivity.class);
                        intent.putExtra("datas", (Serializable) videoModels.get(position));
                        jump2Activity(intent);
                        return false;
                    } );
                } else {
                    Intent intent = new Intent(getActivity(), ReadyPlayActivity.class);
                    intent.putExtra("datas", (Serializable) videoModels.get(position));
                    jump2Activity(intent);
                }
            }
        });
        // Keeps the focus border visible only while the grid holds focus; the null check covers a
        // border the base class has not set.
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (CollectionFragment.this.mFocusBorder != null) {
                    CollectionFragment.this.mFocusBorder.setVisible(hasFocus);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After an empty page has cleared the flag, scrolling no longer sends requests.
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
        map.put("tab", mTabBean.getId());
        RxHelper.getInstance().enqueue(mActivity,
                RxHelper.apiService().getTabList(map),
                new RxCallback<ArrayList<CollectionModel>>() {
                    @Override
                    public void onSuccess(ArrayList<CollectionModel> data, CallbackListener.EntityBody entityBody) {
                        mRecyclerView.finishLoadMore();
                        if (data == null || data.isEmpty()) {
                            mRecyclerView.setHasMoreData(false);
                            mRecyclerView.finishLoadMoreWithNoMore();
                            // An empty first page means the tab has no entries, and the grid is
                            // replaced by the empty text; an empty later page only stops paging.
                            if (mPage == 1) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            mAdapter.appendDatas(data);
                            collectionModels.addAll(data);
                            mRecyclerView.setHasMoreData(true);
                        }
                        // Advances after any successful response, empty or not, e.g. from 2 to 3
                        // when page 2 comes back empty.
                        mPage++;
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // Neither mPage nor the more-data flag changes, so the next load-more
                        // retries the same page.
                        mRecyclerView.finishLoadMore();
                        showToast(error);
                    }
                });
    }

}
