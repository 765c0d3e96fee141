/*
 * Defines the Binder callback interface a client implements so the system service can notify it: a
 * sleep timer expiration warning and data read from the external control channel. The client
 * extends Stub and passes it to ISystemRemoteService.registerObserver. The service then holds a
 * Proxy and calls it. Both calls are one-way, so the service does not wait for the client or
 * receive its exceptions.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.fenmevik.tv.common.ConfigValue;

public interface ISystemServiceObserver extends android.os.IInterface {
	public void onSleepTimerExpirationWarning() throws android.os.RemoteException;	
	public void onReadFromExternalControl(int key, ConfigValue vale) throws android.os.RemoteException;
	
	/**
	 * Client-side base class that receives callbacks from the service on a Binder thread. Only
	 * ConfigValue is marshalled as a parcelable.
	 */
	public static abstract class Stub extends android.os.Binder implements ISystemServiceObserver {		
		private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.ISystemServiceObserver";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		static final int TRANSACTION_onSleepTimerExpirationWarning = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onReadFromExternalControl = (IBinder.FIRST_CALL_TRANSACTION + 1);		

		public static com.fenmevik.tv.service.ISystemServiceObserver asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.fenmevik.tv.service.ISystemServiceObserver))) {
				return ((com.fenmevik.tv.service.ISystemServiceObserver) iin);
			}
			return new com.fenmevik.tv.service.ISystemServiceObserver.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onSleepTimerExpirationWarning: {
				data.enforceInterface(DESCRIPTOR);
				// No reply is written here, because the proxy sends this call one-way and passes
				// no reply parcel.
				this.onSleepTimerExpirationWarning();
				return true;
			}	
			case TRANSACTION_onReadFromExternalControl: {
				data.enforceInterface(DESCRIPTOR);				
				
				int type = data.readInt();
				ConfigValue vale = null;
							
				// A leading int flags whether a ConfigValue follows. It is 1 when present and 0
				// for null, mirroring the proxy's encoding.
				if (0 != data.readInt()) {
				    vale = ConfigValue.CREATOR.createFromParcel(data);
				}
				this.onReadFromExternalControl(type, vale);
				return true;
			}			
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.fenmevik.tv.service.ISystemServiceObserver {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			public void onSleepTimerExpirationWarning() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);		
					// FLAG_ONEWAY makes transact return without waiting for the client, so no
					// reply parcel is obtained. An exception thrown in the client's callback does
					// not reach the service.
					mRemote.transact(TRANSACTION_onSleepTimerExpirationWarning, data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
			
			@Override
			public void onReadFromExternalControl(int key, ConfigValue vale) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(key);
					
					// The presence flag must come before the parcelable so the stub can tell a
					// null value from a serialized one. writeToParcel must write exactly what
					// ConfigValue.CREATOR reads back.
					if (null != vale) {
					    data.writeInt(1);
					    vale.writeToParcel(data, 0);
					} else {
					    data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onReadFromExternalControl, data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}				
			}		
		}
	}	
}
