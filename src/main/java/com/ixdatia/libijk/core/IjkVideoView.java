/*
 * Wraps one MediaPlayer at a time in a small state machine. mCurrentState tracks what the player
 * has reached, while mTargetState records what callers last asked for, so start, pause and seek
 * calls made before preparation are replayed in the prepared callback. The SurfaceView and the
 * player can appear in either order, and whichever comes second attaches the display. Every state
 * change goes through setState to onPlayStateChanged, and listeners always receive the single
 * mIMediaPlayer wrapper, never the MediaPlayer itself.
 */
package com.ixdatia.libijk.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player library's video view: plays a path or URL on the platform's MediaPlayer (prepare,
 * play, pause, seek, completion, errors), drawing into a SurfaceView child once its surface exists.
 * The player's events reach the listeners as IMediaPlayer events; play states go to
 * onPlayStateChanged.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * The buffering states are only passed to onPlayStateChanged and never stored, so
     * getCurrentState never returns 6 or 7.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    private String mPath;
    private MediaPlayer mMediaPlayer;
    private SurfaceView mRenderView;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentState = STATE_IDLE;
    /**
     * The state callers asked for. The prepared callback starts playback when it is STATE_PLAYING.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * A pending seek in ms, where 0 means none. A seek to 0 before preparation is therefore not
     * replayed.
     */
    private int mSeekWhenPrepared;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    /** The player as IMediaPlayer: reset stops the current player and leaves the view idle. */
    private final IMediaPlayer mIMediaPlayer = () -> {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
        setState(STATE_IDLE);
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRenderView();
    }

    private void initRenderView() {
        // The old surface's callback is dropped first, so its later destroy event cannot clear the
        // new surface's holder.
        if (mRenderView != null) {
            mRenderView.getHolder().removeCallback(this);
            removeView(mRenderView);
        }
        mSurfaceHolder = null;
        mRenderView = new SurfaceView(getContext());
        mRenderView.getHolder().addCallback(this);
        // Index 0 keeps the video beneath any other children of this layout.
        addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the path (a file or a URL); it plays once start() is called. */
    public void setVideoPath(String path) {
        mPath = path;
        // A new path starts from the beginning and drops any seek kept for the old one.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    /** A new render surface and player for the path set last. */
    public void reinitVideoView() {
        // The target state and pending seek are kept, so a view that was playing resumes once the
        // new player prepares. The display attaches when the new surface is created.
        initRenderView();
        openVideo();
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        // Only one player exists at a time, because the old one is freed before the new one is
        // made.
        releasePlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mp -> {
                setState(STATE_PREPARED);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mIMediaPlayer);
                }
                // The seek runs after the state is PREPARED, so seekTo applies it at once and
                // clears it.
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                // Setting the target here keeps a later re-prepare from starting on its own.
                mTargetState = STATE_PLAYBACK_COMPLETED;
                setState(STATE_PLAYBACK_COMPLETED);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mIMediaPlayer);
                }
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> onError(what, extra));
            mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
                // Buffering start and end are reported as STATE_BUFFERING and STATE_BUFFERED. The
                // info then goes on to the listener, whose result is returned, or false when there
                // is none.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    onPlayStateChanged(what == IMediaPlayer.MEDIA_INFO_BUFFERING_START ? STATE_BUFFERING : STATE_BUFFERED);
                }
                return mOnInfoListener != null && mOnInfoListener.onInfo(mIMediaPlayer, what, extra);
            });
            mMediaPlayer.setDataSource(mPath);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            // Any setup failure, such as an unreadable path, goes through onError as
            // MEDIA_ERROR_UNKNOWN with extra 0. The player stays allocated in STATE_ERROR until it
            // is released or replaced.
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean onError(int what, int extra) {
        mTargetState = STATE_ERROR;
        setState(STATE_ERROR);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mIMediaPlayer, what, extra);
        }
        // Returning true tells MediaPlayer the error was handled, so it does not also call the
        // completion listener.
        return true;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
        // The target is recorded even when the player is not ready. For example, setVideoPath then
        // start() leaves the view PREPARING with target PLAYING, and the prepared callback calls
        // start again.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
        // Recorded even when nothing plays, so a pause before preparation keeps the player from
        // starting on its own.
        mTargetState = STATE_PAUSED;
    }

    /** Seeks now, or once prepared. */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        // Before preparation this reports the pending seek, for example 30000 after seekTo(30000).
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : mSeekWhenPrepared;
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public IMediaPlayer getIMediaPlayer() {
        return mIMediaPlayer;
    }

    /** Stops and frees the player; the view stays idle until a path is set again. */
    public void release() {
        releasePlayer();
        // mPath is kept, so reinitVideoView can reopen the same source.
        mTargetState = STATE_IDLE;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            setState(STATE_IDLE);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private void setState(int state) {
        mCurrentState = state;
        onPlayStateChanged(state);
    }

    /** Each play state entered, and buffering (STATE_BUFFERING) and its end (STATE_BUFFERED). */
    protected void onPlayStateChanged(int state) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a player created later can attach to it in openVideo.
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player holds no dead surface. The next surfaceCreated
        // attaches a new one.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
