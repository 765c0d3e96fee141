/*
 * Stand-in for the TV's audio service (com.fenmevik.tv.service/.AudioService), a system service of
 * the device that is not rebuilt here: mute, PIP audio output and microphone device kept in
 * memory; whether a recording runs and the stream type playing are what the host sets.
 */
package com.fenmevik.tv.service;

public class AudioServiceStandIn extends IAudioRemoteService.Stub {
    private boolean mMute;
    private boolean mRecording;
    private boolean mPipAudioOutput;
    private int mMicDevice = -1;
    private int mStreamType = -1;

    public synchronized void setPlaying(boolean recording, int streamType) {
        mRecording = recording;
        mStreamType = streamType;
    }

    @Override
    public synchronized boolean getMuteFlag() {
        return mMute;
    }

    @Override
    public synchronized boolean setMuteFlag(boolean enable) {
        mMute = enable;
        return true;
    }

    @Override
    public synchronized boolean getIsRecording() {
        return mRecording;
    }

    @Override
    public synchronized boolean setPipAudioOutput(boolean enable) {
        mPipAudioOutput = enable;
        return true;
    }

    @Override
    public synchronized boolean isPipAudioOutputEnabled() {
        return mPipAudioOutput;
    }

    @Override
    public synchronized void setMicDevice(int device) {
        mMicDevice = device;
    }

    @Override
    public synchronized int getMicDevice() {
        return mMicDevice;
    }

    @Override
    public synchronized int getCurrentStreamType() {
        return mStreamType;
    }
}
