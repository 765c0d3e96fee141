/*
 * Drives a video player's on-screen overlay. It binds the title, clock, elapsed and total time
 * labels, an action icon and a seek bar from the given view. Each back, forward or play/pause
 * action shows the overlay, then hides it 3 seconds later. A background thread posts the current
 * time as message 50 every 30 seconds to a Handler, which writes it to the date label. The same
 * Handler runs the delayed hide, and showControllerView cancels any pending hide.
 */
package com.torvoto.wyoga;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvoto.wyoga.utils.DateFormate;
import com.ixdatia.datasdk.model.VideoModel;

import java.util.Date;

public class PlayerController implements Runnable {

    /**
     * Read by the clock thread on each loop pass; once set to true the loop exits after its
     * current 30-second sleep.
     */
    private boolean isStop = false;
    private Activity mActivity;
    private VideoModel mVideoModel;
    private View controlView;
    private TextView tv_play_title;
    private TextView tv_play_date;
    private TextView tv_play_time;
    private Handler handler;
    private TextView tv_total_time;
    private Runnable runnable;
    private ImageView iv_controller;
    private SeekBar skbProgress;

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public PlayerController(Activity activity, View controlView, VideoModel videoModel) {
        mActivity = activity;
        this.controlView = controlView;
        this.mVideoModel = videoModel;

        // initViews must come first, because initDatas writes to the bound labels and starts the
        // thread whose messages update tv_play_date.
        initViews();
        initDatas();
    }

    private void initViews() {
        tv_play_title = (TextView) controlView.findViewById(R.id.tv_play_title);
        tv_play_date = (TextView) controlView.findViewById(R.id.tv_play_date);
        tv_play_time = (TextView) controlView.findViewById(R.id.tv_play_time);
        tv_total_time = (TextView) controlView.findViewById(R.id.tv_total_time);
        iv_controller = (ImageView) controlView.findViewById(R.id.iv_controller);
        skbProgress = (SeekBar) controlView.findViewById(R.id.skbProgress);


    }

    public SeekBar getSkbProgress() {
        return skbProgress;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    private void initDatas() {
        tv_play_title.setText(mVideoModel.title);

        // The no-argument Handler binds to the looper of the constructing thread, so the
        // controller must be created on the UI thread for these view updates and the delayed hides
        // to run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 50:
                        String dateTime = (String) msg.obj;
                        tv_play_date.setText(dateTime);
                        break;
                }
            }
        };
        // The thread starts only after handler is assigned, since run() uses it straight away.
        new Thread(this).start();
    }

    // Updates the clock text every 30 seconds until stopped.
    @Override
    public void run() {
        try {
            while (!isStop) {
                Date currentDate = new Date();
                String date = DateFormate.dateToStringHM(currentDate);
                // The loop runs off the UI thread, so the text goes through the Handler instead of
                // being set on the view directly.
                handler.sendMessage(handler.obtainMessage(50, date));
                Thread.sleep(1000 * 30);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void playerBack() {
        showControllerView();
        iv_controller.setVisibility(View.VISIBLE);
        iv_controller.setImageResource(R.drawable.ic_player_back);
        hideControllerView();
    }

    public void playerForward() {
        showControllerView();
        iv_controller.setVisibility(View.VISIBLE);
        iv_controller.setImageResource(R.drawable.ic_player_forward);
        hideControllerView();
    }

    public void playerPauseOrPlay(boolean isPlay) {
        showControllerView();
        iv_controller.setVisibility(View.VISIBLE);

        if (isPlay) {
            iv_controller.setImageResource(R.drawable.ic_player_pause);
        } else {
            // When not playing, the icon is removed instead of showing a play image.
            iv_controller.setVisibility(View.GONE);
        }

        hideControllerView();
    }

    public void setCurrentPlayerTime(String time) {
        tv_play_time.setText(time);
    }

    public void setPlayerTime(String time) {
        tv_total_time.setText(time);
    }

    public void seekTo(int postion) {
        skbProgress.setProgress(postion);
    }

    public void hideControllerViewRightNow() {
        if (controlView == null) return;
        controlView.setVisibility(View.GONE);
    }

    public void hideControllerView() {
        // Only the latest hide task is kept, so showControllerView can cancel it. For example,
        // playerForward at 0 s and then playerBack at 2 s leave the overlay visible until 5 s.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (controlView == null) return;
                controlView.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(runnable, 3000);

    }

    public void showControllerView() {
        controlView.setVisibility(View.VISIBLE);
        // runnable is null until the first hideControllerView call, so nothing is removed before
        // then.
        if (runnable != null) handler.removeCallbacks(runnable);

    }

    public void hideOpView() {
        iv_controller.setVisibility(View.GONE);
    }
}
