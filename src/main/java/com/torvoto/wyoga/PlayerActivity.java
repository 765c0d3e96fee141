/*
 * Plays courses from a list on one screen and reports where the user stopped. onCreate builds the
 * list (only the passed video when none is given), wires the player's listeners and calls play,
 * which fetches a course's address and right and then either hands it to ChoosePlaySource or
 * closes the screen. A main-thread runnable mirrors the position to the controller every second
 * until onDestroy removes it. mVideoIndex is the shared pointer into mVideoLists: completion moves
 * it and returnPosition reports it.
 */
package com.torvoto.wyoga;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.VideoModel;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;
import com.ixdatia.libijk.core.IjkVideoView;
import com.torvoto.wyoga.base.BaseActivity;
import com.torvoto.wyoga.utils.ChoosePlaySource;
import com.torvoto.wyoga.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The full-screen player (extras "datas": VideoModel, "skipTime": long; from the album screen also
 * "looper" (1 single, 2 list), "videoindex" and "mVideoLists"). It asks each course's address and
 * right (getResourceUrl), plays it with ChoosePlaySource on the player library's IjkVideoView
 * under PlayerController's overlay (D-pad left/right seek 10 s, centre pauses or plays), moves on
 * through the list at the end in list mode, and on leaving returns result 10000 with "skipTime"
 * and "videoindex".
 */
public class PlayerActivity extends BaseActivity {

    /**
     * Result code set every time returnPosition reports position and index.
     */
    public static final int RESULT_PLAYED = 10000;
    /**
     * Milliseconds moved per D-pad press; both directions clamp the target between 0 and the
     * duration.
     */
    private static final int SEEK_STEP = 10000;

    private IjkVideoView mVideoView;
    private PlayerController mController;
    private ChoosePlaySource mPlaySource;
    private ArrayList<VideoModel> mVideoLists;
    /**
     * Any value other than 2 behaves like 1 at completion: the current course plays again; the
     * default is 1 when the extra is missing.
     */
    private int mLooper;
    /**
     * Index into mVideoLists of the course being played.
     */
    private int mVideoIndex;
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs every 1000 ms on the main looper, reading the player position and pushing it to the
     * time label and the seek bar; it reschedules itself, so only removeCallbacks in onDestroy
     * stops it.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            long position = mVideoView.getCurrentPosition();
            mController.setCurrentPlayerTime(StringUtils.millsecondsToStr((int) position));
            mController.seekTo((int) position);
            mProgressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Intent intent = getIntent();
        VideoModel video = (VideoModel) intent.getSerializableExtra("datas");
        mLooper = intent.getIntExtra("looper", 1);
        mVideoIndex = intent.getIntExtra("videoindex", 0);
        mVideoLists = (ArrayList<VideoModel>) intent.getSerializableExtra("mVideoLists");
        // With no list, the list holds just the passed video and the index is forced to 0, so the
        // modulo and get at completion always have an entry.
        if (mVideoLists == null || mVideoLists.isEmpty()) {
            mVideoLists = new ArrayList<>();
            mVideoLists.add(video);
            mVideoIndex = 0;
        }
        mVideoView = findViewById(R.id.video_view);
        mController = new PlayerController(this, findViewById(R.id.rl_controller), video);
        mController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the progress set every second by mProgress
                // arrives with fromUser false, so it never feeds back into a seek.
                if (fromUser) {
                    mVideoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mVideoView.setOnPreparedListener(mp -> {
            // The seek bar's range is the duration in ms, so its progress is a player position
            // directly; a 90 000 ms course gives max 90000.
            mController.getSkbProgress().setMax((int) mVideoView.getDuration());
            mController.setPlayerTime(StringUtils.millsecondsToStr((int) mVideoView.getDuration()));
        });
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            // Buffering events go to ChoosePlaySource only once one exists; events before the
            // first successful play are dropped.
            if (mPlaySource != null && what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mPlaySource.onBufferStart();
            } else if (mPlaySource != null && what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mPlaySource.onBufferEnd();
            }
            return false;
        });
        // The error counts as handled only if ChoosePlaySource exists and says it handled it;
        // otherwise false is returned.
        mVideoView.setOnErrorListener((mp, what, extra) -> mPlaySource != null && mPlaySource.onPlayError(mp, what, extra));
        mVideoView.setOnCompletionListener(mp -> {
            if (mLooper == 2) {
                // Wraps to the first course: with 3 courses, index 2 becomes (2 + 1) % 3 = 0.
                mVideoIndex = (mVideoIndex + 1) % mVideoLists.size();
            }
            // In single mode the index is unchanged, so the same course restarts from 0; the right
            // is asked again on every play.
            play(mVideoLists.get(mVideoIndex), 0);
        });
        // Only this first play can resume at skipTime ms; every later play starts at 0.
        play(video, intent.getLongExtra("skipTime", 0));
        mProgressHandler.post(mProgress);
        mController.hideControllerView();
    }

    /** Asks the course's address and right, then plays it from position (ms). */
    private void play(VideoModel video, long position) {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("course_id", video.course_id);
        map.put("uid", UserInfo.getInstance().id);
        RxHelper.getInstance().enqueue(this, RxHelper.apiService().getResourceUrl(map), new RxCallback<VideoModel>() {
            @Override
            public void onSuccess(VideoModel info, CallbackListener.EntityBody body) {
                // A course without the right never reaches the player.
                if (!info.isCanWatch()) {
                    // the user's pick offers membership; the list moving on to it ends here
                    if (mPlaySource == null) {
                        // mPlaySource is set only after a successful play, so null means this is
                        // the first course asked for on this screen.
                        jump2Activity(NewMineActivity.class);
                    } else {
                        // the new index has not been played: it starts from its beginning
                        returnPosition(0);
                    }
                    // After the membership branch no result has been set, so the caller gets
                    // RESULT_CANCELED.
                    finish();
                    return;
                }
                ((TextView) findViewById(R.id.tv_play_title)).setText(TextUtils.isEmpty(info.title) ? video.title : info.title);
                // ChoosePlaySource resumes from the position the player's tag holds
                mVideoView.setTag((int) position);
                // Replaced on every successful play; the info and error listeners always read the
                // newest one.
                mPlaySource = new ChoosePlaySource(PlayerActivity.this, mVideoView, info);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                // A failed request only shows a toast; no retry is made and the player keeps its
                // previous state.
                showToast(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // At 4 000 ms, left seeks to max(0, -6 000) = 0.
                mVideoView.seekTo((int) Math.max(0, mVideoView.getCurrentPosition() - SEEK_STEP));
                mController.playerBack();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // At 85 000 ms of a 90 000 ms course, right seeks to min(90 000, 95 000) = 90 000.
                mVideoView.seekTo((int) Math.min(mVideoView.getDuration(), mVideoView.getCurrentPosition() + SEEK_STEP));
                mController.playerForward();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Read before toggling and passed to the controller, so true there means the video
                // was just paused.
                boolean playing = mVideoView.isPlaying();
                if (playing) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                mController.playerPauseOrPlay(playing);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when the screen finishes.
        returnPosition(mVideoView.getCurrentPosition());
        super.onBackPressed();
    }

    /** Hands the position and the episode back to the album screen. */
    private void returnPosition(long skipTime) {
        Intent data = new Intent();
        data.putExtra("skipTime", skipTime);
        data.putExtra("videoindex", mVideoIndex);
        // The index is reported even after list mode moved it, so the caller can pick up at the
        // right course.
        setResult(RESULT_PLAYED, data);
    }

    @Override
    protected void onDestroy() {
        // The controller and the progress runnable stop before release, so the runnable does not
        // read a released player.
        mController.setStop(true);
        mProgressHandler.removeCallbacks(mProgress);
        if (mPlaySource != null) {
            // ends its buffering watch
            mPlaySource.onBufferEnd();
        }
        mVideoView.release();
        super.onDestroy();
    }
}
