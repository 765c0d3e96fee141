package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.ICaptureScreenShotStatusListener;
import com.fenmevik.tv.common.VideoInfo;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.IPictureRemoteService;
import com.fenmevik.tv.service.IPictureServiceObserver;
import com.fenmevik.tv.service.ISourceRemoteService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles configuration of {@link PictureService} and video-related information
 * from {@link SourceService}.
 */
public class PictureManager extends BaseManager {
    private static final String TAG = PictureManager.class.getSimpleName();
    private static boolean DEBUG = false;

    /**
     * One observer instance is kept for the manager's lifetime, so the same object is both
     * registered and later unregistered on the picture service.
     */
    private IPictureServiceObserver mServiceObserver = new ServiceObserver();
    /**
     * Listeners are held by this manager and are only notified through ServiceObserver.
     */
    private List<ICaptureScreenShotStatusListener> mCaptureScreenShotStatusListeners = new CopyOnWriteArrayList<ICaptureScreenShotStatusListener>();

    /**
     * Null until PictureService connects, and reset to null when it disconnects.
     */
    private IPictureRemoteService mPictureRemoteService;
    /**
     * Null until SourceService connects. is3dDisplaying and the configuration helpers depend on
     * it.
     */
    private ISourceRemoteService mSourceRemoteService;

    /** 15 seconds */
    public static final long EXTIRATIONTIME = 15 * 1000;
    /**
     * Set on connect and cleared on disconnect. It is null until ConfigurationService binds, and
     * every configuration getter and setter receives it as is.
     */
    private IConfigurationRemoteService mConfigurationRemoteService;
    private IConfigurationServiceObserver mConfigurationServiceObserver;

    PictureManager(Context context) {
        super(context);
        // Three separate bindings are made. Each connection calls onServiceBound, and
        // checkAllServicesBound requires all three, so the manager counts as ready only after the
        // last of the three connects, in whatever order they arrive.
        if (!createServiceBinding(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                mConfigurationRemoteService = IConfigurationRemoteService.Stub.asInterface(binder);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: "
                        + mConfigurationRemoteService);

                // A new observer is created on every connect. disconnect unregisters whichever
                // instance is held at that moment, so a reconnect replaces the reference that
                // unregistration uses.
                mConfigurationServiceObserver = new ConfigurationServiceObserver();
                try {
                    // Registration is skipped when asInterface yields null, but onServiceBound is
                    // still called so the base class re-evaluates readiness.
                    if (mConfigurationRemoteService != null) {
                        mConfigurationRemoteService.registerObserver(mConfigurationServiceObserver);
                        if (DEBUG) Log.d(TAG, "RegisterObserver Finished.....");
                    }
                } catch (android.os.RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }
               
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // onServiceUnbound runs while the field still holds the old proxy. The field is
                // cleared afterwards, so calls made after that point see the service as unbound.
                onServiceUnbound();
                mConfigurationRemoteService = null;
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: "
                        + mConfigurationRemoteService);
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.ConfigurationService")) {
            // Binding failure is only logged. The constructor continues, and the manager simply
            // never reaches the all-bound state.
            Log.e(TAG, "ConfigurationService binding FAILED.");
        }

        if (!createServiceBinding(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                mPictureRemoteService = IPictureRemoteService.Stub.asInterface(binder);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: " + mPictureRemoteService);

                try {
                    // The observer is registered so capture status callbacks reach
                    // mCaptureScreenShotStatusListeners. A RemoteException here is only logged,
                    // and onServiceBound still runs.
                    mPictureRemoteService.registerObserver(mServiceObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to register source observer:", e);
                }

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onServiceUnbound();
                mPictureRemoteService = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mPictureRemoteService);
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.PictureService")) {
            // Only logged, and construction still completes without this service.
            Log.e(TAG, "PictureService binding FAILED.");
        }

        if (!createServiceBinding(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                mSourceRemoteService = ISourceRemoteService.Stub.asInterface(binder);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: " + mSourceRemoteService);

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onServiceUnbound();
                mSourceRemoteService = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mSourceRemoteService);
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SourceService")) {
            // Only logged, and construction still completes without this service.
            Log.e(TAG, "SourceService binding FAILED.");
        }
    }

    @Override
    protected boolean checkAllServicesBound() {
        // Only the configuration service goes through checkServiceBound. The picture and source
        // services count as bound merely by having a non-null proxy. A RemoteException during the
        // check leaves the result false.
        boolean allBound = false;

        boolean configurationServiceBinded = false;
        try {
            configurationServiceBinded = checkServiceBound(mConfigurationRemoteService);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", e);
        }

        allBound = configurationServiceBinded && mPictureRemoteService != null
                && mSourceRemoteService != null;

        return allBound;
    }

    /**
     * @hide {inheritDoc}
     */
    @Override
    public void disconnect() {
        // Observers are unregistered before super.disconnect, while the proxies are still held. A
        // failure on one is logged and does not stop the other from being unregistered.
        if (mPictureRemoteService != null) {
            try {
                mPictureRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to unregister picture observer:", e);
            }
        }
        if (mConfigurationRemoteService != null) {
            try {
                mConfigurationRemoteService.unregisterObserver(mConfigurationServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        super.disconnect();
    }

    /**
     * Gets the current picture mode
     */
    public int getPictureMode() {
        // Each getter and setter pair must use the same configuration id. Every setting here is
        // read and written through the shared base-class helpers, with the configuration service
        // and the source service passed together.
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331654);
    }

    /**
     * Sets the current picture mode
     * 
     * @param mode The picture mode
     * @return <code>true</code> if a valid picture mode is used,
     *         <code>false</code> otherwise.
     */
    public boolean setPictureMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331654, mode);
    }

    public int getZoomMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331663);
    }

    public boolean setZoomMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331663, mode);
    }

    /**
     * @return the current value of brightness
     */
    public int getBrightness() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331649);
    }

    /**
     * Sets the brightness value.
     * 
     * @param value The brightness value.
     * @return <code>true</code> if a valid brightness value is set,
     *         <code>false</code> otherwise.
     */
    public boolean setBrightness(int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331649, value);
    }

    /**
     * @return The current value of contrast.
     */
    public int getContrast() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331650);
    }

    /**
     * Sets the contrast value.
     * 
     * @param value The contrast value.
     * @return <code>true</code> if a valid contrast value is set,
     *         <code>false</code> otherwise.
     */
    public boolean setContrast(int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331650, value);
    }

    /**
     * @return The current value of saturation.
     */
    public int getSaturation() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331651);
    }

    /**
     * Sets the saturation value.
     * 
     * @param value The saturation value.
     * @return <code>true</code> if a valid saturation value is set,
     *         <code>false</code> otherwise.
     */
    public boolean setSaturation(int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331651, value);
    }

    /**
     * @return The current value of sharpness.
     */
    public int getSharpness() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331652);
    }

    /**
     * Sets the sharpness value.
     * 
     * @param value The sharpness value.
     * @return <code>true</code> if a valid sharpness value is set,
     *         <code>false</code> otherwise.
     */
    public boolean setSharpness(int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331652, value);
    }

    /**
     * @return The current value of hue.
     */
    public int getHue() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331653);
    }

    /**
     * Sets the hue value.
     * 
     * @param value The hue value.
     * @return <code>true</code> if a valid hue value is set,
     *         <code>false</code> otherwise.
     */
    public boolean setHue(int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331653, value);
    }

    public int getCustomBacklight() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331671);
    }

    public boolean setCustomBacklight(int value) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331671, value);
    }

    public int getBacklightMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331670);
    }

    public boolean setBacklightMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331670, mode);
    }

    public int getColorTemperature() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331655);
    }

    public boolean setColorTemperature(int temperature) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331655, temperature);
    }

    /**
     * @return The current value of noiseReduction.
     */
    public int getNoiseReduction() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331656);
    }

    public boolean setNoiseReduction(int level) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331656, level);
    }

    public int getMweMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331669);
    }

    public boolean setMweMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331669, mode);
    }

    /**
     * @return the current value of HorizontalPosition.
     */
    public int getHorizontalPosition() {
        // Geometry values go through getGeomConfiguration, which currently forwards to the same
        // integer configuration call as the other settings.
        return getGeomConfiguration(50331658);
    }

    /**
     * Sets the Horizontal Position of the screen.
     * 
     * @param position the horizontal position.
     * @return <code>true</code> if the position set, <code>false</code>
     *         otherwise.
     */
    public boolean setHorizontalPosition(int position) {
        return setGeomConfiguration(50331658, position);
    }

    /**
     * Sets the Vertical Position of the screen.
     * 
     * @param position the vertical position.
     * @return <code>true</code> if the position set, <code>false</code>
     *         otherwise.
     */
    public boolean setVerticalPosition(int position) {
        return setGeomConfiguration(50331659, position);
    }

    /**
     * @return the current value of VerticalPosition.
     */
    public int getVerticalPosition() {
        return getGeomConfiguration(50331659);
    }
    
    /**
	 * @return the current horizontal position value when in VGA format.
	 */
	public int getVgaModeHorizontalPosition() {
		// The VGA positions use their own ids, separate from the ones used by
		// getHorizontalPosition and getVerticalPosition.
		return getConfigurationIntValue(mConfigurationRemoteService,
				mSourceRemoteService,
				50331672);
	}

	/**
	 * Sets the horizontal position value when in VGA format.
	 * 
	 * @param position
	 *            the horizontal position value
	 * @return <code>true</code> if a valid value is set,<code>false</code>
	 *         otherwise
	 */
	public boolean setVgaModeHorizontalPosition(int position) {
		return setConfigurationIntValue(mConfigurationRemoteService,
				mSourceRemoteService,
				50331672, position);
	}

	public boolean setVgaModeVerticalPosition(int position) {
		return setConfigurationIntValue(mConfigurationRemoteService,
				mSourceRemoteService,
				50331673, position);
	}

	public int getVgaModeVerticalPosition() {
		return getConfigurationIntValue(mConfigurationRemoteService,
				mSourceRemoteService,
				50331673);
	}

    public int getHorizontalSize() {
        return getGeomConfiguration(50331660);
    }

    /**
     * Sets the horizontal video size.
     * 
     * @param size The horizontal video size.
     * @return <code>true</code> if the horizontal size set,<code>false</code>
     *         otherwise.
     */
    public boolean setHorizontalSize(int size) {
        return setGeomConfiguration(50331660, size);
    }

    public int getVerticalSize() {
        return getGeomConfiguration(50331661);
    }

    /**
     * Sets the vertical video size.
     * 
     * @param size The vertical video size.
     * @return <code>true</code> if the vertical size set,<code>false</code>
     *         otherwise.
     */
    public boolean setVerticalSize(int size) {
        return setGeomConfiguration(50331661, size);
    }

    /**
     * @return current clock configuration value.
     */
    public int getPCModeClock() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331665);
    }

    /**
     * Sets the clock configuration value.
     * 
     * @param clock the clock value
     * @return <code>true</code> if the configuration value set
     *         <code>false</code> otherwise.
     */
    public boolean setPCModeClock(int clock) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331665, clock);
    }

    /**
     * @return The current PC Mode phase configuration value.
     */
    public int getPCModePhase() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331664);
    }

    /**
     * Sets the VGA phase configuration value.
     * 
     * @param phase the phase value
     * @return <code>true</code> if the configuration value set
     *         <code>false</code> otherwise.
     */
    public boolean setPCModePhase(int phase) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331664, phase);
    }

    /**
     * Starts VGA auto-adjust.
     * 
     * @return <code>true</code> if auto-adjust started successfully, <code>
     *         false</code> otherwise
     */
    public boolean autoAdjustVga() {
        // Returns false both when the picture service is not bound and when the remote call
        // throws, so callers cannot tell these cases apart from a refused request.
        try {
            if (checkServiceBound(mPictureRemoteService))
                return mPictureRemoteService.autoAdjustVga();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in autoAdjustVga():", e);
        }

        return false;
    }

    /**
     * Enable/disable Image Freeze functionality.
     * 
     * @return <code>true</code> if successfully set, <code>false</code>
     *         otherwise
     */
    public boolean setImageFreeze(boolean enable) {
        try {
            if (checkServiceBound(mPictureRemoteService))
                return mPictureRemoteService.setImageFreeze(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setImageFreeze():", e);
        }

        return false;
    }

    /**
     * Get current ImageFreeze status
     * 
     * @return Current ImageFreeze status, represented by {@link Boolean} value
     */
    public boolean isImageFreezeEnabled() {
        try {
            // A false result may also mean the service is unbound or unreachable, not only that
            // freeze is disabled.
            if (checkServiceBound(mPictureRemoteService))
                return mPictureRemoteService.isImageFreezeEnabled();
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isImageFreezeEnabled():", e);
        }

        return false;
    }

    /**
     * Takes a screenshot and store it as file.
     * 
     * @param fileStorePath The output file that screenshot will be stored to
     * @return <code>true</code> if screenshot is successfully taken.
     */
    public boolean takeScreenShot(String fileStorePath, boolean needTakeVideoLayer,
            boolean needTakeGraphicLayer) {
        boolean result = false;
        // Null and empty paths are rejected locally, so the remote service never receives them.
        if (fileStorePath == null || fileStorePath.isEmpty()) {
            Log.e(TAG, "File Store Path can not be null or empty");
            return result;
        }

        try {
            // result stays false when the service is unbound, so false does not necessarily mean a
            // capture was attempted.
            if (checkServiceBound(mPictureRemoteService))
                result = mPictureRemoteService.takeScreenShot(fileStorePath,
                        needTakeVideoLayer, needTakeGraphicLayer);
        } catch (RemoteException e) {
            // The detailed message with the path and flags is logged only in debug builds. The
            // short error below is always logged.
            if (DEBUG)
                Log.e(TAG, "takeScreenShot failed! FileStorePath[" + fileStorePath
                        + "],Animation[:" + needTakeVideoLayer + "]Graphic[" + needTakeGraphicLayer
                        + "]", e);
            Log.e(TAG, "Remote Exception caught in takeScreenShot():", e);
        }

        return result;
    }

    public int getSkinTone() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331657);
    }

    public boolean setSkinTone(int skinTone) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331657, skinTone);
    }

    /**
     * Sets the HDMI range.
     * 
     * @param hdmiRange The HDMI range to apply.
     * @return <code>true</code> if the range set,<code>false</code> otherwise.
     */
    public boolean setHdmiRange(int hdmiRange) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331667, hdmiRange);
    }

    /**
     * Get current HDMI range configuration
     * 
     * @return HDMI Range configuration value
     */
    public int getHdmiRange() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331667);
    }

    /**
     * Set the HDMI signal mode.
     * 
     * @param hdmiMode The HDMI mode to apply.
     * @return <code>true</code> if the mode set,<code>false</code> otherwise.
     */
    public boolean setHdmiMode(int hdmiMode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331668, hdmiMode);
    }

    /**
     * Get current HDMI mode configuration
     * 
     * @return the current HDMI mode.
     */
    public int getHdmiMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331668);
    }

    /**
     * @return the 3D Format information.
     */
    public int autoDetect3DTag() {
        // autoDetect3DTag reads the same detected-tag id that is3dDisplaying compares against 0
        // and 2048.
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331703);
    }

    /**
     * Enable/disable 3D mode. Use {@link #set3DMode(int)} to change the 3D
     * mode.
     * 
     * @param enabled <code>true</code> to apply 3D mode, <code>false</code> to
     *            disable 3D mode
     * @return <code>true</code> if successfully set, <code>false</code>
     *         otherwise.
     */
    public boolean set3DSwitch(boolean enabled) {
        // Boolean settings use the boolean helpers, but set3DSwitch and is3DSwitchEnabled must
        // still share one id.
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331675, enabled);
    }

    /**
     * @return <code>true</code> if 3D mode is enabled.
     */
    public boolean is3DSwitchEnabled() {
        // Reads back the same id written by set3DSwitch.
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331675);
    }

    /**
     * Gets the 3D mode configuration.
     * 
     * @return the current 3D mode
     */
    public int get3DMode() {
        // get3DMode reads the same id that is3dDisplaying checks against its 0 to 512 range.
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331676);
    }

    /**
     * Set current 3D format.
     * 
     * @param mode The 3D mode to apply.
     * @return <code>true</code> if the format information set,
     *         <code>false</code> otherwise.
     */
    public boolean set3DMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331676, mode);
    }

    /**
     * Get 3D depth configuration.
     * 
     * @return 3D Depth configuration.
     */
    public int get3DDepth() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331677);
    }

    /**
     * Set 3D depth.
     * 
     * @param depth The depth to set for 3D mode.
     * @return <code>true</code> if set
     */
    public boolean set3DDepth(int depth) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331677, depth);
    }

    /**
     * Get current 3D view point configuration.
     * 
     * @return The 3D view point currently in use, represented by an
     *         {@link Integer} value.
     */
    public int get3DViewPoint() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331678);
    }

    /**
     * Set 3D view point.
     * 
     * @param viewPoint The viewpoint to apply.
     * @return <code>true</code> if set
     */
    public boolean set3DViewPoint(int viewPoint) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331678, viewPoint);
    }

    /**
     * Enable/disable 3D left right signal swap.
     * 
     * @param enabled set to <code>true</code> to enable this feature,
     *            <code>false</code> otherwise.
     * @return <code>true</code> if success
     */
    public boolean set3DLeftRightSwap(boolean enabled) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331679, enabled);
    }

    /**
     * @return <code>true</code> if 3D left right swap is enabled,
     *         <code>false</code> otherwise.
     */
    public boolean is3DLeftRightSwapEnabled() {
        // Reads back the same id written by set3DLeftRightSwap.
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331679);
    }

    /**
     * Set 3D to 2D mode.
     * 
     * @param mode The 3D to 2D mode to apply.
     * @return <code>true</code> if set
     */
    public boolean set3Dto2DMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331680, mode);
    }

    /**
     * Get current 3D to 2D mode.
     * 
     * @return The 3D to 2D mode represented by an {@link Integer} value.
     */
    public int get3Dto2DMode() {
        return getConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                50331680);
    }

    /**
     * Set the video luma mode
     * @param mode the video luma mode
     * @return true if set successful, else false
     */
    public boolean setVideoLumaMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService, 50331707, mode);
    }

    /**
     * Get current 3D state.
     * 
     * @return <code>true</code> if 3D content is displayed, <code>false</code>
     *         otherwise.
     */
    public boolean is3dDisplaying() {
        // Both configuration values are read before the SourceService calls and outside the try
        // block. They are only used further down, once a usable VideoInfo exists.
        int current3DMode = getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService,
                50331676);
        int detect3DMode = getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService,
                50331703);
        boolean supportManualSwitch = false;
        VideoInfo videoInfo = null;
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                supportManualSwitch = mSourceRemoteService.is3DManualSwitchSupported();
                videoInfo = mSourceRemoteService.getCurrentVideoInfo();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in is3DDisplaying():", e);
            // A remote failure on either SourceService call makes the whole query report 2D.
            return false;
        }

        // A null VideoInfo covers both a null reply from the service and an unbound SourceService,
        // because videoInfo keeps its initial null when the bound check fails.
        if (videoInfo == null) {
            Log.e(TAG, "Got null VideoInfo");
            return false;
        }

        int videoHeight = videoInfo.getVideoHeight();
        if (DEBUG) {
            Log.d(TAG, "is3dDisplaying(): manual switch support is " + supportManualSwitch
                    + ", current 3d mode is " + current3DMode +
                    ", detect 3D tag is " + detect3DMode
                    + ", video height is " + videoHeight);
        }

        // A height of zero or less is treated as no active video, so 3D is reported off before any
        // mode is looked at.
        if (videoHeight <= 0) {
            return false;
        }

        // Without manual switch support, any signal with a positive height counts as 3D, whatever
        // the mode and tag values read above.
        if (!supportManualSwitch) {
            return true;
        }
        // Any 3D mode outside 0 to 512 is logged and reported as 2D rather than trusted. This
        // check runs only after manual-switch support is confirmed, because without that support
        // the mode value is never consulted.
        if (current3DMode < 0 || current3DMode > 512) {
            Log.w(TAG, "is3dDisplaying(): invalid 3D mode: "
                    + current3DMode + ", treate as 2D signal");
            return false;
        }

        // Mode 0 means 3D is switched off on a set that allows manual switching, so the picture is
        // 2D even if a 3D tag is detected.
        if (current3DMode == 0) {
            return false;
        }

        // Mode 1 defers to the auto-detected tag. Only a tag strictly between 0 and 2048 counts as
        // 3D, so 1 and 2047 return true while 0 and 2048 return false. Every other mode in range
        // reports 3D unconditionally.
        if (current3DMode == 1) {
            return detect3DMode > 0 && detect3DMode < 2048;
        } else {
            return true;
        }
    }

    public boolean isUhdMode() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                0, 50331706);
    }

    /**
     * @hide
     */
    private class ServiceObserver extends IPictureServiceObserver.Stub {

        @Override
        public void onCaptureScreenShotStatusChanged(int status) {

            Log.d(TAG, "#### onCaptureScreenShotStatusChanged status=" + status);

            // Listeners are called in the order they were added, on whatever thread delivers the
            // binder callback.
            for (ICaptureScreenShotStatusListener listener : mCaptureScreenShotStatusListeners) {
                Log.d(TAG, "#### notify onCaptureScreenShotStatusChanged status=" + status);
                listener.onCaptureScreenShotStatusChanged(status);
            }
        }

    }

    /**
     * Adds a {@link ICaptureScreenShotStatusListener} to start listening for
     * screenshot capture status changes.
     */
    public void addListener(ICaptureScreenShotStatusListener captureScreenShotListener) {
        // Null listeners and duplicates are ignored, so each listener receives a given status at
        // most once.
        if (captureScreenShotListener != null
                && !mCaptureScreenShotStatusListeners.contains(captureScreenShotListener)) {
            mCaptureScreenShotStatusListeners.add(captureScreenShotListener);
        }
    }

    /**
     * Removes an existing {@link ICaptureScreenShotStatusListener} to stop
     * listening for screenshot capture status changes.
     */
    public void removeListener(ICaptureScreenShotStatusListener captureScreenShotListener) {
        // Removing a null listener, or one that was never added, does nothing.
        if (captureScreenShotListener != null
                && mCaptureScreenShotStatusListeners.contains(captureScreenShotListener)) {
            mCaptureScreenShotStatusListeners.remove(captureScreenShotListener);
        }
    }

    /**
     * Geometry writes go through this helper so that all position and size setters share one path.
     */
    private boolean setGeomConfiguration(int configId, int value) {
		return setConfigurationIntValue(mConfigurationRemoteService,
				mSourceRemoteService, configId, value);
    }

    /**
     * The read counterpart of setGeomConfiguration, using the same services and the same id.
     */
    private int getGeomConfiguration(int configId) {
		return getConfigurationIntValue(mConfigurationRemoteService,
				mSourceRemoteService, configId);
    }

    // Maps the current source and video format to an index of the geometry configuration table
    @SuppressWarnings("unused")
    private int getIndexOfGeoConfigArray() {
        int videoHeight = 0;
        VideoInfo info = null;
        int currentSource = 2816;

        try {
            if (checkServiceBound(mSourceRemoteService)) {
                currentSource = mSourceRemoteService.getCurrentInputSource();
                currentSource &= ~0xff;
                info = mSourceRemoteService.getCurrentVideoInfo();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught getting source/videoinfo:", e);
            return -1;
        }

        if (info == null) {
            Log.e(TAG, "Coulnd't get the videoInfo for sourceId=" + currentSource);
            return -1;
        }

        videoHeight = info.getVideoHeight();
        boolean progressive = info.isProgressive();

        Log.d(TAG, "Source:" + currentSource + ",VideoHeight:" + videoHeight + ",Progressive:"
                + progressive);

        switch (currentSource) {
            case 256:
                return 1;

            case 512:
                switch (videoHeight) {
                    case 0:
                        return 2;

                    case 480:
                    case 576:
                        return 3;

                    case 720:
                        return 4;

                    case 1080:
                    case 1088: {
                        if (progressive)
                            return 6;
                        else
                            return 5;
                    }

                    default:
                        return -1;
                }

            case 768:
                switch (videoHeight) {
                    case 0:
                        return 7;

                    case 480:
                    case 576:
                        return 8;

                    case 720:
                        return 9;

                    case 1080: {
                        if (progressive)
                            return 11;
                        else
                            return 10;
                    }

                    default:
                        return -1;
                }

            case 1024:
            case 1792:
                return 0;

            case 1280:
                switch (videoHeight) {
                    case 0:
                        return 12;

                    case 480:
                    case 576:
                        return 13;

                    case 720:
                        return 14;

                    case 1080: {
                        if (progressive)
                            return 16;
                        else
                            return 15;
                    }

                    default:
                        return -1;
                }

            case 2816:
                return 17;
            default:
                break;
        }

        return -1;

    }
    /**
     * Configures whether use UHD image view mode or not.
     * 
     * @param on True to enable UHD image view mode, false to disable.
     * @return True if configure success, false if failed.
     */
    public boolean setUHDImageViewMode(boolean on) {
        // Writes a boolean configuration value, like set3DSwitch, through the shared helper with
        // both services.
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                50331705, on);
    }
    
    /**
     * Set picture service demo mode
     * 
     * @param mode
     *            Picture demo mode.
     * @return If set demo mode success ,return true,otherwise return false.
     */
    public boolean setDemoMode(int mode) {
        boolean result = false;
        try {
            // result stays false when the picture service is unbound or the call throws.
            if (checkServiceBound(mPictureRemoteService))
                result = mPictureRemoteService.setDemoMode(mode);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException caught in setDemoMode", e);
        }
        return result;
    }

    /**
     * Get the demo mode
     * 
     * @return The Demo Mode, or -1 if the service is not bound or an
     *         exception happened.
     */
    public int getDemoMode() {
        // -1 is returned when the service is unbound or the remote call throws, so callers must
        // treat -1 as no answer.
        int mode = -1;
        try {
            if (checkServiceBound(mPictureRemoteService)) {
                mode = mPictureRemoteService.getDemoMode();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteExctption caught in getDemoMode", e);
        }
        return mode;
    }
}
