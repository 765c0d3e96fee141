package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IAudioRemoteService;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.ISourceRemoteService;

public class AudioManager extends BaseManager {

    // for debugging
    private static final String TAG = AudioManager.class.getSimpleName();
    /**
     * This is static and false unless set elsewhere. It gates only the verbose logging in the
     * connection callbacks.
     */
    private static boolean DEBUG;

    private IConfigurationRemoteService mConfigurationRemoteService;
    private IConfigurationServiceObserver mConfigurationServiceObserver;
    private ISourceRemoteService mSourceRemoteService;
    private IAudioRemoteService mAudioRemoteService;

    /**
     * Binds to the configuration, audio and source services.
     */
    AudioManager(android.content.Context context) {
        super(context);

        // Three separate bindings are made, and each connection calls onServiceBound() on its own.
        // Readiness is therefore decided by checkAllServicesBound(), not by any single callback. A
        // failed binding is only logged, so the manager is still built, but it never reports all
        // services bound.
        if (!createServiceBinding(new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mConfigurationRemoteService = IConfigurationRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mConfigurationRemoteService);
                }

                // A new observer is created on every connect. After a reconnect, disconnect()
                // unregisters only the latest one.
                mConfigurationServiceObserver = new ConfigurationServiceObserver();
                try {
                    // If asInterface() gives null, registration is skipped. onServiceBound() still
                    // runs below, so the bound check must reject a null configuration service.
                    if (mConfigurationRemoteService != null) {
                        mConfigurationRemoteService.registerObserver(mConfigurationServiceObserver);
                        if (DEBUG) {
                            Log.d(TAG, "RegisterObserver Finished.....");
                        }
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }
                // This runs even when registerObserver threw, so a bound manager may not be
                // receiving configuration callbacks.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // onServiceUnbound() runs while the field still holds the old reference. The field
                // is cleared only afterwards.
                onServiceUnbound();
                mConfigurationRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mConfigurationRemoteService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.ConfigurationService")) {

            Log.e(TAG, "ConfigurationService binding FAILED.");
        }

        if (!createServiceBinding(new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mAudioRemoteService = IAudioRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mAudioRemoteService);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                mAudioRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mAudioRemoteService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.AudioService")) {

            Log.e(TAG, "AudioService binding FAILED.");
        }

        if (!createServiceBinding(new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mSourceRemoteService = ISourceRemoteService.Stub.asInterface(service);

                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mSourceRemoteService);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                mSourceRemoteService = null;

                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mSourceRemoteService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SourceService")) {

            Log.e(TAG, "SourceService binding FAILED.");
        }
    }

    @Override
    public void disconnect() {
        // Unregistering needs the live reference, so it happens before the base disconnect. It is
        // skipped if the service never connected or has already disconnected.
        if (mConfigurationRemoteService != null) {
            try {
                mConfigurationRemoteService.unregisterObserver(mConfigurationServiceObserver);
            } catch (RemoteException e) {
                // A failed unregister is only logged, and the base disconnect still runs.
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        super.disconnect();
    }

    @Override
    protected boolean checkAllServicesBound() {
        // Only the configuration service goes through checkServiceBound(), which can throw. A
        // RemoteException there counts as not bound. The audio and source services are only
        // checked for null.
        boolean retval = false;
        boolean configurationRemoteServiceBound = false;

        try {
            configurationRemoteServiceBound = checkServiceBound(mConfigurationRemoteService);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", e);
        }

        // All three services must be present. Most getters and setters here pass both the
        // configuration and the source service, so losing either one affects nearly every call.
        if (mAudioRemoteService == null || !configurationRemoteServiceBound
                || mSourceRemoteService == null) {
            retval = false;
        } else {
            retval = true;
        }

        return retval;
    }

    /**
     * to get sound mode
     * 
     * @return sound mode
     */
    public int getSoundMode() {
        // Each setting is addressed by a numeric key passed to the base helper along with both
        // services. A getter and its setter must use the same key; for example, getSoundMode and
        // setSoundMode both pass 33554433. What the helper returns when a service is missing is
        // decided in BaseManager.
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554433);
    }

    /**
     * to set sound mode
     * 
     * @param soundMode : sound mode
     */
    public boolean setSoundMode(int soundMode) {
        // This uses the same key as getSoundMode. The boolean result comes from the base helper.
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554433, soundMode);
    }

    /**
     * to get volume
     * 
     * @return volume
     */
    public int getVolume() {
        // Volume shares key 33554446 with setVolume.
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554446);
    }

    /**
     * to set volume
     * 
     * @param volume : int value
     */
    public boolean setVolume(int volume) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554446, volume);
    }

    /**
     * to get mute flag
     * 
     * @return true mute flag is enabled
     */
    public boolean getMuteFlag() {
        // This returns false both when the audio service is unbound and when the call fails, so
        // callers cannot tell "not muted" from "unknown".
        boolean retval = false;

        try {
            if (checkServiceBound(mAudioRemoteService)) {
                retval = mAudioRemoteService.getMuteFlag();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getMuteFlag():", e);
        }
        return retval;
    }

    /**
     * to set mute flag
     * 
     * @param muteFlag : mute flag is enable
     */
    public boolean setMuteFlag(boolean muteFlag) {
        // This returns false when unbound or on RemoteException, as well as when the service
        // itself reports failure.
        boolean retval = false;

        try {
            if (checkServiceBound(mAudioRemoteService)) {
                retval = mAudioRemoteService.setMuteFlag(muteFlag);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setMuteFlag():", e);
        }
        return retval;
    }

    /**
     * to get bass
     * 
     * @return bass
     */
    public int getBass() {
        // Bass and treble use adjacent but different keys (33554445 and 33554444), so do not swap
        // them.
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554445);
    }

    /**
     * to set bass
     * 
     * @param bass : bass
     */
    public boolean setBass(int bass) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554445, bass);
    }

    /**
     * to get treble
     * 
     * @return treble
     */
    public int getTreble() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554444);
    }

    /**
     * to set treble
     * 
     * @param treble : treble
     */
    public boolean setTreble(int treble) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554444, treble);
    }

    /**
     * to check auto volume is enable
     * 
     * @return true is enable
     */
    public boolean isAutoVolumeEnabled() {
        // Boolean settings go through the boolean helper with their own key. Here the auto volume
        // getter and setter both use 33554435.
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554435);
    }

    /**
     * to set auto volume
     * 
     * @param autoVolume : enable
     */
    public boolean setAutoVolume(boolean autoVolume) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554435, autoVolume);
    }

    /**
     * to get bass mode
     * 
     * @return bass mode
     */
    public int getBassMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554448);
    }

    /**
     * to set bass mode
     * 
     * @param bassMode : bass mode
     */
    public boolean setBassMode(int bassMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554448, bassMode);
    }

    /**
     * to get bass volume
     * 
     * @return bass volume
     */
    public int getBassVolume() {
        // Bass volume uses key 33554453, which is separate from bass (33554445) and bass mode
        // (33554448).
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554453);
    }

    /**
     * to set bass volume
     * 
     * @param bassVolume : bass volume
     */
    public boolean setBassVolume(int bassVolume) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554453, bassVolume);
    }

    /**
     * to check whether separate hear is enable
     * 
     * @return true is enable
     */
    public boolean isSeparateHearEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554450);
    }

    /**
     * to set separate hear
     * 
     * @param enable : is true enable
     */
    public boolean setSeparateHear(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554450, enable);
    }

    /**
     * to check whether dialog cliarity is enable
     * 
     * @return is true enable
     */
    public boolean isDialogClarityEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554451);
    }

    /**
     * to set dialog clarity
     * 
     * @param enable is true enable
     */
    public boolean setDialogClarity(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554451, enable);
    }

    /**
     * to check whether tru bass is enable
     * 
     * @return is true enable
     */
    public boolean isTruBassEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554452);
    }

    /**
     * to set tru bass
     * 
     * @param enable is true enable
     */
    public boolean setTruBass(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554452, enable);
    }

    /**
     * to get balance
     * 
     * @return balance
     */
    public int getBalance() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554434);
    }

    /**
     * to set balance
     * 
     * @param balance
     */
    public boolean setBalance(int balance) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554434, balance);
    }

    /**
     * to check whether surround mode is enable
     * 
     * @return is true enable
     */
    public boolean isSurroundModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554436);
    }

    /**
     * to set surround mode
     * 
     * @param mode is enable
     */
    public boolean setSurroundMode(boolean mode) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554436, mode);
    }

    /**
     * to get spdif out mode
     * 
     * @return spdif out mode
     */
    public int getSpdifOutMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554438);
    }

    /**
     * to set spdif out mode
     * 
     * @param spdifOutMode
     */
    public boolean setSpdifOutMode(int spdifOutMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554438, spdifOutMode);

    }

    /**
     * to get equaliizer value array
     * 
     * @return equalizer values
     */
    public int[] getEqualizerValue() {
        // The whole equalizer is read as one int array under a single key. The element count and
        // order are whatever the configuration service defines.
        return getConfigurationIntArrayValue(mConfigurationRemoteService, mSourceRemoteService,
                33554439);

    }

    /**
     * to set equalizer value array
     * 
     * @param equalizerIntValue
     */
    public boolean setEqualizerValue(int[] equalizerIntValue) {
        // The array is handed to the base helper as given, and the same key is used as for
        // reading.
        return setConfigurationIntArrayValue(mConfigurationRemoteService, mSourceRemoteService,
                33554439, equalizerIntValue);
    }

    /**
     * to set sppeaker mode
     * 
     * @param speakerMode : speaker mode
     */
    public boolean setSpeakerMode(int speakerMode) {
        // Speaker mode shares key 33554442 with getSpeakerMode.
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554442, speakerMode);
    }

    /**
     * to get speaker mode
     * 
     * @return speaker mode
     */
    public int getSpeakerMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554442);
    }

    /**
     * to get sound field
     * 
     * @return sound field
     */
    public int getSoundField() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554437);
    }

    /**
     * to set sound field
     * 
     * @param soundField : sound field
     */
    public boolean setSoundField(int soundField) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554437, soundField);
    }

    /**
     * to set magic audio video system
     * 
     * @param enable : is true enable
     */
    public boolean setMagicAudioVideoSystem(boolean enable) {
        // Setter and getter share key 33554440.
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554440, enable);
    }

    /**
     * to check whether magic audio video system is enable
     * 
     * @return true is enable
     */
    public boolean isMagicAudioVideoSystemEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554440);
    }

    /**
     * to get audio sync delay
     * 
     * @return audio sync delay
     */
    public int getAudioSyncDelay() {
        // Audio sync delay shares key 33554441 with setAudioSyncDelay.
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554441);
    }

    /**
     * to set audio sync delay
     * 
     * @param audioSyncDelay : audio sync delay
     */
    public boolean setAudioSyncDelay(int audioSyncDelay) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554441, audioSyncDelay);
    }

    /**
     * to get earphone volume
     * 
     * @return earphone volume
     */
    public int getEarPhoneVolume() {
        // Earphone volume has its own key (33554447), separate from main volume (33554446).
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554447);
    }

    /**
     * to set earphone volume
     * 
     * @param earPhoneVolume
     */
    public boolean setEarPhoneVolume(int earPhoneVolume) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554447, earPhoneVolume);
    }

    /**
     * check whether is recording
     * 
     * @return true if recording
     */
    public boolean getIsRecording() {
        // This returns false when unbound or on failure, the same as "not recording".
        boolean retval = false;

        try {
            if (checkServiceBound(mAudioRemoteService)) {
                retval = mAudioRemoteService.getIsRecording();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getIsRecording():", e);
        }
        return retval;
    }

    /**
     * check whether is pip audio output
     * 
     * @return true if pip audio output is enabled
     */
    public boolean isPipAudioOutputEnabled() {
        // This returns false when unbound or on failure, the same as disabled.
        boolean retval = false;
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                retval = mAudioRemoteService.isPipAudioOutputEnabled();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isPipAudioOutputEnabled():", e);
        }
        return retval;
    }

    /**
     * to set pip audio output
     * 
     * @param pipAudio
     */
    public boolean setPipAudioOutput(boolean pipAudio) {
        // This returns false when unbound, on RemoteException, or when the service reports
        // failure.
        boolean retval = false;
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                retval = mAudioRemoteService.setPipAudioOutput(pipAudio);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipAudioOutput():", e);
        }
        return retval;
    }

    /**
     * to get hdmiarc status
     * 
     * @return hdmi arc status
     */
    public boolean getHdmiARCStatus() {
        // HDMI ARC status is read through the configuration helper, not the audio service, using
        // key 33554460.
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554460);
    }

    /**
     * set hdmi arc status
     * 
     * @param hdmiARCStatus
     */
    public boolean setHdmiARCStatus(boolean hdmiARCStatus) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554460, hdmiARCStatus);
    }

    /**
     * to get audio output device
     * 
     * @return audio output device
     */
    public int getAudioOutputDevice() {
        // The output device uses key 33554459, shared with setAudioOutputDevice.
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554459);
    }

    /**
     * to set audio outout device
     * 
     * @param audioOutputDevice
     */
    public boolean setAudioOutputDevice(int audioOutputDevice) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554459, audioOutputDevice);
    }

    /**
     * to set microphone
     * 
     * @param micDevice
     */
    public void setMicDevice(int micDevice) {
        // No result is returned. If the audio service is unbound, the request is silently dropped.
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                mAudioRemoteService.setMicDevice(micDevice);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setMicDevice():", e);
        }
    }

    /**
     * to get microphone
     * 
     * @return microphone device
     */
    public int getMicDevice() {
        // This returns 0 when the audio service is unbound or the call fails, so 0 cannot be told
        // apart from a real device value of 0.
        int micDevice = 0;
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                micDevice = mAudioRemoteService.getMicDevice();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getMicDevice():", e);
        }
        return micDevice;
    }

    /**
     * to set dolby compression
     * 
     * @param dolbyCompressionMode
     */
    public boolean setDolbyCompressionMode(int dolbyCompressionMode) {
        // Dolby compression shares key 33554461 with its getter.
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554461, dolbyCompressionMode);
    }

    /**
     * to get dolby compression
     * 
     * @return dolby compression mode
     */
    public int getDolbyCompressionMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554461);
    }

    /**
     * to get current streamtype
     * 
     * @return current stream type, -1 if unavailable
     */
    public int getCurrentStreamType() {
        // This returns -1 when the audio service is unbound or the call throws. Any other value
        // comes from the service.
        int streamType = -1;
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                streamType = mAudioRemoteService.getCurrentStreamType();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentStreamType():", e);
        }
        return streamType;
    }
}
