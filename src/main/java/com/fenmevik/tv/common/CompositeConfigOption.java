/*
 * Configuration option that forwards get, set and isSet to one of several embedded options, chosen
 * by the integer value that a separate user option currently reports. Embedded options are
 * registered with add under an integer key. Both set and get first read the user option for the
 * given targetId, store that value as mKey, then delegate to the option mapped under it. isSet
 * skips that lookup and uses whatever mKey was last stored, so it reflects the selection made by
 * the most recent get or set.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import java.util.Hashtable;

/**
 * 
 * @hide
 * Configuration option that delegates to embedded options selected by the value of a user level option.
 *
 */
public class CompositeConfigOption extends AbstractConfigOption {

    private static final String TAG = CompositeConfigOption.class.getSimpleName();
    
    protected Hashtable<Integer,IConfigOption> mConfigOptions;
    /**
     * The selector option must be non-null before get or set runs with embedded options present,
     * because both dereference it.
     */
    IConfigOption mUserConfigOption = null;
    /**
     * Stays -1 until the first get, set or setKey, and isSet reads it as stored.
     */
    int mKey = -1;
    
    public CompositeConfigOption(IConfigOption tvControlOption, 
                                          int configType,
                                          int initType, 
                                          int inputSrc, 
                                          int configKey)
    {
        super(ConfigValue.getInstance(configType), null, initType, inputSrc, configKey);
        mUserConfigOption = tvControlOption;
        mConfigOptions = new Hashtable<Integer,IConfigOption>();
    }

    @Override
    public int set(int targetId, ConfigValue value) {
        
        if (mConfigOptions == null || mConfigOptions.isEmpty()) {
            Log.e(TAG, "set() error!. for configKey: " + Integer.toHexString(configKey) + 
                    "ther is no simple options present!");
            return -22; 
        }
        
        ConfigValue userValue = mUserConfigOption.get(targetId);
        
        if (userValue != null) {
            // For example, if the user option reports 2, mKey becomes 2 and the option added with
            // add(2, ...) receives the value.
            setKey(userValue.getIntValue());
        } else {
            Log.e(TAG, "set() error!. for configKey: " + Integer.toHexString(configKey) + 
                    "Could not get the current value of userOption" + 
                    Integer.toHexString(configKey));
            return -22; 
        }
        
        IConfigOption iConfigOption = mConfigOptions.get(mKey);
        
        if (iConfigOption != null) {
            return iConfigOption.set(targetId, value);
        }
        // Also returns -22 when no embedded option is registered under the selected key.
        return -22; 
    }
    
    @Override
    public ConfigValue get(int targetId) {
        
        if (mConfigOptions == null || mConfigOptions.isEmpty()) {
            return null;
        }

        ConfigValue userValue = mUserConfigOption.get(targetId);
        
        if (userValue != null) {
            setKey(userValue.getIntValue());
        } else {
            return null;
        }
        
        IConfigOption iConfigOption = mConfigOptions.get(mKey);
        
        if (iConfigOption != null) {
            return iConfigOption.get(targetId);
        }

        return null;
        
    }
    
    @Override
    public boolean isSet() {
        if (mConfigOptions == null || mConfigOptions.isEmpty()) {
            return false;
        }
    
        IConfigOption iConfigOption = mConfigOptions.get(mKey);
        
        if (iConfigOption != null) {
            return iConfigOption.isSet();
        }
        
        return false;
    }

    /**
     * Sets the key value of embedded configOption.
     * @param key
     * @hide
     */
    public void setKey(int key) {
        this.mKey = key;
    }
    
    /**
     * Sets the user level configOption.
     * @param userConfigOption
     * @hide
     */
    public void setUserConfigOption(IConfigOption userConfigOption){
        this.mUserConfigOption = userConfigOption;
    }
    
    /**
     * Adds the configOption embedded to the composite configOption.
     * @param targetId
     * @param iConfigOption
     * @hide
     */
    public boolean add(int targetId, IConfigOption iConfigOption) {
        // Null options are refused, and an existing entry under the same key is replaced.
        if (iConfigOption != null) {
            mConfigOptions.put(targetId, iConfigOption);
            return true;
        }
        return false;
    }
    
    public boolean remove(int targetId) {
        
        if (mConfigOptions == null || mConfigOptions.isEmpty())
            return false;

        // Hashtable.remove returns the removed option or null, so false means nothing was stored
        // under that key.
        return mConfigOptions.remove(targetId) != null;
    }
    
}
