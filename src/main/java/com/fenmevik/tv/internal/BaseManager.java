package com.fenmevik.tv.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IInterface;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.IManagerStateListener;
import com.fenmevik.tv.TvManager;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.ISourceRemoteService;

import java.util.ArrayList;

/**
 * Base class for all managers. It contains all helper functions necessary for
 * the creation of the concrete managers as well as sets and gets for their
 * common properties (such as manager state change listeners). It provides also
 * means to access the underlying services.
 */
public abstract class BaseManager {
    /** Application context, used for binding the inter-process services. */
    protected Context mContext;
    /** Used for inner state change notification. */
    private final ArrayList<IManagerStateListener> mStateListeners = new ArrayList<IManagerStateListener>();
    /** Set of connections (IPCs) to the underlying services. */
    private ArrayList<ServiceConnection> mConnections = new ArrayList<ServiceConnection>();

    private static final String TAG = BaseManager.class.getSimpleName();
    private static boolean DEBUG = false;

    /**
     * Subclasses must call BaseManager(Context) explicitly; a subclass constructor that relies on
     * the implicit super() compiles but throws here at run time.
     */
    protected BaseManager() {
        throw new IllegalStateException(
                "Cannot instantiate using the default c-tor, use the parametrized one instead!");
    }

    /**
     * The context is kept as passed and used for every later bind and unbind, so it must stay
     * valid for as long as this manager is connected.
     */
    protected BaseManager(Context context) {
        mContext = context;
    }

    /**
     * Binds one service as the calling process's user and records the connection only if the bind
     * request was accepted. A false return leaves nothing to undo in disconnect().
     */
    protected boolean createServiceBinding(ServiceConnection connection, String servicePackage,
            String serviceClass) {
        final Intent service = new Intent();
        service.setClassName(servicePackage, serviceClass);
        // BIND_AUTO_CREATE starts the service if it is not running. BIND_ADJUST_WITH_ACTIVITY ties
        // the service's priority to the importance of the client's activity.
        final boolean result = mContext.bindServiceAsUser(service, connection,
                Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_AUTO_CREATE, Process.myUserHandle());
        if (result) {
            synchronized (mConnections) {
                mConnections.add(connection);
            }
        }
        return result;
    }

    /**
     * Disconnects the manager from all services it is bound to and informs
     * TvManager that this manager was disconnected.
     */
    public void disconnect() {
        // Unbinding and clearing happen under one lock, so a second disconnect() finds an empty
        // list. This matters because unbindService rejects a connection that is no longer
        // registered.
        synchronized (mConnections) {
            for (ServiceConnection connection : mConnections) {
                mContext.unbindService(connection);
            }
            mConnections.clear();
        }
        // clear the manager reference in TvManager so it can be collected
        TvManager.managerWasDisconnected(this);
    }

    /**
     * This is true as soon as one bind request was accepted. It does not mean onServiceConnected
     * has run yet, nor that every service this manager needs is bound.
     */
    public boolean isConnected() {
        synchronized (mConnections) {
            return !mConnections.isEmpty();
        }
    }

    /**
     * Adds a state change listener to the be notified if the service the
     * manager depends on becomes available or unavailable. If the service is
     * already bound when this call is invoked a notification with its current
     * state is made synchronously.
     * 
     * @param listener The listener to add.
     * @return {@code true} if the listener was added, {@code false} otherwise.
     *         {@code false} is returned also if the listener has already been
     *         added.
     */
    public boolean addManagerStateListener(IManagerStateListener listener) {
        // A null listener is rejected, and the stack trace is logged to show the caller.
        if (listener == null) {
            Log.e(TAG, "addManagerStateListener", new RuntimeException("Null listener"));
            return false;
        }

        // The immediate notification and the add happen under the same lock that onServiceBound
        // holds while notifying. A bound event therefore cannot slip in between this check and the
        // add.
        synchronized (mStateListeners) {
            // A duplicate listener is neither notified nor added again, and the call returns
            // false.
            if (!mStateListeners.contains(listener)) {
                if (DEBUG) {
                    Log.d(TAG, "addManagerStateListener: adding listener " + listener);
                }

                // if already bound right away notify
                if (checkAllServicesBound()) {
                    // If the listener throws, the failure is only logged, and the listener is
                    // still added.
                    try {
                        listener.onServiceAvailable();
                    } catch (Throwable t) {
                        Log.e(TAG,
                                "addManagerStateListener: error occured during onServiceAvailable notification.",
                                t);
                    }
                }
                return mStateListeners.add(listener);
            }
        }
        return false;
    }

    /**
     * Removes the state change listener. After this call the listener will no
     * longer receive notifications about the state of the underlying service
     * (i.e. for unbinding it and for binding the service again).
     * 
     * @param listener The listener to remove.
     * @return {@code true} if the listener was removed, {@code false}
     *         otherwise.
     */
    public boolean removeManagerStateListener(IManagerStateListener listener) {
        // Removing a listener that was never added, or passing null, returns false.
        synchronized (mStateListeners) {
            if (mStateListeners.contains(listener)) {
                if (DEBUG) {
                    Log.d(TAG, "removeManagerStateListener: removing listener " + listener);
                }
                return mStateListeners.remove(listener);
            }
        }
        return false;
    }

    /**
     * Listeners are told a service is available only once checkAllServicesBound() holds. A bind
     * that leaves other services missing notifies no one. This also runs when the configuration
     * service reports that its options are loaded.
     */
    protected void onServiceBound() {
        if (checkAllServicesBound()) {
            synchronized (mStateListeners) {
                if (DEBUG) {
                    Log.d(TAG, "onServiceBound: notifying " + mStateListeners.size() + " listeners");
                }

                if (mStateListeners.size() == 0) {
                    return;
                }

                // The loop walks a copy, so a listener may remove itself from inside its callback
                // on this thread without breaking the iteration.
                ArrayList<IManagerStateListener> listeners = new ArrayList<IManagerStateListener>(
                        mStateListeners);
                for (IManagerStateListener listener : listeners) {
                    if (DEBUG) {
                        Log.d(TAG, "onServiceBound: notifying " + listener);
                    }
                    // Each callback is isolated, so a throwing listener does not stop the rest
                    // from being notified.
                    try {
                        listener.onServiceAvailable();
                    } catch (Throwable t) {
                        Log.e(TAG,
                                "onServiceBound: error occured during onServiceAvailable notification.",
                                t);
                    }
                }
            }
        }
    }

    /**
     * Unlike onServiceBound, this runs with no check, so losing any single service marks the
     * manager unavailable to every listener.
     */
    protected void onServiceUnbound() {
        synchronized (mStateListeners) {
            if (DEBUG) {
                Log.d(TAG, "onServiceUnbound: notifying " + mStateListeners.size() + " listeners");
            }

            if (mStateListeners.size() == 0) {
                return;
            }

            ArrayList<IManagerStateListener> listeners = new ArrayList<IManagerStateListener>(
                    mStateListeners);
            // As in onServiceBound, the loop walks a copy and catches per listener, so
            // self-removal and throwing listeners do not cut the notification short.
            for (IManagerStateListener listener : listeners) {
                if (DEBUG) {
                    Log.d(TAG, "onServiceBound: onServiceUnbound " + listener);
                }
                try {
                    listener.onServiceUnavailable();
                } catch (Throwable t) {
                    Log.e(TAG,
                            "onServiceUnbound: error occured during onServiceUnavailable notification.",
                            t);
                }
            }
        }
    }

    protected abstract boolean checkAllServicesBound();

    /**
     * A null service always fails. For the configuration service, the remote call
     * checkAllConfigOptionsLoaded() must also pass, and it can throw RemoteException to the
     * caller.
     */
    protected boolean checkServiceBound(IInterface service) throws RemoteException {
        boolean valid = (service != null) ? true : false;
        // additionally, in the IConfigurationRemoteService case, also check that all configuration options are loaded
        if (service instanceof IConfigurationRemoteService) {
            valid &= ((IConfigurationRemoteService)service).checkAllConfigOptionsLoaded();
        }
        if (DEBUG) {
            Log.d(TAG, "checkServiceBound - " + (valid ? "passed..." : "failed! Cannot make call on null service."));
        }
        return valid;
    }

    protected boolean setConfiguration(IConfigurationRemoteService service, int inputSource, int configId,
            ConfigValue configValue) {
        // The parameter text is built only after the bound check. A failure log therefore carries
        // it only when the failure came from setConfig itself.
        String parameters = "";
        try {
            if (!checkServiceBound(service)) {
                return false;
            }
            parameters = "with Parameters: inputSource[" + inputSource + "], "
                    + "configuration-option key[" + Integer.toHexString(configId) + "], " + "configValue["
                    + ((null == configValue) ? "null" : configValue.toString()) + "]";
            if (DEBUG) Log.d(TAG, "setConfiguration " + parameters);
            // a negative input source is not forwarded to the service but reported as success
            return (0 <= inputSource) ? service.setConfig(inputSource, configId, configValue) : true;
        } catch (RemoteException ex) {
            Log.e(TAG, "setConfiguration failed!" + parameters, ex);
        }
        return false;
    }

    /**
     * A null result covers three cases: service not bound, negative input source (not forwarded)
     * and RemoteException. Callers cannot tell these apart.
     */
    protected ConfigValue getConfiguration(IConfigurationRemoteService service, int inputSource, int configId,
            int configValueType) {
        String parameters = "";
        ConfigValue confValue = null;
        try {
            if (!checkServiceBound(service)) {
                return confValue;
            }
            parameters = "with Parameters: inputSource[" + inputSource + "], "
                + "configuration-option key[" + Integer.toHexString(configId) + "]," 
                + "configuration-type type[" + configValueType + "]";
            if (DEBUG) Log.d(TAG, "getConfiguration " + parameters);
            // Unlike setConfiguration, a negative input source yields null here rather than a
            // success value.
            return (0 <= inputSource) ? service.getConfig(inputSource, configId, configValueType) : confValue;
        } catch (RemoteException ex) {
            Log.e(TAG, "getConfiguration failed!" + parameters, ex);
        }
        return confValue;
    }

    /**
     * This is a non-static inner class, so every instance keeps its BaseManager reachable for as
     * long as the remote side holds the observer.
     */
    public class ConfigurationServiceObserver extends IConfigurationServiceObserver.Stub {

        /**
         * AIDL stub methods run on a binder thread, so listeners notified from here are called on
         * that thread.
         */
        @Override
        public void notifyConfigOptionsLoaded() throws RemoteException {
            Log.d(TAG, "Loading of configuration options is complete - ready to use.");
            // alert all registered observers that the underlying service is ready!
            BaseManager.this.onServiceBound();
        }

    }

    /**
     * Sets a specific Int configuration value for the current input source
     * @param service The IConfigurationRemoteService service to bind to
     * @param sourceService The ISourceRemoteService service to bind to
     * @param configValueType The configuration option key to set
     * @param configValue The value to set
     * @return {@code true} if the value was set, {@code false} otherwise
     */
    protected boolean setConfigurationIntValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
            int configValueType, int configValue) {
    	try {
    		// The current input source is fetched by a remote call before setting. A null source
    		// service or a RemoteException yields false, and the configuration service is checked
    		// later, inside setConfiguration.
    		if (checkServiceBound(sourceService)) {
    		    return setConfigurationIntValue(service, sourceService.getCurrentInputSource(), 
    				    configValueType, configValue);
    		}
        } catch (RemoteException e) {
    	    Log.e(TAG, "setConfigurationIntValue failed!:", e);
        }
    	return false;
    }

    /**
     * Any negative inputSourceToSet is reported as success without reaching the service.
     */
    protected boolean setConfigurationIntValue(IConfigurationRemoteService service, int inputSourceToSet, 
            int configurationOptionKeyId, int configValue) {
        return setConfiguration(service, inputSourceToSet, configurationOptionKeyId, new ConfigValue(configValue));
    }

   /**
    * Sets a specific Boolean configuration value for the current input source
    * @param service The IConfigurationRemoteService service to bind to
    * @param sourceService The ISourceRemoteService service to bind to
    * @param configValueType The configuration option key to set
    * @param configValue The value to set
    * @return {@code true} if the value was set, {@code false} otherwise
    */
   protected boolean setConfigurationBooleanValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
           int configValueType, boolean configValue) {
	   try {
		   if (checkServiceBound(sourceService)) {
		       return setConfigurationBooleanValue(service, sourceService.getCurrentInputSource()
		               , configValueType, configValue);
		   }
       } catch (RemoteException e) {
    	   Log.e(TAG, "setConfigurationBooleanValue failed!:", e);
       }
	   return false;
   }

    protected boolean setConfigurationBooleanValue(IConfigurationRemoteService service, int inputSourceToSet, 
            int configurationOptionKeyId, boolean configValue) {
        return setConfiguration(service, inputSourceToSet, configurationOptionKeyId, new ConfigValue(configValue));
    }

	protected boolean setConfigurationIntArrayValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
		int configValueType, int[] configValue) {
	   try {
		  if (checkServiceBound(sourceService)) {
		      return setConfigurationIntArrayValue(service, sourceService.getCurrentInputSource()
		              , configValueType, configValue);
		  }
	   } catch (RemoteException e) {
		  Log.e(TAG, "setConfigurationIntArrayValue failed!:", e);
	       }
	   return false;
	}

    protected boolean setConfigurationIntArrayValue(IConfigurationRemoteService service, int inputSourceToSet, 
            int configurationOptionKeyId, int[] integerArrayValue) {
        return setConfiguration(service, inputSourceToSet, configurationOptionKeyId, new ConfigValue(integerArrayValue));
    }

	protected boolean setConfigurationByteArrayValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
	       int configValueType, byte[] configValue) {
	   try {
		  if (checkServiceBound(sourceService)) {
		      return setConfigurationByteArrayValue(service, sourceService.getCurrentInputSource()
		              , configValueType, configValue);
		  }
	   } catch (RemoteException e) {
		  Log.e(TAG, "setConfigurationByteArrayValue failed!:", e);
	       }
	   return false;
	}

    protected boolean setConfigurationByteArrayValue(IConfigurationRemoteService service, int inputSourceToSet, 
            int configurationOptionKeyId, byte[] byteArrayValue) {
        return setConfiguration(service, inputSourceToSet, configurationOptionKeyId, new ConfigValue(byteArrayValue));
    }

    protected boolean setConfigurationStringValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
        int configValueType, String configString) {
	   try {
		  if (checkServiceBound(sourceService)) {
		      return setConfigurationStringValue(service, sourceService.getCurrentInputSource()
		              , configValueType, configString);
		  }
	   } catch (RemoteException e) {
		  Log.e(TAG, "setConfigurationStringValue failed!:", e);
	       }
	   return false;
	}

    protected boolean setConfigurationStringValue(IConfigurationRemoteService service, int inputSourceToSet, 
            int configurationOptionKeyId, String stringValue) {
        return setConfiguration(service, inputSourceToSet, configurationOptionKeyId, new ConfigValue(stringValue));
    }

   /**
    * Get a specific Int configuration value for the current input source
    * @param service The IConfigurationRemoteService service to bind to
    * @param sourceService The ISourceRemoteService service to bind to
    * @param configValueType The configuration option key to get
    * 
    * @return Integer value of configuration, returns -1 if no valid value was retrieved
    */
   protected int getConfigurationIntValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
           int configValueType) {
       try {
    	   if (checkServiceBound(sourceService)) {
               return getConfigurationIntValue(service, sourceService.getCurrentInputSource()
                       , configValueType);
    	   }
       } catch (RemoteException e) {
    	   Log.e(TAG, "getConfigurationIntValue failed!:", e);
       }
       // -1 is returned both for failures and for a stored value of -1, so callers cannot tell
       // them apart.
       return -1;
   }

    protected int getConfigurationIntValue(IConfigurationRemoteService service, int inputSourceToSet, 
            int configurationOptionKeyId) {
    	// The type code passed here must agree with the getter used on the result, getIntValue().
    	ConfigValue configValue = getConfiguration(service, inputSourceToSet, configurationOptionKeyId, ConfigValueType.TYPE_INT);
    	return (null != configValue) ? configValue.getIntValue() : -1;
    }

   /**
    * Gets a specific Int Array configuration value for the current input source
    * @param service The IConfigurationRemoteService service to bind to
    * @param sourceService The ISourceRemoteService service to bind to
    * @param configValueType The configuration option key to get
    * 
    * @return the int[] array, or null if an error occurs
    */
   protected int[] getConfigurationIntArrayValue(IConfigurationRemoteService service,  ISourceRemoteService sourceService, 
           int configValueType) {
	   try {
           if (checkServiceBound(sourceService)) {
                      return getConfigurationIntArrayValue(service, sourceService.getCurrentInputSource()
                              , configValueType);
		      
	       } } catch (RemoteException e) {
	           Log.e(TAG, "getConfigurationIntArrayValue failed!:", e);
	       }
	       return null;
   }

    protected int[] getConfigurationIntArrayValue(IConfigurationRemoteService service, int inputSourceToSet, 
            int configurationOptionKeyId) {
        // The type code passed here must agree with getIntArrayValue() below.
        ConfigValue configValue = getConfiguration(service, inputSourceToSet, configurationOptionKeyId, ConfigValueType.TYPE_INT_ARRAY);
        return (null != configValue) ? configValue.getIntArrayValue() : null;
    }

   /**
    * Get a specific Byte array configuration value for the current input source
    * @param service The IConfigurationRemoteService service to bind to
    * @param sourceService The ISourceRemoteService service to bind to
    * @param configValueType The configuration option key to get
    * 
    * @return byte[] array, or null if an error occurs
    */
   protected byte[] getConfigurationByteArrayValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
           int configValueType) {
	   try {
           if (checkServiceBound(sourceService)) {
               return getConfigurationByteArrayValue(service, sourceService.getCurrentInputSource()
                   , configValueType);
        } } catch (RemoteException e) {
	           Log.e(TAG, "getConfigurationByteArrayValue failed!:", e);
	       }
	       return null;
   }

    protected byte[] getConfigurationByteArrayValue(IConfigurationRemoteService service, int inputSourceToSet, 
            int configurationOptionKeyId) {
        // The type code passed here must agree with getByteArrayValue() below.
        ConfigValue configValue = getConfiguration(service, inputSourceToSet, configurationOptionKeyId, ConfigValueType.TYPE_BYTE_ARRAY);
        return (null != configValue) ? configValue.getByteArrayValue() : null;
    }

   /**
    * Get a specific Boolean configuration value for the current input source
    * @param service The IConfigurationRemoteService service to bind to
    * @param sourceService The ISourceRemoteService service to bind to
    * @param configValueType The configuration option key to get
    * 
    * @return Boolean value of configuration, {@code false} if no valid value was retrieved
    */
   protected boolean getConfigurationBooleanValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
           int configValueType) {
	   try {
           if (checkServiceBound(sourceService)) {
               return getConfigurationBooleanValue(service, sourceService.getCurrentInputSource()
                   , configValueType);
		  }
	   } catch (RemoteException e) {
		  Log.e(TAG, "getConfigurationBooleanValue failed!:", e);
	   }
       
       // A failure returns false, which cannot be told apart from a stored false.
       return false;
   }

    protected boolean getConfigurationBooleanValue(IConfigurationRemoteService service, int inputSourceToSet,
            int configurationOptionKeyId) {
        // The type code passed here must agree with getBooleanValue() below.
        ConfigValue configValue = getConfiguration(service, inputSourceToSet, configurationOptionKeyId, ConfigValueType.TYPE_BOOL);
        return (null != configValue) ? configValue.getBooleanValue() : false;
    }

   /**
    * Get a specific String configuration value for the current input source
    * @param service The IConfigurationRemoteService service to bind to
    * @param sourceService The ISourceRemoteService service to bind to
    * @param configValueType The configuration option key to get
    * 
    * @return String value of configuration, returns null if no valid value was retrieved
    */
    protected String getConfigurationStringValue(IConfigurationRemoteService service, ISourceRemoteService sourceService, 
           int configValueType) {
       try {
    	   if (checkServiceBound(sourceService)) {
               return getConfigurationStringValue(service, sourceService.getCurrentInputSource()
                   , configValueType);
    	   }
       } catch (RemoteException e) {
    	   Log.e(TAG, "getConfigurationStringValue failed!:", e);
       }
       return null;
   }

    protected String getConfigurationStringValue(IConfigurationRemoteService service, int inputSourceToSet,
            int configurationOptionKeyId) {
    	// The type code passed here must agree with getStringValue() below.
    	ConfigValue configValue = getConfiguration(service, inputSourceToSet, configurationOptionKeyId, ConfigValueType.TYPE_STRING);
    	return (null != configValue) ? configValue.getStringValue() : null;
    }

}
