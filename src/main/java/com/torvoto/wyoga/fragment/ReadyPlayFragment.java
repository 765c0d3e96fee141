/*
 * Shows one video collection on a TV screen: a paged episode list, an inline preview player, and
 * controls for favouriting, loop mode, fullscreen and membership. onViewCreated wires the
 * listeners, sets up the player and calls getChildList, which fills mVideoLists and the adapter;
 * getSourceUrls then fetches the first episode's playable record and starts the preview. Item
 * clicks, playback completion in list-loop mode, a payment event and the result from the
 * fullscreen player all lead back to getSourceUrls for a chosen index. getNextVideoInfo and
 * setVideoFlage keep the next-up episode and the highlighted row in step. While a preview plays,
 * joinHistoryhandler saves a watch-history entry every five seconds until its callbacks are
 * removed.
 */
package com.torvoto.wyoga.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.torvoto.wyoga.NewMineActivity;
import com.torvoto.wyoga.PlayerActivity;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.WXLoginActivity;
import com.torvoto.wyoga.adapter.ReadyListAdapter;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.DetailsDialog;
import com.torvoto.wyoga.dialog.YszcDialog;
import com.torvoto.wyoga.event.PayEventBus;
import com.torvoto.wyoga.utils.ImageLoader;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;
import com.torvoto.wyoga.widget.IjkVideoView;
import com.torvoto.wyoga.widget.TDTextView;
import com.google.gson.Gson;
import com.owen.tvrecyclerview.utils.Loger;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.widget.RoundFrameLayout;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.ReadyVideoModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose state lives in the fields below and is changed only from main-thread callbacks:
 * view listeners, network callbacks, player state changes, EventBus and activity results.
 */
public class ReadyPlayFragment extends BaseFragment {
    @BindView(R.id.rfl_collect_all)
    RoundFrameLayout rfl_collect_all;
    @BindView(R.id.tv_ckgd)
    TextView tv_ckgd;
    @BindView(R.id.ll_quanping)
    LinearLayout ll_quanping;
    @BindView(R.id.ll_cant_play)
    LinearLayout ll_cant_play;
    @BindView(R.id.pb_ready_play)
    ProgressBar pb_ready_play;
    @BindView(R.id.rl_wem)
    RelativeLayout rl_wem;
    @BindView(R.id.rl_ready_loop_mode)
    FrameLayout rl_ready_loop_mode;
    @BindView(R.id.rl_ready_vip)
    LinearLayout rl_ready_vip;
    @BindView(R.id.tv_ready_current)
    TextView tv_ready_current;
    @BindView(R.id.tv_ready_loop_mode)
    TextView tv_ready_loop_mode;
    @BindView(R.id.rl_end)
    RelativeLayout rl_end;
    @BindView(R.id.tv_ready_previous)
    TDTextView tv_ready_previous;
    @BindView(R.id.tv_ready_next)
    TDTextView tv_ready_next;
    @BindView(R.id.rl_ready_buy)
    FrameLayout rl_ready_buy;
    @BindView(R.id.tv_ready_msg)
    TextView tv_ready_msg;
    @BindView(R.id.rl_ready_collect)
    FrameLayout rl_ready_collect;
    @BindView(R.id.tv_ready_collect)
    TextView tv_ready_collect;
    @BindView(R.id.tv_ready_subtitle)
    TextView tv_ready_subtitle;
    @BindView(R.id.tv_ready_title)
    TextView tv_ready_title;
    @BindView(R.id.tv_ready_list)
    TextView tv_ready_list;
    @BindView(R.id.rfl_ready_pic)
    RoundFrameLayout rfl_ready_pic;
    @BindView(R.id.iv_ready_pic)
    ImageView iv_ready_pic;
    @BindView(R.id.iv_fangda)
    ImageView iv_fangda;
    @BindView(R.id.rfl_ready_video)
    RoundFrameLayout rfl_ready_video;
    @BindView(R.id.rfl_ready_play)
    RoundFrameLayout rfl_ready_play;
    /**
     * Preview player. onDestroyView sets it to null, which is why most later uses check it first.
     */
    @BindView(R.id.player)
    IjkVideoView videoView;
    /**
     * Read from the "datas" argument in onViewCreated. Its collection_id goes with every list and
     * favourite request and is passed to PlayerActivity.
     */
    private CollectionModel mCollectionModel; //专辑类

    @BindView(R.id.rv_ready_list)
    TvRecyclerView mRecyclerView;
    private PowerManager.WakeLock wakeLock;
    /**
     * Last URL handed to the preview; set only when the episode can be watched.
     */
    private String mPlayUrl;
    private String mDescription;
    /**
     * Adapter position of the episode in the preview. It is sent to PlayerActivity, restored from
     * its result, and used by paySuccess to recompute the next episode.
     */
    private int videoindex = 0;
    private Animation mScaleBigAnim;
    private Animation mScaleSmallAnim;
    private Disposable subscribe;
    /**
     * Drives the repeating history-save task. removeCallbacksAndMessages(null) on it cancels that
     * loop, and onDestroyView sets it to null.
     */
    private Handler joinHistoryhandler = new Handler(); //播放记录 Handler

    /**
     * Next server page to request. getChildList sends no page and then raises this from 1 to 2, so
     * the first getChildMore asks for page 2. Each later successful load-more raises it again,
     * even when the page came back empty.
     */
    private int mPage = 1;
    /**
     * 1-based page of mPageSize rows shown in the range label. The < and > buttons change it, and
     * it is recalculated from the last visible row when scrolling stops.
     */
    private int mCurrentPage = 1;
    /**
     * Parsed from info.total; stays at its previous value (0 at first) if parsing fails. It caps
     * the upper end of the range label and is sent to PlayerActivity as "total".
     */
    private int mDataPage; //集数
    /**
     * Rows per page for the range label, the paging buttons and the mTotalPage division.
     */
    private int mPageSize = 50;
    /**
     * -1 until getChildList parses a total. The > button does nothing once mCurrentPage equals it.
     * For 120 episodes: 120 / 50 = 2 remainder 20, so 3 pages.
     */
    private int mTotalPage = -1;   //总页码
    private ReadyListAdapter mAdapter;  //列表
    private ArrayList<VideoModel> mVideoLists = new ArrayList<>();
    /**
     * Favourite flag of the whole collection from the list response. getSourceUrls copies it into
     * an episode whose own is_fav is 0, and the favourite calls update it.
     */
    private int isFav = 0;//是否收藏
    /**
     * Position to seek to once playback reaches state 3, after which it is reset to 0. It is also
     * captured from the preview before fullscreen opens, and restored from PlayerActivity's
     * result.
     */
    private long skipTime = 0;//传递过来时间
    private String nowTitle = ""; //当前播放的名称
    private String nowcove_url = "";//当前播放的封面地址
    private VideoModel mVideoInfo; // 参数内容
    private VideoModel mNextVideoInfo; //下一个视频
    /**
     * 1 replays the current episode on completion; 2 moves on to mNextVideoInfo. The value is
     * forwarded to PlayerActivity as "looper".
     */
    private int mLoopMode = 2; //是否循环，默认是循环的
    /**
     * Index in mVideoLists of mNextVideoInfo, kept in step by getNextVideoInfo.
     */
    private int mNextVideoPosition; //下一个播放的位置


    private int lastPercentProgress = 0;

    /**
     * Row last marked as playing, so that setVideoFlage can clear it before it marks the next row.
     */
    private int oldpositon = 0;
    /**
     * Set in onPause to whether the preview was playing at that moment.
     */
    private boolean isPlay = false;


    /**
     * Packs the collection into the arguments under "datas", the key onViewCreated reads back.
     * putSerializable requires CollectionModel to be Serializable.
     */
    public static ReadyPlayFragment newInstance(CollectionModel collectionModel) {
        ReadyPlayFragment fragment = new ReadyPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", collectionModel);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ready_play;
    }

    /**
     * setListener runs before mCollectionModel is read and before the adapter exists. Its
     * listeners therefore use those fields only when they fire. The adapter is attached to the
     * list only after getChildList succeeds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for PayEventBus; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        setListener();
        mCollectionModel = (CollectionModel) getArguments().get("datas");
        mRecyclerView.setSpacingWithMargins(40, 40);
        mRecyclerView.setLoadMoreBeforehandCount(60);
        // Starts with no data; getChildList supplies the list through setDatas.
        mAdapter = new ReadyListAdapter(getContext(), null);
        tv_ready_previous.setText("<");
        tv_ready_next.setText(">");
        initPlayer();
        getChildList();
    }

    private void setPlayProgress(int percent) {
        if (lastPercentProgress == percent) {
            return;
        }
        lastPercentProgress = percent;
        pb_ready_play.setProgress(percent);
    }

    private void setListener() {
        setScrollListener(mRecyclerView);
        //上一页
        tv_ready_previous.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        tv_ready_previous.setSolidAndStrokeColor(mActivity.getResources().getColor(R.color.colorOrange),
                                mActivity.getResources().getColor(R.color.colorOrange));
                    } else {
                        tv_ready_previous.setSolidAndStrokeColor(mActivity.getResources().getColor(R.color.colorWhite),
                                mActivity.getResources().getColor(R.color.colorWhite));
                    }
                } catch (Exception e) {
                }
            }
        });
        tv_ready_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {         //上一页
                Loger.d("上一页 mCurrentPage:" + mCurrentPage + " mPage:" + mPage);
                // On the first page the list just scrolls back to row 0 (0 * 50) and leaves the
                // label unchanged.
                if (mCurrentPage == 1) {
                    int offset = getPreviousPagePosition();
                    mRecyclerView.scrollToPositionWithOffset(offset, 0);
                    return;
                }
                // Otherwise step back a page and jump to its first row. Going from page 3 to page
                // 2 scrolls to (2 - 1) * 50 = 50.
                mCurrentPage--;
                tv_ready_current.setText(getCurrentText());
                int offset = getPreviousPagePosition();
                mRecyclerView.scrollToPositionWithOffset(offset, 0);
            }
        });

        //下一页
        tv_ready_next.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        tv_ready_next.setSolidAndStrokeColor(mActivity.getResources().getColor(R.color.colorOrange),
                                mActivity.getResources().getColor(R.color.colorOrange));
                    } else {
                        tv_ready_next.setSolidAndStrokeColor(mActivity.getResources().getColor(R.color.colorWhite),
                                mActivity.getResources().getColor(R.color.colorWhite));
                    }
                } catch (Exception e) {
                }
            }
        });
        tv_ready_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No change once the last page is reached.
                if (mCurrentPage == mTotalPage) {
                    return;
                }
                Loger.d("下一页 mCurrentPage:" + mCurrentPage + " mPage:" + mPage + " mTotalPage:" + mTotalPage);
                // Advance first, then scroll to the new page's first row. Going from page 1 to
                // page 2 scrolls to (2 - 1) * 50 = 50.
                mCurrentPage++;
                tv_ready_current.setText(getCurrentText());
                int offset = getNextPagePosition();
                mRecyclerView.scrollToPositionWithOffset(offset, 0);
            }
        });
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                onMoveFocusBorder(itemView, 1.08F, 0.0F);

            }

            // A clicked row becomes the preview episode. Its title and cover are cached for the
            // history entry and the fullscreen intent. The pending history loop is cancelled so it
            // does not keep recording the old episode. getSourceUrls gets is=true, so a locked
            // episode opens NewMineActivity.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                videoindex = position;
                // Reads from the adapter, which also holds the items added later by
                // load-more.
                mVideoInfo = mAdapter.getItem(position);
                nowTitle = mVideoInfo.title;
                nowcove_url = mVideoInfo.cover_url;
                //获取下一个播放的了
                getNextVideoInfo(position);
                if (joinHistoryhandler != null) {
                    joinHistoryhandler.removeCallbacksAndMessages(null);
                }

                getSourceUrls(mVideoInfo.course_id, true);
                //设置背景
                setVideoFlage(position);

            }
        });

        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The shared focus border shows only while the list itself holds focus.
                mFocusBorder.setVisible(hasFocus);
            }
        });
        //播放全屏
        rfl_ready_play.setOnClickListener(view -> {
                    // Fullscreen opens only for a watchable episode, resuming from the preview's
                    // current position. In every other case, including before any episode record
                    // has arrived, the user is sent to NewMineActivity.
                    if (mVideoInfo != null && mVideoInfo.isCanWatch()) { //播放
                        if (videoView != null) {
                            skipTime = videoView.getCurrentPosition();
                        }
                        jumpToActivity(mVideoInfo.course_id, skipTime);
                    } else {//不播放跳转VIP
                        jump2Activity(NewMineActivity.class);
                    }

                }
        );
        // Same branch as the play tile, reached from the fullscreen button.
        ll_quanping.setOnClickListener(view -> {
                    if (mVideoInfo != null && mVideoInfo.isCanWatch()) { //播放
                        if (videoView != null) {
                            skipTime = videoView.getCurrentPosition();
                        }
                        jumpToActivity(mVideoInfo.course_id, skipTime);
                    } else {//不播放跳转VIP
                        jump2Activity(NewMineActivity.class);
                    }
                }
        );
        // Tints the message text while the play tile has focus.
        rfl_ready_play.setOnFocusChangeListener((view, hasFocus) -> {
            if (tv_ready_msg != null) {
                if (hasFocus) {
                    tv_ready_msg.setTextColor(Color.parseColor("#2AB4A2"));
                } else {
                    tv_ready_msg.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
            if (iv_fangda == null) {
                return;
            }

        });

        // Needs a non-empty openid. Add or remove is chosen from the current episode's is_fav,
        // which getSourceUrls seeded from the collection flag. Without a login, the channel value
        // decides whether a dialog or the WeChat login screen opens.
        rl_ready_collect.setOnClickListener(view -> {
            //发起收藏信息,判断是否已登录
            if (!TextUtils.isEmpty(UserInfo.getInstance().openid)) {
                if (mVideoInfo.is_fav == 0) {
                    toCollectList();
                } else {
                    unConnectList();
                }
            } else {
                mActivity.showToast("请先绑定微信");
                //跳转登录
                if (GlobalApplication.umeng_channel.equals("dangbei")) {
                    YszcDialog mQsdDialog = new YszcDialog(getActivity());
                    mQsdDialog.show();
                } else {
                    Intent intent = new Intent(mActivity, WXLoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
        // Flips between 1 and 2 and updates the label. Any value other than 1, including the
        // default 2, switches to 1.
        rl_ready_loop_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换播放模式
                if (mLoopMode == 1) {
                    mLoopMode = 2;
                    tv_ready_loop_mode.setText("列表循环");
                } else {
                    mLoopMode = 1;
                    tv_ready_loop_mode.setText("单集循环");
                }

            }
        });
        //加载更多
        mRecyclerView.setOnLoadMoreListener(() -> {

            // Ignored once a load-more has switched the list's more-data flag off.
            if (!mRecyclerView.hasMoreData()) {
                return;
            }
            Loger.d("onLoadMore:加载更多 ");
            getChildMore();
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int endPosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The page comes from the last visible row: rows 0 to 49 give page 1, and row 120
                // gives 120 / 50 + 1 = 3. findLastVisibleItemPosition returns -1 when no row is
                // visible, and -1 / 50 truncates to 0, so the page is still 1. The cast requires a
                // LinearLayoutManager or a subclass.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动结束的时候计算当前页
                    endPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    mCurrentPage = (endPosition / mPageSize) + 1;
                    if (mCurrentPage == 0) {
                        mCurrentPage = 1;
                    }
                    Loger.d("endPosition:" + endPosition + " mCurrentPage:" + mCurrentPage);
                    tv_ready_current.setText(getCurrentText());

                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The membership banner always opens the personal centre.
        rl_ready_vip.setOnClickListener(view -> {
            //跳转个人中心页面
            jump2Activity(NewMineActivity.class);
        });
    }

    /**
     * Moves the isplay marker: clears it on oldpositon, sets it on position, and notifies both
     * rows so the adapter redraws them. oldpositon changes only when the new item exists. If it
     * does not, the old marker stays cleared and the old index is kept.
     */
    private void setVideoFlage(int position) {
        //设置不显示
        VideoModel itemold = mAdapter.getItem(oldpositon);
        if (itemold != null) {
            itemold.isplay = false;
            mAdapter.notifyItemChanged(oldpositon);
        }
        //选中的是否显示

        VideoModel item = mAdapter.getItem(position);
        if (item != null) {
            item.isplay = true;
            oldpositon = position;
            mAdapter.notifyItemChanged(position);

        }
    }

    /**
     * First adapter position of mCurrentPage: page 1 gives 0, page 3 gives 100.
     */
    private int getPreviousPagePosition() {
        int prePosition = ((mCurrentPage - 1) * mPageSize);
        Loger.d("prePosition:" + prePosition);
        return prePosition;
    }

    /**
     * Same formula. The > handler raises mCurrentPage first, so this lands on the new page's first
     * row.
     */
    private int getNextPagePosition() {
        int nextPosition = ((mCurrentPage - 1) * mPageSize);
        Loger.d("nextPosition:" + nextPosition);
        return nextPosition;
    }

    /**
     * Builds the range label for mCurrentPage, capped at mDataPage. With 120 episodes, page 3
     * starts at 101; since 150 > 120 the end is 120, giving "101-120集". Page 1 gives "1-50集".
     */
    private String getCurrentText() {
        StringBuilder builder = new StringBuilder();
        //是否在最后一页

        builder.append((mCurrentPage - 1) * mPageSize + 1).append("-");
        if ((mCurrentPage - 1) * (mPageSize) + (mPageSize) > mDataPage) {
            builder.append(mDataPage).append("集");
        } else {
            builder.append((mCurrentPage - 1) * (mPageSize) + (mPageSize)).append("集");
        }
        return builder.toString();
    }

    /**
     * Wraps to the first episode after the last. With 5 entries, position 3 gives 4 and position 4
     * gives 0. It reads mVideoLists, so with an empty list get(0) throws.
     */
    private void getNextVideoInfo(int nowPlayPositon) {
        Loger.d("当前播放位置：" + nowPlayPositon);
        //判断如果是最后一个,就播放第一个
        if (nowPlayPositon < mVideoLists.size() - 1) {
            mNextVideoPosition = nowPlayPositon + 1;
            mNextVideoInfo = mVideoLists.get(mNextVideoPosition);
            Loger.d("有下一个");
        } else {
            Loger.d("没有下一个了");
            mNextVideoPosition = 0;
            mNextVideoInfo = mVideoLists.get(mNextVideoPosition);
        }
    }

    /**
     * Opens PlayerActivity with request code 20000. It passes a VideoModel holding only id, title
     * and cover, plus loop mode, index, collection id, next server page, total and the episode
     * list. onActivityResult later reads back "skipTime" and "videoindex".
     */
    private void jumpToActivity(String course_id, long skipTime) {
        //跳转至PlayerActivity,进行播放
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        VideoModel videoModel = new VideoModel();
        videoModel.course_id = course_id;
        videoModel.title = nowTitle;
        videoModel.cover_url = nowcove_url;
        intent.putExtra("datas", videoModel);
        intent.putExtra("skipTime", skipTime);
        intent.putExtra("looper", mLoopMode);
        intent.putExtra("videoindex", videoindex);
        intent.putExtra("collection_id", mCollectionModel.collection_id);
        intent.putExtra("mPage", mPage);   //页面
        intent.putExtra("total", mDataPage);   //全部视频
        intent.putExtra("mVideoLists", mVideoLists);
        jump2Activity(intent, 20000);
    }

    /**
     * Loads server page mPage and appends the result to the adapter through appendDatas. A null or
     * empty page switches load-more off, and the listener guard keeps it off from then on. On
     * failure mPage is not raised, so the same page is requested next time.
     */
    private void getChildMore() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("collection_id", mCollectionModel.collection_id);
        map.put("uid", UserInfo.getInstance().id);
        map.put("page", mPage);   //视频分页加载的
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().getCollectionList(map), new RxCallback<ReadyVideoModel>() {
            @Override
            public void onSuccess(ReadyVideoModel pageInfo, CallbackListener.EntityBody body) {
                //加载完成
                mRecyclerView.finishLoadMore();
                //页码增加
                mPage++;
                //有无下一页,根据分页情况来说
                if (pageInfo == null || pageInfo.list == null || pageInfo.list.isEmpty()) {
                    //加载完毕
                    mRecyclerView.setHasMoreData(false);
                    mRecyclerView.finishLoadMoreWithNoMore();
                    return;
                }
                mRecyclerView.setHasMoreData(true);
                //加载更多
                mAdapter.setAccess_type(pageInfo.info.access_type);
                mAdapter.appendDatas(pageInfo.list);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                mRecyclerView.finishLoadMore();
            }
        });
    }

    /**
     * First request, sent without a page parameter. One success callback fills the header texts,
     * the page counts, the list and the first episode, in that order.
     */
    private void getChildList() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("collection_id", mCollectionModel.collection_id);
        map.put("uid", UserInfo.getInstance().id);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().getCollectionList(map), new RxCallback<ReadyVideoModel>() {
            @Override
            public void onSuccess(ReadyVideoModel pageInfo, CallbackListener.EntityBody body) {
                // total arrives as a string. If it is not a number, mDataPage keeps its previous
                // value and the label below uses that value.
                try {
                    mDataPage = Integer.valueOf(pageInfo.info.total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_ready_current.setText(getCurrentText());
                if (GlobalApplication.isVipUser()) {
                    rl_ready_vip.setVisibility(View.GONE);
                } else {
                    rl_ready_vip.setVisibility(View.VISIBLE);
                }
                //页码增加
                mPage++;
                // Shows the first episode's cover. When the list is empty or missing, get(0)
                // throws and the collection's own cover is used instead.
                try {
                    //这里是视频第一个也就是当前图片正在播放的地址
                    ImageLoader.getInstance().load(ReadyPlayFragment.this.getContext(),
                            pageInfo.list.get(0).cover_url, iv_ready_pic, new RequestOptions().centerCrop());
                } catch (Exception e) {
                    ImageLoader.getInstance().load(ReadyPlayFragment.this.getContext(),
                            pageInfo.info.cover_url, iv_ready_pic, new RequestOptions().centerCrop());
                }

                isFav = pageInfo.info.is_fav;
                tv_ready_title.setText(pageInfo.info.title);
                //底部文本
                tv_ready_subtitle.setText(pageInfo.info.description);

                // Shows the "more" button once the description fills at least maxLines lines.
                // getLineCount reports 0 while the TextView has no layout yet.
                if (tv_ready_subtitle != null && tv_ready_subtitle.getLineCount() >= tv_ready_subtitle.getMaxLines()) {
                    tv_ckgd.setVisibility(View.VISIBLE);
                } else {
                    tv_ckgd.setVisibility(View.GONE);
                }
                tv_ckgd.setOnFocusChangeListener((view, hasFocus) -> {
                    if (!hasFocus) {
                        if (tv_ckgd != null) {
                            tv_ckgd.setTextColor(Color.parseColor("#ffd490"));
                        }
                    } else {
                        if (tv_ckgd != null) {
                            tv_ckgd.setTextColor(Color.parseColor("#7f9ca2"));
                        }
                    }
                });
                // The dialog shows the full description, which the subtitle may cut short.
                tv_ckgd.setOnClickListener(view -> {
                    DetailsDialog detailsDialog = new DetailsDialog(getActivity(), pageInfo.info.description);
                    detailsDialog.show();
                });
                mDescription = pageInfo.info.description;

                // The page count is a rounded-up division: 100 episodes give 2 pages, 101 give 3.
                // The header text is set before parsing, so a non-numeric total still shows while
                // mTotalPage stays -1.
                if (!TextUtils.isEmpty(pageInfo.info.total)) {
                    try {
                        tv_ready_list.setText("视频列表（共" + pageInfo.info.total + "集）");
                        if (Integer.valueOf(pageInfo.info.total) % mPageSize == 0) {
                            mTotalPage = Integer.valueOf(pageInfo.info.total) / mPageSize;
                        } else {
                            mTotalPage = Integer.valueOf(pageInfo.info.total) / mPageSize + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Loger.d("getChildList mTotalPage:" + mTotalPage);
                } else {
                    tv_ready_list.setText("视频列表");
                }
                // mVideoLists is cleared and refilled, then given to the adapter. Only now is the
                // adapter attached to the list.
                mVideoLists.clear();
                mVideoLists.addAll(pageInfo.list);
                rfl_ready_pic.setVisibility(View.VISIBLE);
                mAdapter.setAccess_type(pageInfo.info.access_type);
                mAdapter.setDatas(mVideoLists);
                mRecyclerView.setAdapter(mAdapter);
                // The preview starts with episode 0. The one-argument overload passes is=false, so
                // a locked first episode shows the locked panel without navigating away. An empty
                // list throws here.
                getSourceUrls(mVideoLists.get(0).course_id); //请求地址
                nowcove_url = mVideoLists.get(0).cover_url;
                nowTitle = mVideoLists.get(0).title;
                getNextVideoInfo(0);//计算下个播放
                // After 300 ms the list takes its default focus and row 0 is marked as playing.
                // The null check covers the case where the view is gone when the delayed task
                // runs.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            mRecyclerView.requestDefaultFocus();
                            setVideoFlage(0);
                        }
                    }
                }, 300);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                Loger.d(msg);
                showToast(msg);
            }
        });
    }


    /**
     * Loads an episode without the membership redirect that a click uses.
     */
    private void getSourceUrls(String courseId) {
        getSourceUrls(courseId, false);
    }

    /**
     * Fetches the playable record for one course and replaces mVideoInfo with it. A watchable
     * record starts the preview and a 5-second history loop. Otherwise the locked panel shows and,
     * when is is true, NewMineActivity opens. The favourite label is refreshed in both cases.
     * Failures are ignored and leave the previous state on screen.
     */
    private void getSourceUrls(String courseId, boolean is) {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("course_id", courseId);
        map.put("uid", UserInfo.getInstance().id);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().getResourceUrl(map), new RxCallback<VideoModel>() {
            @Override
            public void onSuccess(VideoModel info, CallbackListener.EntityBody body) {

                //视频
                mVideoInfo = info;
                //没有的话默认是外边的哦
                if (mVideoInfo.is_fav == 0) {
                    mVideoInfo.is_fav = isFav;
                }
                rl_ready_collect.setVisibility(View.VISIBLE);
                rl_ready_loop_mode.setVisibility(View.VISIBLE);
                if (info.isCanWatch()) {
                    ll_cant_play.setVisibility(View.GONE);
                    ll_quanping.setVisibility(View.VISIBLE);
                    if (info.resource_url.contains("https")) {
                        info.resource_url = info.resource_url.replace("https", "http");
                    }
                    mVideoInfo.resource_url = info.resource_url;
                    mPlayUrl = mVideoInfo.resource_url;
                    // Playback and history recording start only for a non-empty URL.
                    if (!TextUtils.isEmpty(mPlayUrl)) {
                        playSourceWithUrl(mVideoInfo.resource_url);
                        //播放记录
                        Runnable historyRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mVideoInfo != null) {
                                        if (mVideoInfo.title == null || mVideoInfo.title.isEmpty()) {
                                            mVideoInfo.title = nowTitle;
                                        }
                                        if (mVideoInfo.cover_url == null || mVideoInfo.cover_url.isEmpty()) {
                                            mVideoInfo.cover_url = nowcove_url;
                                        }
                                        if (videoView != null) {
                                            mVideoInfo.skipTime = videoView.getCurrentPosition();
                                        }
                                        SharedPreferencesUtils.putWatchHistory(new Gson().toJson(mVideoInfo));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Rescheduled outside the try block, so a failed save does not end
                                // the loop. Only removing the handler's callbacks ends it.
                                joinHistoryhandler.postDelayed(this, 5000);
                            }
                        };
                        // The first save happens 5000 ms after playback is requested.
                        joinHistoryhandler.postDelayed(historyRunnable, 5000);
                    }
                } else {//不能观看
                    ll_cant_play.setVisibility(View.VISIBLE);
                    ll_quanping.setVisibility(View.GONE);
                    if (is) {  //如果是点击事件
                        //跳转到会员开通接口
                        jump2Activity(NewMineActivity.class);
                    }
                }
                //设置收藏
                if (mVideoInfo.is_fav == 1) {
                    tv_ready_collect.setText("取消收藏");
                } else {
                    tv_ready_collect.setText("加入收藏");
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
            }
        });
    }

    /**
     * Releases whatever was loaded, sets the new URL with the "ijkhttphook:" prefix and starts it.
     * Nothing happens once onDestroyView has set videoView to null.
     */
    private void playSourceWithUrl(String url) {
        if (videoView != null) {
            videoView.release();
            videoView.setUrl("ijkhttphook:" + url);
            videoView.start();
        }

    }

    /**
     * 初始化IjkPlayer
     */
    private void initPlayer() {
        // MediaCodec is enabled only on SDK 17 and above.
        if (Build.VERSION.SDK_INT > 16) {
            videoView.setEnableMediaCodec(true);  //硬解码
        }
        //是否开启缓存
        videoView.setIsCache(false);
        //拉伸全屏
        videoView.setScreenScaleType(3);
        // State 3 hides the cover image and applies any pending skipTime. State 5 hands off to
        // doCompletion.
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case 3: //开始播放
                        if (rfl_ready_pic != null) {
                            rfl_ready_pic.setVisibility(View.GONE);
                        }
                        if (iv_ready_pic != null) {
                            iv_ready_pic.setVisibility(View.GONE);
                        }

                        //判断是否有时间,如果有的话跳到那个时间
                        if (skipTime != 0L) {
                            videoView.seekTo(skipTime);
                        }
                        // Cleared after one use, so a later start that reaches state 3 again does
                        // not seek.
                        skipTime = 0L;
                        break;
                    case 5: //播放完成
                        doCompletion();
                        break;
                    case 7:
                        showToast("缓存结束");
                        break;
                }
            }
        });
    }

    /**
     * 播放完成
     */
    private void doCompletion() {
        try {
            if (mLoopMode == 2) {  //列表循环
                Loger.d("当前的播放完成，播放下一个");
                joinHistoryhandler.removeCallbacksAndMessages(null);
                getSourceUrls(mNextVideoInfo.course_id, false);
                mRecyclerView.setSelection(mNextVideoPosition);
                setVideoFlage(mNextVideoPosition);
                videoindex = mNextVideoPosition;
                getNextVideoInfo(mNextVideoPosition);//获取下一个播放的位置
            } else {
                if (videoView != null) {
                    videoView.replay(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and sets it to null before super, so later checks skip it. It then
     * unregisters from EventBus, disposes subscribe if it is still active, and cancels and drops
     * the history handler.
     */
    @Override
    public void onDestroyView() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (subscribe != null && !subscribe.isDisposed()) {
            Loger.d("subscribe.dispose()");
            subscribe.dispose();
        }
        //播放记录
        if (joinHistoryhandler != null) {
            joinHistoryhandler.removeCallbacksAndMessages(null);
            joinHistoryhandler = null;
        }
    }

    /**
     * Stops history saving while the fragment is stopped. Only the next successful getSourceUrls
     * starts the loop again.
     */
    @Override
    public void onStop() {
        //播放记录
        if (joinHistoryhandler != null) {
            joinHistoryhandler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }


    /**
     * 收藏
     */
    private void toCollectList() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("collection_id", mCollectionModel.collection_id);
        map.put("uid", UserInfo.getInstance().id);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().toCollect(map), new RxCallback<Object>() {
            @Override
            public void onSuccess(Object info, CallbackListener.EntityBody body) {
                showToast("收藏成功");
                isFav = 1;
                mVideoInfo.is_fav = 1;
                tv_ready_collect.setText("取消收藏");
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                showToast("收藏失败");
            }
        });
    }

    /**
     * 取消收藏
     */
    private void unConnectList() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("collection_id", mCollectionModel.collection_id);
        map.put("uid", UserInfo.getInstance().id);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().toUnCollect(map), new RxCallback<Object>() {
            @Override
            public void onSuccess(Object info, CallbackListener.EntityBody body) {
                showToast("取消收藏");
                isFav = 0;
                mVideoInfo.is_fav = 0;
                tv_ready_collect.setText("加入收藏");
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                showToast(msg);
            }
        });
    }

    /**
     * Pauses the preview when the fragment pauses, recording whether it was playing and, if so,
     * its position. onResume here only calls super and does not restart playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            isPlay = true;
            pausePlayPosition = videoView.getCurrentPosition();//记录播放时间
        } else {
            isPlay = false;
        }
        videoView.pause();
    }

    /**
     * Preview position captured in onPause when playback was running.
     */
    private long pausePlayPosition = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread after a payment event. It re-fetches the current episode with
     * is=false so a newly unlocked episode can start, and recomputes the next episode from
     * videoindex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PayEventBus event) {
        getSourceUrls(mVideoInfo.course_id);
        //获取下一个播放
        getNextVideoInfo(videoindex);
    }

    /**
     * Runs for every result and first refreshes the VIP banner. Only resultCode 10000 with data
     * restores the position: after 500 ms it reads skipTime and videoindex and clamps the index to
     * the last entry (60 with 50 entries becomes 49). It then reselects and marks that row, pauses
     * the preview and reloads the episode, which seeks to skipTime at state 3.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (rl_ready_vip != null) {
            if (GlobalApplication.isVipUser()) {
                rl_ready_vip.setVisibility(View.GONE);
            } else {
                rl_ready_vip.setVisibility(View.VISIBLE);
            }
        }
        Loger.d("requestCode:" + requestCode + "--resultCode:" + resultCode);
        //赋值给播放器的内容
        if (10000 == resultCode && data != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // These casts throw if an extra is missing or of another type. The catch
                        // logs the error and abandons the restore.
                        skipTime = (Long) data.getExtras().get("skipTime");
                        //退出去的时候
                        videoindex = (Integer) data.getExtras().get("videoindex");
                        if (videoindex > mVideoLists.size() - 1) {
                            videoindex = mVideoLists.size() - 1;
                        }
                        mRecyclerView.requestFocus(videoindex);
                        mRecyclerView.setSelection(videoindex);
                        setVideoFlage(videoindex);
                        if (videoView != null) {
                            videoView.pause();
                        }
                        mVideoInfo = mVideoLists.get(videoindex);
                        nowTitle = mVideoLists.get(videoindex).title;
                        nowcove_url = mVideoLists.get(videoindex).cover_url;
                        getNextVideoInfo(videoindex);
                        getSourceUrls(mVideoInfo.course_id, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("准备播放视频页", "run:返回页面回掉异常 " + e.toString());
                    }
                }
            }, 500);
        }
    }

    /**
     * Overrides the base-class hook with false for this screen.
     */
    @Override
    public boolean isNeedScrollTop() {
        return false;
    }
}
