/*
 * Carries one player event as an integer code plus an optional payload; the constructor is
 * private, so instances come only from the two ofState factories.
 */
package com.torvoto.wyoga.player;

public class PlayerStateData {
    // 播放器准备阶段
    public static final int PLAYER_STATE_PREPARING = 0;
    public static final int PLAYER_STATE_PREPARED = 1;
    public static final int PLAYER_STATE_RENDERING = 2;

    // 播放错误
    public static final int PLAYER_STATE_ERROR = 4;

    // 播放中
    public static final int PLAYER_INFO_VIDEO_SIZE_CHANGED = 0;
    /**
     * The info codes reuse the values 0 to 2 of the preparing, prepared and rendering states, so
     * the number alone does not tell an info event from a state event.
     */
    public static final int PLAYER_INFO_BUFFERING_UPDATE = 1;
    public static final int PLAYER_INFO_VIDEO_ROTATION_CHANGED = 2;

    // 播放状态改变
    public static final int PLAYER_STATE_BUFFERING = 3;
    public static final int PLAYER_STATE_START = 6;
    public static final int PLAYER_STATE_PAUSE = 7;

    // 播放结束
    public static final int PLAYER_VIDEO_COMPLETION = 8;

    // 空闲
    public static final int PLAYER_STATE_IDLE = -1;

    private PlayerStateData(int state, Object data) {
        this.state = state;
        this.data = data;
    }

    public int state;
    /**
     * Holds null when built through the one-argument ofState.
     */
    public Object data;

    public static PlayerStateData ofState(int state) {
        return new PlayerStateData(state, null);
    }

    public static PlayerStateData ofState(int state, Object data) {
        return new PlayerStateData(state, data);
    }
}
