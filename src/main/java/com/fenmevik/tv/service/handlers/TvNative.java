/*
 * Declares the Java side of a JNI bridge into the native library loaded at class initialization,
 * grouped by name prefix into system, audio, analog and digital channel, config, CI, source,
 * picture and factory calls. Every call is a static method that returns an int status, so any
 * other result can come back only through the argument objects it is given (ConfigValue, channel
 * info, stats, lists, wrappers and arrays). Callers hand JNIEvent listeners to the register and
 * callback methods, and the native side reports through them. All synchronized members lock
 * TvNative.class, so these calls run one at a time across threads. The only Java logic is a
 * one-way gate on digital channel-select callback registration.
 */
package com.fenmevik.tv.service.handlers;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.ChannelCountInfo;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.JNIEvent;
import com.fenmevik.tv.common.VideoInfo;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvSubtitleInfo;
import com.fenmevik.tv.dtv.EpgEventInfo;
import com.fenmevik.tv.dtv.FrequencyRange;
import com.fenmevik.tv.picture.ScreenShotInfo;

import java.util.List;

/**
 * TvNative
 * <p>
 * TvNative wrapper native interface for tv services
 * </p>
 */
public class TvNative {

    /**
     * Gate read and written only inside the synchronized dtv_registerChannelSelectCallback. It
     * starts true and can only go from true to false, because the write happens only while it is
     * true. Nothing here sets it back, so the refusal lasts for the rest of the process.
     */
    private static boolean sAllowChannelSelectCallbackRegistrations = true;

    /**
     * Takes the listener for data read from the external control path, which is the counterpart of
     * the write, status and turn-off calls that follow.
     */
    public static synchronized native int system_registerReadExternelControlCallbacks_native(
            JNIEvent externalControlListener);

    public static synchronized native int system_initExternalCommandControl_native();

    public static synchronized native int system_turnOffExternalControl_native();

    /**
     * The len argument is passed separately from buffer, so the caller must keep it within
     * buffer.length.
     */
    public static synchronized native int system_writeToExternalControl_native(int key, byte[] buffer,
            int len);

    public static synchronized native int system_getExternalControlStatus_native(ConfigValue status);

    public static synchronized native int system_setScreenShutdownState_native(boolean param1, boolean param2,
            int param3);

    public static synchronized native int system_upgradePeripheralDevice_native(String filePath, int deviceId,
            String deviceName);

    public static synchronized native int system_getPeripheralDeviceVersion_native(int deviceId, ConfigValue version);

    public static synchronized native int system_setVideoMuteBlue_native(boolean enable);

    public static synchronized native int system_updateBacklightDriver_native();

    public static synchronized native int system_updateFrc_native();

    /**
     * With an int return, a textual reply can come back only through the String[] the caller
     * passes in.
     */
    public static synchronized native int system_oemCommandInterface_native(String commandType, String[] response);

	public static synchronized native int audio_setPipAudioOutput_native(boolean enable);

	public static synchronized native int audio_isPipAudioOutputEnabled_native(Boolean enable);

	public static synchronized native int audio_getCurrentStreamType_native(ConfigValue channelName);

	public static synchronized native int audio_setMuteFlag_native(boolean isMute);

	public static synchronized native int audio_getMuteFlag_native(Boolean isMute);

	public static synchronized native int atv_manualScanContinue_native(int param);

	public static synchronized native int atv_cancelScan_native();

	/**
	 * The analog scan takes five listeners, including an error one, while the digital scan
	 * registration takes four.
	 */
	public static synchronized native int atv_registerScanCallbacks_native(JNIEvent onStartCallback,
			JNIEvent onProgressCallback, JNIEvent onChannelFoundCallback,
			JNIEvent onCompleteCallback, JNIEvent onErrorCallback);

	public static synchronized native int atv_getChannelCountWithIds_native(ChannelCountInfo channelCountInfo);

	public static synchronized native int atv_createChannel_native(AtvChannelInfo channelInfo);

	public static synchronized native int atv_updateChannel_native(AtvChannelInfo channelInfo);

	public static synchronized native int atv_cleanChannelStorage_native();

	public static synchronized native int atv_startScan_native(AtvScanParameters scanParameters);

	public static synchronized native int atv_selectChannel_native(AtvChannelInfo channelInfo);

	public static synchronized native int atv_getChannel_native(AtvChannelInfo channelInfo);

	public static synchronized native int atv_setCurrentChannel_native(AtvChannelInfo channelInfo);

	public static synchronized native int atv_deleteChannel_native(AtvChannelInfo channelInfo);

	public static synchronized native int atv_fineTune_native(AtvChannelInfo channelInfo);

	public static synchronized native int atv_fineTuneSave_native(AtvChannelInfo channelInfo);

	/**
	 * Unlike its digital counterpart, this analog registration has no Java gate and goes straight
	 * to native code on every call.
	 */
	public static synchronized native int atv_registerChannelSelectCallback_native(JNIEvent channelSelectListener);

	// Once registered with unregister == true, further registrations are refused.
	public static synchronized int dtv_registerChannelSelectCallback(JNIEvent channelSelectListener,
			boolean unregister) {
		// A refused call returns -1 without reaching native code, so callers cannot tell a refusal
		// from a native status of -1.
		int status = -1;
		if (sAllowChannelSelectCallbackRegistrations) {
			// The flag is cleared before the native call, so the call that passes unregister=true
			// is itself still forwarded. For example, calls with (L1,false), then (L2,true), then
			// (L3,false) forward L1 and L2, and the third call returns -1.
			sAllowChannelSelectCallbackRegistrations = !unregister;
			// The native result becomes the return value only when the gate was open.
			status = dtv_registerChannelSelectCallback_native(channelSelectListener);
		}
		return status;
	}

	/**
	 * Private and not synchronized itself, so the public wrapper is the only way in, and it
	 * already holds the class lock and applies the gate.
	 */
	private static native int dtv_registerChannelSelectCallback_native(JNIEvent channelSelectListener);

	/**
	 * The get, set and normalize calls all take an input source and a config key. The ConfigValue
	 * acts as the out-value for get, the content for set and the range for normalize.
	 */
	public static synchronized native int config_getOption_native(int inputSrc,
			int configKey, ConfigValue value);

	public static synchronized native int config_setOption_native(int inputSrc,
			int configKey, ConfigValue content);

	public static synchronized native int config_normalizeOption_native(int inputSrc,
			int configKey, ConfigValue range);
	
	public static synchronized native int ci_setCallback_native(JNIEvent ciArgs);

	/**
	 * Any reply text can return only through the caller's StringBuffer, which is mutable, unlike
	 * String.
	 */
	public static synchronized native int ci_command_native(String command,
			StringBuffer value);

	public static synchronized native int source_setOutputFullscreen_native();

	/**
	 * The main screen rectangle is given as origin plus width and height, while the PiP rectangle
	 * that follows is given as four edges. Callers must not mix the two forms.
	 */
	public static synchronized native int source_setScreenOutputRect_native(int srcX, int srcY,
			int destW, int destH);

	public static synchronized native int source_setPipScreenOutputRect_native(int left,
			int top, int right, int bottom);

	public static synchronized native int source_setPipStatus_native(boolean enable);

	public static synchronized native int source_setPipSource_native(int srcType);

	public static synchronized native int source_setCurrentInputSource_native(int srcType);

	public static synchronized native int source_getSignalQuality_native(int srcType,
			ConfigValue param);

	public static synchronized native int source_getSignalLevel_native(int srcType,
			ConfigValue param);

	public static synchronized native int source_getInputSourceStatus_native(int srcType,
			ConfigValue param);

	public static synchronized native int source_getPipSourceStatus_native(
			Integer status);

	public static synchronized native int source_getCurrentVideoInfo_native(
			VideoInfo videoInfo);

	public static synchronized native int source_getPipVideoInfo_native(VideoInfo videoInfo);

	/**
	 * These getters receive their outputs as boxed arguments in the same order as the matching
	 * setters.
	 */
	public static synchronized native int source_getScreenOutputRect_native(Integer srcX,
			Integer srcY, Integer destW, Integer destH);

	public static synchronized native int source_getPipScreenOutputRect_native(Integer left,
			Integer top, Integer right, Integer bottom);

	public static synchronized native int source_getPipSource_native(Integer srcType);

	/**
	 * Takes an array of listeners, whereas most other register methods take fixed, named JNIEvent
	 * parameters.
	 */
	public static synchronized native int source_setCallback_native(JNIEvent[] jniCallbacks);

	public static synchronized native int source_isPipEnabled_native(Boolean enable);

	public static synchronized native int source_getConectedSources_native(ConfigValue param);

	public static synchronized native int source_stopOutput_native();

	public static synchronized native int picture_getDemoMode_native(
			ConfigValue currentDemoMode);
	
	public static synchronized native int picture_setDemoMode_native(int demoTypeToSet);
	
	public static synchronized native int picture_autoAdjustVga_native();
	
	/**
	 * Takes a target path, an info object and a JNIEvent, so the capture can report back through
	 * the callback as well as through the returned status.
	 */
	public static synchronized native int picture_takeScreenShot_native(String path, ScreenShotInfo param, JNIEvent callback);
	
	public static synchronized native int picture_isImageFreezeEnabled_native(ConfigValue param);
	
	public static synchronized native int picture_setImageFreeze_native(boolean enable);
	
	public static synchronized native int factory_getLvdsData_native(int address, Integer param);
	
	public static synchronized native int factory_setLvdsData_native(int address, int param);
	
	public static synchronized native int factory_getDdrData_native(int address, Integer param);
	
	public static synchronized native int factory_setDdrData_native(int address, int param);
	
	/**
	 * Gain is read into a ConfigValue but written from an int[], so the get and set sides use
	 * different shapes.
	 */
	public static synchronized native int factory_getAmpGain_native(int source, int index, ConfigValue param);
	
	public static synchronized native int factory_setAmpGain_native(int source, int index, int[] param);
	
	public static synchronized native int factory_showSnowAsNoSignal_native(int source, boolean enable);
	
	public static synchronized native int factory_autoAdc_native(int[] param);
	
	/**
	 * The write takes both an offset and a size, and the read takes an offset and a length, so the
	 * caller sizes the transfer explicitly in both directions.
	 */
	public static synchronized native int factory_writeDatatoEEprom_native(int address, int offset, int size, ConfigValue value);
	
	public static synchronized native int factory_readDatafromEEprom_native(int address, int offset, int len, ConfigValue param);
	
	public static synchronized native int factory_resetConfig_native(int param);
	
	public static synchronized native int factory_setBlueMute_native(int param, boolean enable);
	
	public static synchronized native int dtv_registerEventInfoUpdateCallbacks_native(JNIEvent callback);
	
	/**
	 * The eventsList is the output container for up to count events from the given time for the
	 * given channel. The caller supplies the list.
	 */
	public static synchronized native int dtv_getEventInfo_native(DtvChannelInfo channelInfo, long time, int count, List<EpgEventInfo> eventsList);
	
	/**
	 * The whole channel list is passed together with one activation time.
	 */
	public static synchronized native int dtv_setEpgActiveWindow_native(List<DtvChannelInfo> channelInfoList, long timeToActivate);
	
	public static synchronized native int dtv_getPFEvents_native(DtvChannelInfo channelInfo, List<EpgEventInfo> eventsList);
	
	public static synchronized native int dtv_setPFEpgChannel_native(DtvChannelInfo channelInfo);
	
	public static synchronized native int dtv_cleanChannelStorage_native();
	
	public static synchronized native int dtv_createChannel_native(DtvChannelInfo channelInfo);
	
	public static synchronized native int dtv_updateChannel_native(DtvChannelInfo channelInfo);
	
	public static synchronized native int dtv_deleteChannel_native(DtvChannelInfo channelInfo);
	
	public static synchronized native int dtv_getChannel_native(DtvChannelInfo channelInfo);
	
	public static synchronized native int dtv_getChannelStats_native(DtvChannelsStats channelStats);
	
	public static synchronized native int dtv_getChannelCountWithIds_native(ChannelCountInfo channelCountInfo);
	
	public static synchronized native int dtv_setCurrentChannel_native(DtvChannelInfo channelInfo);
	
	public static synchronized native int dtv_startScan_native(DtvScanParameters scanParameters);
	
	/**
	 * Four scan listeners, with no error callback, unlike the analog registration.
	 */
	public static synchronized native int dtv_registerScanCallbacks_native(JNIEvent onStartCallback, JNIEvent onProgressCallback, JNIEvent onChannelFoundCallback, JNIEvent onCompleteCallback);
	
	public static synchronized native int dtv_cancelScan_native();
	
	public static synchronized native int dtv_registerDtvStandardSelectCallback_native(JNIEvent callback);
	
	public static synchronized native int dtv_getDtvStandardType_native(ConfigValue standardType);
	
	public static synchronized native int dtv_setDtvStandardType_native(int standardType);
	
	public static synchronized native int dtv_getCurrentAudioStreamType_native(ConfigValue param);
	
	public static synchronized native int dtv_getCurrentAudioInfo_native(DtvAudioInfo audioInfo);
	
	public static synchronized native int dtv_setDtvAudioLangByIndex_native(int audioLanguage);
	
	public static synchronized native int dtv_getCurrentAudioPath_native(ConfigValue audioPath);
	
	public static synchronized native int dtv_setCurrentAudioPath_native(int audioPath);
	
	public static synchronized native int dtv_setCurrentSubtitleLang_native(int subtitleLanguage);
	
	public static synchronized native int dtv_getCurrentSubtitleInfo_native(DtvSubtitleInfo subtitle);
	
	public static synchronized native int dtv_getCurrentVideoStreamType_native(ConfigValue param);
	
	public static synchronized native int  dtv_selectChannel_native(DtvChannelInfo channelInfo);
	
	/**
	 * The current time can come back only through the Long argument.
	 */
	public static synchronized native int dtv_getDtvCurrentTime_native(Long param);
	
	public static synchronized native int dtv_lockDigitalTuner_native(int frequency);
	
	public static synchronized native int dtv_unlockDigitalTuner_native(int frequency);
	
	public static synchronized native int dtv_getFrequencyRange_native(String key, FrequencyRange frequencyRange);
	
	public static synchronized native int dtv_setDvbcExchangeData_native(int dataType, int[] data);
	
	/**
	 * A generic callback registration with no domain prefix, separate from the per-domain register
	 * methods.
	 */
	public native static synchronized int setCallback_native(JNIEvent callback);

	static {
		// Runs once when the class is initialized, before any native method can be called. If the
		// library cannot be loaded, the class fails to initialize and none of these methods is
		// usable.
		System.loadLibrary("tvservicesframework_jni");
	}
}
