/*
 * Shows the locally stored watch history and lets an item be either deleted or replayed. Loading
 * reads the stored JSON strings on an IO thread and parses them into VideoModels, then on the main
 * thread drops untitled entries and replaces the adapter's data or shows an empty message.
 * resetData repeats that load. A click deletes the item from storage and the adapter when its
 * delete marker is visible; otherwise it opens PlayerActivity at the saved skipTime.
 */
package com.torvoto.wyoga.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoto.wyoga.PlayerActivity;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.adapter.HistoryAdapter;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.utils.DisplayAdaptive;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixdatia.datasdk.model.VideoModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.rv_history_list)
    TvRecyclerView mRecyclerView;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private CommonRecyclerViewAdapter mAdapter;
    private ArrayList<VideoModel> videoModels = new ArrayList<>();

    public HistoryFragment() {
    }

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        // Both spacings are 40, converted by DisplayAdaptive into pixels for the current screen.
        mRecyclerView.setSpacingWithMargins((int) DisplayAdaptive.getInstance().toLocalPx(40), (int) DisplayAdaptive.getInstance().toLocalPx(40));
        mAdapter = new HistoryAdapter(getContext());
        mAdapter.setDatas(videoModels);
        mRecyclerView.setAdapter(mAdapter);
        getHistoryList();
    }

    @Override
    public boolean isNeedScrollTop() {
        return false;
    }

    @SuppressLint("CheckResult")
    public void resetData() {
        getHistoryList();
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
                // The visibility of the tv_delect view decides the click mode: delete when shown,
                // play otherwise.
                if (itemView.findViewById(R.id.tv_delect).getVisibility() == View.VISIBLE) {
                    showToast("删除成功");
                    Gson gson = new Gson();
                    // The item is handed to deleteWatchHistory as its Gson JSON text.
                    String json = gson.toJson(mAdapter.getItem(position));
                    removeSelectItem(json, position);
                } else {
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("datas", (Serializable) videoModels.get(position));
                    intent.putExtra("skipTime", videoModels.get(position).skipTime);
                    jump2Activity(intent);
                }
            }
        });
    }

    private void removeSelectItem(String json, int position) {
        SharedPreferencesUtils.deleteWatchHistory(json);
        mAdapter.removeItem(position);
        // After the last item goes, the grid and focus border are hidden and the empty message is
        // shown.
        if (mAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂无观看历史");
            mFocusBorder.setVisible(false);
        }
    }

    @SuppressLint("CheckResult")
    private void getHistoryList() {
        // The storage read runs on an IO thread and the view updates run on the main thread; the
        // returned Disposable is not kept.
        Single.fromCallable(() -> initData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoModels1 -> {
                    if (!videoModels1.isEmpty()) {
                        for (int i = 0; i < videoModels1.size(); i++) {
                            VideoModel model = videoModels1.get(i);
                            // Null, empty or whitespace-only titles are dropped.
                            if (model.title == null || model.title.equals("") || model.title.trim().length() < 1) {
                                videoModels1.remove(i);
                                // Steps back so the element that shifted into slot i is tested
                                // too; for titles "A", "", " ", "B" both blank ones are removed,
                                // leaving "A" and "B".
                                i--;
                            }
                        }
                    }
                    // The border is hidden on every load, whether or not items remain.
                    mFocusBorder.setVisible(false);
                    if (!videoModels1.isEmpty()) {
                        // Clearing first makes a reload replace the shown items instead of adding
                        // duplicates.
                        mAdapter.clearDatas();
                        mAdapter.appendDatas(videoModels1);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("暂无播放历史");
                        mRecyclerView.setVisibility(View.GONE);
                    }

                });

    }

    private ArrayList<VideoModel> initData() {
        ArrayList<VideoModel> videos = new ArrayList<>();
        // Refreshes the static listWatchHistory from preferences, then copies it into a local list
        // for the loop.
        SharedPreferencesUtils.loadWatchHistory(GlobalApplication.getAppContext());
        List<String> list = new ArrayList<>();
        list.addAll(SharedPreferencesUtils.listWatchHistory);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A full ring read with its start slot twice holds one entry more than the ring;
                // the first, the repeat, is skipped.
                if (list.size() == SharedPreferencesUtils.WATCH_HISTORY_NUM + 1 && i == 0) {
                    continue;
                }
                // Each stored string is parsed as the JSON of one VideoModel.
                VideoModel videoModel = VideoModel.fromJson(list.get(i));
                videos.add(videoModel);
            }
        }
        return videos;
    }
}
