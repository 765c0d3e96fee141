/*
 * Starts playing a video's resource URL on an IjkVideoView as soon as it is constructed, then
 * handles the player's buffering and error callbacks. Errors are answered with delayed messages to
 * a PlayHandler, which either replays the last URL or feeds a synthetic error back into
 * onPlayError. Once retries run out, isError is set and the error code goes to an AlertHandler.
 * Both handlers hold this instance weakly. Buffering start and end toggle a flag that a runnable
 * polls once a second on its own Handler.
 */
package com.torvoto.wyoga.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torvoto.wyoga.base.BaseActivity;
import com.owen.tvrecyclerview.utils.Loger;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.libijk.core.IjkVideoView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 *  选择播放类型
 */
public class ChoosePlaySource implements IChooseSource {
    private BaseActivity mActivity;
    private IjkVideoView player;
    private AlertHandler alertHandler;
    private PlayHandler playHander;
    /**
     * Its size decides whether an error replays the same URL or moves on to the error path.
     */
    private ArrayList<VideoModel> mMp4Models = new ArrayList<>();
    private VideoModel mVideoInfo;
    private boolean isError;
    /**
     * Last URL passed to playVideoOther; message 1 replays it.
     */
    private String mPlayingUrl;
    private Dialog dialog;

    /**
     * Counts retry-eligible errors for this instance's whole life; once it reaches 30, every later
     * error goes straight to the alert path.
     */
    private int replaytime;
    /**
     * Same-URL replays used so far, capped at 2.
     */
    private int rePlayNum;

    Handler mPlay_buffer_hander = new Handler();
    /**
     * 1,800,000 ms is 30 minutes of continuous buffering, after which polling stops.
     */
    private static final long MAX_PLAY_BUFFER_TIME = 1800000;

    private Play_buffer_runnalbe mPlay_buffer;
    private long buffertime_play_start;//开始记录当前缓存时间
    private boolean isBuffering;

    /**
     * Re-posts itself every 1000 ms while isBuffering is true, so it keeps running until buffering
     * ends or exceeds the limit.
     */
    private class Play_buffer_runnalbe implements Runnable {
        public Play_buffer_runnalbe() {
        }

        @Override
        public void run() {
            if (isBuffering) {
                // Past the limit it just returns without re-posting, which ends the loop.
                if (System.currentTimeMillis() - buffertime_play_start > MAX_PLAY_BUFFER_TIME) {
                    return;
                } else {
                    mPlay_buffer_hander.postDelayed(mPlay_buffer, 1000);
                }
            } else {
                // Buffering has ended, so every pending callback on this handler is dropped.
                mPlay_buffer_hander.removeCallbacksAndMessages(null);
                return;
            }
        }
    }

    /**
     * The handlers are built before getMp4SourceUrls starts playback, so error callbacks can post
     * to them.
     */
    public ChoosePlaySource(BaseActivity mActivity, IjkVideoView player, VideoModel mVideoInfo) {
        this.mActivity = mActivity;
        this.player = player;
        this.mVideoInfo = mVideoInfo;
        this.alertHandler = new AlertHandler(this);
        this.playHander = new PlayHandler(this);
        getMp4SourceUrls();
    }

    public ArrayList<VideoModel> getMp4Models() {
        return mMp4Models;
    }

    @Override
    public void onBufferStart() {
        isBuffering = true;
        buffertime_play_start = System.currentTimeMillis();
        // A new runnable replaces the field on each buffer start, and run re-posts whichever
        // instance the field holds.
        mPlay_buffer = new Play_buffer_runnalbe();
        mPlay_buffer_hander.post(mPlay_buffer);
    }

    @Override
    public void onBufferEnd() {
        // Only clears the flag; the next poll tick sees it and clears the queue.
        isBuffering = false;
    }

    @Override
    public boolean onPlayError(IMediaPlayer mp, int what, int extra) {
        Loger.d("onPlayError  what : " + what + " extra : " + extra);
        try {
            mp.reset();
            if ((extra != 0 && extra != 1)
                    && replaytime < 30) {
                replaytime++;
                //如果只有一个点播类型，播放出现异常，重新播放两次
                if (mMp4Models.size() == 1 && rePlayNum < 2) {
                    playHander.sendEmptyMessageDelayed(1, 1000);
                    rePlayNum ++;
                } else {
                    // Message 2 re-enters this method with extra 1, so the next pass always takes
                    // the error branch.
                    playHander.sendEmptyMessageDelayed(2, 1000);
                }
            } else {
                isError = true;
                // The alert message carries only the what code; extra is not passed on.
                Message message = new Message();
                message.what = what;
                if (alertHandler != null) {
                    alertHandler.sendMessage(message);
                }
            }
        } catch (IllegalStateException ex) {
            Log.e("player error", ex + "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public boolean isError() {
        return isError;
    }

    /**
     * Posts message 2 with no delay, so it ends in the error alert whatever the retry counts are.
     */
    public void setHandler() {
        playHander.sendEmptyMessageDelayed(2, 0);
    }

    private static class AlertHandler extends WeakHandler<ChoosePlaySource> {
        AlertDialog.Builder builder;
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        public AlertHandler(ChoosePlaySource owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ChoosePlaySource owner = getOwner();
            if (owner == null) return;
            // The alert is dropped if playback has already resumed, for example after a replay
            // succeeded.
            if (owner.player != null && owner.player.isPlaying()) {
                return;
            }
            super.handleMessage(msg);
        }
    }

    private static class PlayHandler extends WeakHandler<ChoosePlaySource> {
        public PlayHandler(ChoosePlaySource owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ChoosePlaySource owner = getOwner();
            if (owner == null) return;
            // Message 1 restarts the stored URL from the beginning, with no seek to the tag
            // position.
            if (msg.what == 1) {
                if (owner.player != null) {
                    owner.player.setVideoPath(owner.mPlayingUrl);
                    try {
                        owner.player.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == 2) {
                // Passes what 1 and extra 1, which forces the error branch of onPlayError.
                owner.onPlayError(owner.player.getIMediaPlayer(), 1, 1);
            }
        }
    }

    private void playVideoOther(String url) {
        try {
            Loger.d("url:" + url);
            if (player == null) {
                return;
            }

            // An empty URL leaves mPlayingUrl unchanged, so a later replay uses the previous URL.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            mPlayingUrl = url;
            if (!TextUtils.isEmpty(url)) {
                player.setVideoPath(url);
            }

            Loger.d("url: player.getTag():" + player.getTag());

            //重新初始化
            player.reinitVideoView();
            if (player.getTag() != null) {
                // The tag is unboxed to an int, so a non-Integer tag throws ClassCastException,
                // which the last catch logs.
                player.seekTo((int) player.getTag());
            }

            player.start();
        } catch (IllegalArgumentException e) {
            Log.e("player error", e.getMessage());
        } catch (SecurityException e) {
            Log.e("player error", e.getMessage());
        } catch (IllegalStateException ex) {
            Log.e("player error", ex + "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Plays resource_url only when the model and its URL are present; otherwise the player is left
     * untouched.
     */
    private void getMp4SourceUrls() {
        if (mVideoInfo != null) {
            if (!TextUtils.isEmpty(mVideoInfo.resource_url)) {
                playVideoOther(mVideoInfo.resource_url);
            }
        }
    }
}
