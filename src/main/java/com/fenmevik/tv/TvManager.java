package com.fenmevik.tv;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Main class for managing broadcast service.
 * The key role is to manage different type of managers.
 * 1) Service connection "acquire". <p>
 * Managers (i.e. AtvManager, DtvManager, etc.) are created for the given context on first request,
 * and created again when the previous one is no longer connected. The returned reference is then
 * used to invoke other functions. <p>
 * 2) Service connection "release". <p>
 * Once the connection is acquired, it should be released when it is no longer needed,
 * e.g. with {@link #disconnectAll(Context)}.
 *
 * @see AtvManager
 * @see DtvManager
 */
public final class TvManager {
    private static final String TAG = "TvManager";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_DOUBLE_DISCONNECT = false;

    /**
     * Lazy holder idiom: the JVM creates the single TvManager on first getInstance() call, with
     * class initialisation making it thread-safe without explicit locking.
     */
    static class SingletonHolder {
        static TvManager instance = new TvManager();
    }

    /**
     * Utility class to hold all managers associated with a {@link Context}.
     */
    static class ManagerHolder {
        /**
         * Weak so that a holder kept in the map never keeps its context alive; if the context has
         * been collected, get() returns null and new managers are built with a null context.
         */
        private final WeakReference<Context> mContextRef;
        private AtvManager mAtvManager;
        private DtvManager mDtvManager;
        private AudioManager mAudioManager;
        private PictureManager mPictureManager;
        private SourceManager mSourceManager;
        private SystemManager mSystemManager;
        private CiManager mCiManager;
        private CamManager mCamManager;
        private ResourceManager mResourceManager;

        public ManagerHolder(Context context) {
            mContextRef = new WeakReference<Context>(context);
        }

        /**
         * A manager is reused only while it reports connected; a disconnected one is replaced by a
         * fresh instance on the next request, so callers should not cache the result across
         * disconnects.
         */
        public synchronized AtvManager getAtvManager() {
            if (mAtvManager == null || !mAtvManager.isConnected()) {
                mAtvManager = new AtvManager(mContextRef.get());
            }
            return mAtvManager;
        }

        public synchronized DtvManager getDtvManager() {
            if (mDtvManager == null || !mDtvManager.isConnected()) {
                mDtvManager = new DtvManager(mContextRef.get());
            }
            return mDtvManager;
        }

        public synchronized AudioManager getAudioManager() {
            if (mAudioManager == null || !mAudioManager.isConnected()) {
                mAudioManager = new AudioManager(mContextRef.get());
            }
            return mAudioManager;
        }

        public synchronized PictureManager getPictureManager() {
            if (mPictureManager == null || !mPictureManager.isConnected()) {
                mPictureManager = new PictureManager(mContextRef.get());
            }
            return mPictureManager;
        }

        public synchronized SourceManager getSourceManager() {
            if (mSourceManager == null || !mSourceManager.isConnected()) {
                mSourceManager = new SourceManager(mContextRef.get());
            }
            return mSourceManager;
        }

        public synchronized SystemManager getSystemManager() {
            if (mSystemManager == null || !mSystemManager.isConnected()) {
                mSystemManager = new SystemManager(mContextRef.get());
            }
            return mSystemManager;
        }

        public synchronized CiManager getCiManager() {
            if (mCiManager == null || !mCiManager.isConnected()) {
                mCiManager = new CiManager(mContextRef.get());
            }
            return mCiManager;
        }

        public synchronized CamManager getCamManager() {
            if (mCamManager == null || !mCamManager.isConnected()) {
                mCamManager = new CamManager(mContextRef.get());
            }
            return mCamManager;
        }

        /**
         * Unlike the other managers, this one comes from ResourceManager.getInstance and is never
         * checked for connection, so it is created at most once per holder until it is cleared.
         */
        public synchronized ResourceManager getResourceManager() {
            if (mResourceManager == null) {
                mResourceManager = ResourceManager.getInstance(mContextRef.get());
            }
            return mResourceManager;
        }

        /**
         * Identifies whether this holder holds the given manager.
         *
         * @param manager The manager to look for.
         * @return A boolean.
         */
        public synchronized boolean holdsManager(Object manager) {
            // Compares by identity, not equals(), so only the exact instance handed out by this
            // holder matches.
            return mAtvManager == manager
            || mDtvManager == manager
            || mAudioManager == manager
            || mPictureManager == manager
            || mSourceManager == manager
            || mSystemManager == manager
            || mCiManager == manager
            || mCamManager == manager
            || mResourceManager == manager;
        }

        /** Called when a manager is disconnected */
        public synchronized void managerWasDisconnected(Object manager) {
            // Clears only the first matching field; a manager instance is held in at most one
            // slot, so one match is enough.
            if (mAtvManager == manager) {
                mAtvManager = null;
            } else if (mDtvManager == manager) {
                mDtvManager = null;
            } else if (mAudioManager == manager) {
                mAudioManager = null;
            } else if (mPictureManager == manager) {
                mPictureManager = null;
            } else if (mSourceManager == manager) {
                mSourceManager = null;
            } else if (mSystemManager == manager) {
                mSystemManager = null;
            } else if (mCiManager == manager) {
                mCiManager = null;
            } else if (mCamManager == manager) {
                mCamManager = null;
            } else if (mResourceManager == manager) {
                mResourceManager = null;
            }

            // If there are no more managers remaining, remove the entire holder from the manager
            // holder map.
            if (mAtvManager == null && mDtvManager == null && mAudioManager == null
                    && mPictureManager == null && mSourceManager == null && mSystemManager == null
                    && mCiManager == null && mCamManager == null && mResourceManager == null) {
                // If the context has already been collected, the holder is left in the map;
                // WeakHashMap drops that entry on its own once the key is gone.
                Context context = mContextRef.get();
                if (context != null) {
                    // Takes the map out from under its own lock only; the static and per-context
                    // callers in TvManager already hold the map's lock, which keeps lock order as
                    // map first, then holder.
                    getInstance().mManagerHolders.remove(context);
                }
            }
        }

        /**
         * Disconnects and clears all manager references.
         */
        public synchronized void disconnectAll() {
            // The local strong reference keeps the context alive while each managerWasDisconnected
            // call below may look it up to remove this holder from the map.
            Context context = mContextRef.get();
            if (mAtvManager != null)
            {
                // Each manager is disconnected before its slot is cleared; clearing first would
                // make the null check skip the disconnect.
                mAtvManager.disconnect();
                managerWasDisconnected(mAtvManager);
            }
            if (mDtvManager != null)
            {
                mDtvManager.disconnect();
                managerWasDisconnected(mDtvManager);
            }
            if (mAudioManager != null)
            {
                mAudioManager.disconnect();
                managerWasDisconnected(mAudioManager);
            }
            if (mPictureManager != null)
            {
                mPictureManager.disconnect();
                managerWasDisconnected(mPictureManager);
            }
            if (mSourceManager != null)
            {
                mSourceManager.disconnect();
                managerWasDisconnected(mSourceManager);
            }
            if (mSystemManager != null)
            {
                mSystemManager.disconnect();
                managerWasDisconnected(mSystemManager);
            }
            if (mCiManager != null)
            {
                mCiManager.disconnect();
                managerWasDisconnected(mCiManager);
            }
            if (mCamManager != null)
            {
                mCamManager.disconnect();
                managerWasDisconnected(mCamManager);
            }
            // The resource manager is only dropped from this holder, not disconnected, since it
            // comes from a shared getInstance.
            if (mResourceManager != null) {
                managerWasDisconnected(mResourceManager);
            }
        }
    }

    /**
     * Map<Context, ManagerHolder>; stores context as weak references so it won't hold ref to a
     * deleted context.
     */
    private final WeakHashMap<Context, ManagerHolder> mManagerHolders =
            new WeakHashMap<Context, ManagerHolder>();

    /** Private ctor to prevent instance generation */
    private TvManager() {
    }

    /**
     * Holds no per-context state itself; all state sits in mManagerHolders keyed by context.
     */
    public static TvManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Get or create a ManagerHolder object for the given {@code context}, always keeping a weak
     * reference to it.
     *
     * @param context The context to use for initialising the new ManagerHolder if necessary.
     *
     * @return The ManagerHolder for the given {@code context}.
     */
    private ManagerHolder getHolder(Context context) {
        // All map access is guarded by the map object itself, as WeakHashMap is not thread-safe.
        synchronized (mManagerHolders) {
            ManagerHolder holder = mManagerHolders.get(context);
            if (holder == null) {
                holder = new ManagerHolder(context);
                mManagerHolders.put(context, holder);
            }
            return holder;
        }
    }

    /**
     * Called by each Manager when it is disconnected.
     */
    public static void managerWasDisconnected(Object manager) {
        // Linear search over all holders, because a manager does not carry the context it was
        // registered under; a manager found in no holder is ignored.
        synchronized (getInstance().mManagerHolders) {
            ManagerHolder holder = null;
            // The loop only reads the map; removal happens after the break, inside
            // holder.managerWasDisconnected, so the iteration is not disturbed.
            for (ManagerHolder value : getInstance().mManagerHolders.values()) {
                if (value.holdsManager(manager)) {
                    holder = value;
                    break;
                }
            }
            if (holder != null) {
                holder.managerWasDisconnected(manager);
            }
        }
    }

    /**
     * Gets the AtvManager for a given context.
     *
     * @param context The context calling this API.
     *
     * @return AtvManager An AtvManager object.
     */
    public AtvManager getAtvManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getAtvManager();
        }
    }

    /**
     * Gets the DtvManager for a given context.
     *
     * @param context The context calling this API.
     *
     * @return DtvManager A DtvManager object.
     */
    public DtvManager getDtvManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getDtvManager();
        }
    }

    /**
     * Get the AudioManager for a given context.
     *
     * @param context The context calling this API.
     *
     * @return AudioManager An AudioManager object.
     */
    public AudioManager getAudioManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getAudioManager();
        }
    }

    /**
     * Get the PictureManager for a given context.
     *
     * @param context The context calling this API.
     *
     * @return PictureManager A PictureManager object.
     */
    public PictureManager getPictureManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getPictureManager();
        }
    }

    /**
     * Get the SourceManager for a given context.
     *
     * @param context The context calling this API.
     *
     * @return SourceManager A SourceManager object.
     */
    public SourceManager getSourceManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getSourceManager();
        }
    }

    /**
     * Get the SystemManager for a given context.
     *
     * @param context The context calling this API.
     *
     * @return SystemManager A SystemManager object.
     */
    public SystemManager getSystemManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getSystemManager();
        }
    }

    /**
     * Get the CiManager for a given context.
     *
     * @param context The context calling this API.
     *
     * @return CiManager A CiManager object.
     */
    public CiManager getCiManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getCiManager();
        }
    }

    /**
     * Get the CamManager for a given context.
     *
     * @param context The context calling this API.
     *
     * @return CamManager A CamManager object.
     */
    public CamManager getCamManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getCamManager();
        }
    }

    public ResourceManager getResourceManager(Context context) {
        synchronized (mManagerHolders) {
            return getHolder(context).getResourceManager();
        }
    }

    /**
     * Disconnects from all services associated with the given context.
     *
     * @param context The context calling this API.
     */
    public void disconnectAll(Context context) {
        // The same lock as getHolder, so a concurrent get cannot create a new manager in this
        // holder half-way through the disconnect.
        synchronized (getInstance().mManagerHolders) {
            ManagerHolder value = mManagerHolders.get(context);
            if (value != null) {
                value.disconnectAll();
            }
        }
    }

}
