/*
 * Stores configuration options in two hashtables: a flat table keyed only by config key, and a
 * table of per-input-source buckets, each keyed by config key. Every input-source method clears
 * the low 8 bits of the source before looking up its bucket, so all sources that share the upper
 * bits share one bucket. init creates the twelve buckets and the flat table. It must run before
 * the flat-table methods, which use mConfigOptions without a null check. Per-source updates only
 * replace keys already added to a bucket.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import java.util.Collection;
import java.util.Hashtable;

public abstract class AbstractConfigGroup implements IConfigGroup {
    private static final String TAG = AbstractConfigGroup.class.getSimpleName();
    private static final boolean DEBUG = false;
    
    protected static final int SYSTEM_CONFIG_GROUP = 1;

    protected static final int AUDIO_CONFIG_GROUP = 2;

    protected static final int PICTURE_CONFIG_GROUP = 3;

    protected static final int TV_CONFIG_GROUP = 4;

    /**
     * The outer key is the masked input source; only the buckets made by init exist, and nothing
     * here adds more.
     */
    protected Hashtable<Integer, Hashtable<Integer, IConfigOption>> mInputSourceConfigOptions;

    protected Hashtable<Integer, IConfigOption> mConfigOptions;

    protected void init() {
        // Creates one bucket at each multiple of 256 from 0 to 2816; a masked source outside this
        // set finds no bucket.
        mInputSourceConfigOptions = new Hashtable<Integer, Hashtable<Integer, IConfigOption>>();
        mInputSourceConfigOptions.put(0, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(256, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(512, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(768, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(1024, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(1280, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(1536, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(1792, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(2048, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(2304, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(2560, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(2816, new Hashtable<Integer, IConfigOption>());
        mConfigOptions = new Hashtable<Integer, IConfigOption>();
    }

    public IConfigOption getConfigOption(int confKey) {
        return mConfigOptions.get(confKey);
    }

    public IConfigOption getConfigOption(int inputSrc, int confKey) {
        // Example: a source of 0x203 (515) becomes 0x200 (512) and reads that bucket; a source
        // with no bucket gives null.
        inputSrc = inputSrc & (~0xFF);
        if (this.mInputSourceConfigOptions != null) {
            Hashtable<Integer, IConfigOption> options = this.mInputSourceConfigOptions.get(inputSrc);
            if (options != null) {
                return options.get(confKey);
            }
        } else {
            Log.d(TAG, "this.mInputSourceConfigOptions is null");
        }
        return null;
    }

    public Collection<IConfigOption> getConfigOptions(int inputSrc) {
        inputSrc = inputSrc & (~0xFF);
        if (this.mInputSourceConfigOptions != null) {
            Hashtable<Integer, IConfigOption> options = this.mInputSourceConfigOptions.get(inputSrc);
            if (options != null) {
                // Returns the bucket's live values view, so later adds to that bucket show up in
                // it.
                return options.values();
            }
        } else {
            Log.d(TAG, "this.mInputSourceConfigOptions is null");
        }
        return null;
    }

    public void addConfigOption(int confKey, IConfigOption opt) {
        this.mConfigOptions.put(confKey, opt);
    }

    public void addConfigOption(int inputSrc, int confKey, IConfigOption opt) {
        inputSrc = inputSrc & (~0xFF);
        // A null option, or a source with no bucket, is dropped without notice.
        if (opt != null) {
            Hashtable<Integer, IConfigOption> options = this.mInputSourceConfigOptions.get(inputSrc);
            if (options != null) {
                options.put(confKey, opt);
            }
        }
    }

    /**
     * Returns the given option whether or not it was stored.
     */
    public IConfigOption updateConfigOption(int confKey, IConfigOption options) {
        if (options != null) {
            this.addConfigOption(confKey, options);
        }
        return options;
    }

    public IConfigOption updateConfigOption(int inputSrc, int confKey, IConfigOption options) {
        // Stores only when the key already exists in that bucket, so a new key must first go
        // through addConfigOption.
        if ((options != null) && (this.checkConfigOption(inputSrc, confKey))) {
            this.addConfigOption(inputSrc, confKey, options);            
        }
        return options;
    }

    private boolean checkConfigOption(int inputSrc, int confKey) {
        inputSrc = inputSrc & (~0xFF);
        return this.mInputSourceConfigOptions.get(inputSrc).containsKey(confKey);
    }
}
