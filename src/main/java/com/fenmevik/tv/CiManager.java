/*
 * Binds to a remote CI service, turns its push notifications into calls on local ICiListener
 * objects, and forwards text commands to it. The constructor asks BaseManager to bind. The
 * connection callback stores the proxy and registers a ServiceObserver, and each ciNotification it
 * receives is fanned out to mListeners. ciCommand calls the proxy only while checkServiceBound
 * accepts it. disconnect unregisters the observer before the base class disconnects. The nested
 * CiRemoteServiceEmulator implements the same interface in-process, parsing command strings and
 * returning canned replies or delayed notifications.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.dtv.ICiListener;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.ICiRemoteService;
import com.fenmevik.tv.service.ICiServiceObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common Interface Module (CiManager) is a Manager class which provides access to observation of changes in the off-platform
 * CI CAMs (Conditional Access Modules) connected to an attached TV tuner
 *
 */
public final class CiManager extends BaseManager {

	private static final String TAG = "CiManager";
	/**
	 * A static boolean with no initializer, so it starts false and the Log.d calls it guards are
	 * skipped.
	 */
	private static boolean DEBUG;
	
	/**
	 * Null until onServiceConnected runs and null again after onServiceDisconnected, so
	 * checkAllServicesBound and the calls below depend on it.
	 */
	private ICiRemoteService mCiRemoteService;
	private ICiServiceObserver mServiceObserver;
	
	/**
	 * Copy-on-write lets ServiceObserver iterate on a binder thread while other threads add or
	 * remove listeners; each add or remove copies the backing array.
	 */
	private List<ICiListener> mListeners = new CopyOnWriteArrayList<ICiListener>();

	private static final boolean USE_CI_SERVICE_EMULATOR = false;
	
	CiManager(Context context) {
		super(context);
		
    	// The package and class names identify the service to bind. A false return means the bind
    	// request itself failed; the callbacks below run later, if at all.
    	if (!createServiceBinding(new ServiceConnection() {
    		@Override
			public void onServiceConnected(ComponentName name, IBinder iservice) {
				mCiRemoteService = ICiRemoteService.Stub.asInterface(iservice);
				if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mCiRemoteService);
				// A fresh observer is created on every connection, replacing the previous one, and
				// disconnect unregisters whichever one is current.
				mServiceObserver = new ServiceObserver();
				try {
					// A failed registration is only logged, and onServiceBound still runs, so
					// commands can work while no notifications arrive.
					mCiRemoteService.registerObserver(mServiceObserver);
				} catch (RemoteException re) {
	               	Log.e(TAG, "registerObserver failed!:", re);
				}
				
		        onServiceBound();
			}
			@Override
			public void onServiceDisconnected(ComponentName name) {
				onServiceUnbound();
				mCiRemoteService = null;
				// This always logs null, since the proxy was cleared on the line before.
				if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mCiRemoteService);
			}
    	}, "com.fenmevik.tv.service", "com.fenmevik.tv.service.CiService")) {
    		Log.e(TAG, "Service binding FAILED.");
    	} else {
    		Log.e(TAG, "Service binding SUCCEEDED.");      		
    	}
	}

	@Override
	protected boolean checkAllServicesBound() {
		// The manager uses a single service, so being bound means only that the proxy is set.
		boolean ciServiceBound = (mCiRemoteService != null);

		return ciServiceBound;
	}

	@Override
	public void disconnect() {
		// Unregistering happens while the proxy is still usable; super.disconnect runs whether or
		// not it threw.
		if (mCiRemoteService != null) {
			try {
				mCiRemoteService.unregisterObserver(mServiceObserver);
			} catch (RemoteException re) {
               	Log.e(TAG, "unregisterObserver failed!:", re);
			}
		}
		
		super.disconnect();
	}

	/**
	 * Registration for observation of notifications from the CiService.
	 *  
	 * @param listener
	 */
    public void addListener(ICiListener listener) {
    	if (listener != null) {
    		// The contains check keeps duplicates out, so each listener receives a notification
    		// once; a null listener is ignored.
    		if (!mListeners.contains(listener)) {
    			mListeners.add(listener);
            }
        }
    }
    
    public void removeListener(ICiListener listener) {
    	if (listener != null) {
	        if (mListeners.contains(listener)) {
	        	mListeners.remove(listener);
	        }
    	}
    }
    
    /**
     * Provides generic pass-through communication to the CI service.
     * 
     * @param cmdString The pass-through command string.
     * @return a response string from the CI service. (May return null!)
     */
    public String ciCommand(String cmdString) {
		// This stays null when the service is not bound or the remote call throws, so callers must
		// handle a null reply.
		String response = null;
        try {
        	if (checkServiceBound(mCiRemoteService)) {
				response = mCiRemoteService.ciCommand(cmdString);
        	}
		} catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in ciCommand():", e);
		}
        
        return response;
	}

    /** 
     * Handles all CI notification dispatch back to any listening clients.
     */
	private class ServiceObserver extends ICiServiceObserver.Stub {

		@Override
		public void ciNotification(String cinotify) {
			// Runs on a binder thread, not the main thread; mListeners is a copy-on-write list, so
			// addListener or removeListener on another thread during this loop does not disturb
			// the iteration.
			Log.d(TAG, "Notifying (" + mListeners.size() + ") CI observers on " + Thread.currentThread().getName());
			for (ICiListener listener : mListeners) {
				listener.ciNotification(cinotify);
			}
		}
	}



	/**
	 * This class is a fake implementation of ICiRemoteService, used as a convenience for testing
	 * client-side behaviour and message handling.
	 */
	static class CiRemoteServiceEmulator extends ICiRemoteService.Stub {
		/**
		 * This instance field shadows the outer class's TAG for log lines written by the emulator.
		 */
		private final String TAG = CiRemoteServiceEmulator.class.getSimpleName();
		
		private final boolean DEBUG_OBSERVERS = false;
		
		private Context mContext = null;

        private final RemoteCallbackList<ICiServiceObserver> mObservers
            = new RemoteCallbackList<ICiServiceObserver>();
		
		/**
		 * Slot ids are compared against this value, so an id of 1 or higher is rejected; with a
		 * count of 1, only 0 or below passes.
		 */
		private final int mSlotCount = 1;
		
		private final int mAppId = 0;
		
		// Change this to false to indicate a powered-down or non-present CI slot.
		private boolean mSlotActive = true;
		
		private final String mAppName = "CAM Emulator";


		public CiRemoteServiceEmulator() {
			super();
		}
		
		@Override
		public String ciCommand(String cmdStr) {
			// The first token chooses the handler. An empty or unknown command returns "INV_ARG"
			// without the "ERR " prefix that the handlers use. A null cmdStr throws in
			// tokenizeArgs.
			List<String> args = tokenizeArgs(cmdStr);
			
			if (args.size() > 0) {
				if (args.get(0).equals("get")) {
					return handleGetCommands(args);
				} else if (args.get(0).equals("mmi")) {
					return handleMmiCommands(args);
				} else if (args.get(0).equals("hc")) {
					return handleHcCommands(args);
				} else if (args.get(0).equals("set")) {
					return handleSetCommands(args);
				}
			}
			
			return "INV_ARG";
		}

		@Override
		public void registerObserver(ICiServiceObserver observer) throws RemoteException {
			if (observer != null) {
				mObservers.register(observer);
			}
		}

		@Override
		public void unregisterObserver(ICiServiceObserver observer) throws RemoteException {
			if (observer != null) {
				mObservers.unregister(observer);
			}
		}

        void notifyObservers(String cinotify){
        	// beginBroadcast returns a snapshot count and must be paired with finishBroadcast
        	// before the next broadcast. A RemoteException from one observer is logged and the
        	// loop moves on.
        	int count = mObservers.beginBroadcast();
        	for (int i = 0; i < count; i++) {
        		try {
					mObservers.getBroadcastItem(i).ciNotification(cinotify);
				} catch (RemoteException re) {
		            Log.e(TAG, "Error notifying CI observers " + re.toString());
				}
        	}
        	mObservers.finishBroadcast();
        }
		
		/**
		 * Splits the given input string into a list of strings, one for each
		 * token found in the input.
		 * 
		 * @param input the string to split.
		 * @return List<String> of tokenized strings
		 */
		private List<String> tokenizeArgs(String input) {
			List<String> tokens = new ArrayList<String>();
			StringBuilder sb = new StringBuilder();
			
			boolean inQuote = false;
			int i = 0;
			// Leading spaces are skipped first. For example, "  mmi enter  menu 0" yields [mmi,
			// enter, menu, 0], because runs of spaces after a token are skipped as well.
			while (i < input.length()) {
				char c = input.charAt(i);
				if (c != ' ') break;
				i++;
			}
			
			while (i < input.length()) {
				char c = input.charAt(i++);
				if (!inQuote && c == ' ') {
					tokens.add(sb.toString());
					sb.setLength(0);
					while (i < input.length()) {
						c = input.charAt(i);
						if (c != ' ') break;
						i++;
					}
				} else {
					// Quote characters toggle quoting but are kept in the token, so get appname "a
					// b" yields a third token that still contains the quotes and the inner space.
					if (c == '"') inQuote = !inQuote;
					sb.append(c);
				}
			}
			
			// A trailing space leaves sb empty, so no empty token is added; an empty input yields
			// an empty list.
			if (sb.length() > 0) {
				tokens.add(sb.toString());
			}
			
			return tokens;
		}
		
		/**
		 * This builds a space-padded, double-quoted value with an optional key= prefix, e.g.
		 * ("title", "Test Menu") gives  title="Test Menu" . With a null key, only the quoted value
		 * is produced.
		 */
		private String escapeUTF16String(String key, String val) {
			StringBuilder sb = new StringBuilder(val.length() + 10);
			
			sb.append(' ');
			if (key != null) {
				sb.append(key);
				sb.append('=');
			}
			sb.append('"');
			sb.append(val);
			sb.append('"');
			sb.append(' ');
			
			return sb.toString();
		}

		/**
		 * "get slot count" returns "OK 1", and "get slot info 0" returns "OK 1 0" while the slot
		 * is active. An unknown word after "slot" falls through to the appname test and then to
		 * the final ERR INV_ARG.
		 */
		private String handleGetCommands(List<String> cmdList) {
			if (cmdList.size() >= 2) {
				if (cmdList.get(1).equals("slot")) {
					if (cmdList.size() >= 3) {
						if (cmdList.get(2).equals("count")) {
							return "OK " + mSlotCount;
						} else if (cmdList.get(2).equals("info")) {
							if (cmdList.size() >= 4) {
								int sid = 0;
						    	try {
						    		sid = Integer.parseInt(cmdList.get(3));
						    	} catch (NumberFormatException nfe) {
						    		return "ERR INV_ARG";
						    	}
								if (sid >= mSlotCount) return "ERR INV_ARG";
								return "OK " + ( mSlotActive ? 1 : 0 ) + " " + 0;
							} else {
								return "ERR INV_ARG";
							}
						}
					} else {
						return "ERR INV_ARG";
					}
				}
							
				if (cmdList.get(1).equals("appname")) {
					if (cmdList.size() >= 3) {
						int sid = 0;
				    	try {
				    		sid = Integer.parseInt(cmdList.get(2));
				    	} catch (NumberFormatException nfe) {
				    		return "ERR INV_ARG";
				    	}
						if (sid >= mSlotCount) return "ERR INV_ARG";
						// This gives "OK" followed by two spaces and "CAM Emulator" in quotes,
						// because escapeUTF16String adds its own leading space.
						return "OK " + escapeUTF16String(null, mAppName);
					} else {
						return "ERR INV_ARG";
					}
				}
			} else {
				return "ERR INV_ARG";
			}
			
			return "ERR INV_ARG";
		}

		private String handleMmiCommands(List<String> cmdList) {
			if (cmdList.size() >= 2) {
				if (cmdList.get(1).equals("enter")) {
					if (cmdList.size() >= 3) {
						if (cmdList.get(2).equals("menu")) {
							if (cmdList.size() >= 4) {
								int sid = 0;
						    	try {
						    		sid = Integer.parseInt(cmdList.get(3));
						    	} catch (NumberFormatException nfe) {
						    		return "ERR INV_ARG";
						    	}
								if (sid >= mSlotCount) return "ERR INV_ARG";
								// sid is reassigned inside the try, so a final copy is needed for
								// the anonymous thread to capture it.
								final int sidParam = sid;
								
								// This is just for testing purposes.  Kick off a background thread
								// which will respond to the MMI command with a Notification in 2 sec.
						    	new Thread() {
						    		@Override
						            public void run() {
						    			try {
						    				// An interrupt is ignored and the notification is
						    				// still sent. "OK" has usually been returned well
						    				// before this point.
						    				sleep(2000);
						    			} catch (InterruptedException ie) {
						    			}

						    			notifyObservers("mmi menu " + "slot=" + sidParam + " id=42 choice_nb=5 " +
						    					escapeUTF16String("title", "Test Menu") +
						    					escapeUTF16String("subtitle", "choices") +
						    					escapeUTF16String("bottom", "make a choice") +
						    					escapeUTF16String("menu[0]", "First choice") +
						    					escapeUTF16String("menu[1]", "Second choice") +
						    					escapeUTF16String("menu[2]", "Third choice") +
						    					escapeUTF16String("menu[3]", "Fourth choice") +
						    					escapeUTF16String("menu[4]", "Fifth choice")
						    				);
						    		}
						    	}.start();
								
								return "OK";
							} else {
								return "ERR INV_ARG";
							}
						}
					} else {
						return "ERR INV_ARG";
					}
				}
			} else {
				return "ERR INV_ARG";
			}
			
			// This is reached by any mmi subcommand other than "enter", and also by "mmi enter"
			// followed by a word other than "menu".
			return "ERR UNIMPLEMENTED";
		}
		
		private String handleHcCommands(List<String> cmdList) {
			// Every "hc" command gets this reply, whatever its arguments.
			return "ERR UNIMPLEMENTED";
		}

		private String handleSetCommands(List<String> cmdList) {
			return "ERR UNIMPLEMENTED";
		}
	}
}
