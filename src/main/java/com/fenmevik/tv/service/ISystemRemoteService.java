/*
 * Defines the Binder interface a client uses to drive a TV system service: sleep timer, OEM
 * commands, MEMC and FRC settings, screen shutdown and backlight, peripheral upgrades, and an
 * external control channel. Client calls go through Stub.asInterface, which returns either the
 * service object itself or a Proxy. The Proxy writes each call's arguments into a Parcel and sends
 * them under a fixed transaction code. Stub.onTransact reads them back in the same order, calls
 * the real implementation and writes the reply. Observers registered here receive callbacks
 * through ISystemServiceObserver.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * AIDL definition file for SystemRemoteService.
 * 
 */

public interface ISystemRemoteService extends android.os.IInterface {
	
	public boolean setSleepTimerMode(boolean enable, int minute) throws android.os.RemoteException;
	
	public boolean isSleepTimerModeEnabled() throws android.os.RemoteException;
	
	public int getLeftTimeToSleepMode() throws android.os.RemoteException;
	
	/**
	 * The response array's length is part of the request. The stub allocates a fresh array of that
	 * length, the implementation fills it, and the strings are copied back into the caller's
	 * array. A null array means no response strings are returned.
	 */
	public int oemCommandInterface(java.lang.String command, java.lang.String[] response) throws android.os.RemoteException;	

	public void registerObserver(ISystemServiceObserver observer) throws android.os.RemoteException;

	public void unregisterObserver(ISystemServiceObserver observer) throws android.os.RemoteException;	

	public boolean saveMemcMode(int mode) throws android.os.RemoteException;
	
	public void updateFrc() throws android.os.RemoteException;
	
	public int loadMemcMode(boolean isComponent) throws android.os.RemoteException;

	public boolean setScreenShutdownState(boolean mode, boolean flag, int value) throws android.os.RemoteException;

	public void updateBacklightDriver() throws android.os.RemoteException;
	
	public boolean upgradePeripheralDevice(java.lang.String name, int mode, java.lang.String srcPath) throws android.os.RemoteException;

	public java.lang.String getPeripheralDeviceVersion(int mode) throws android.os.RemoteException;

	public boolean getExternalControlStatus() throws android.os.RemoteException;

	public boolean turnOffExternalControl() throws android.os.RemoteException;

	public boolean writeToExternalControl(int key, byte[] buffer, int len) throws android.os.RemoteException;

	public boolean initExternalControl() throws android.os.RemoteException;
	
    /**
     * Server-side base class. A service extends it and implements the interface methods; Binder
     * then delivers incoming calls to onTransact on a Binder thread.
     */
    public static abstract class Stub extends android.os.Binder implements ISystemRemoteService {
		/**
		 * Proxy and stub must use the same descriptor. The proxy writes it as the interface token,
		 * and enforceInterface on the stub side rejects a parcel that carries a different token.
		 */
		private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.ISystemRemoteService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * These codes are the wire protocol. Each method's number comes from its position, so the
		 * proxy and stub on both sides of a call must be built from the same list. Inserting or
		 * reordering an entry shifts every later code.
		 */
		static final int TRANSACTION_setSleepTimerMode = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isSleepTimerModeEnabled = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getLeftTimeToSleepMode = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_oemCommandInterface = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_registerObserver = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_unregisterObserver = (IBinder.FIRST_CALL_TRANSACTION + 5);		
		static final int TRANSACTION_saveMemcMode = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_updateFrc = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_loadMemcMode = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_setScreenShutdownState = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_updateBacklightDriver = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_upgradePeripheralDevice = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_getPeripheralDeviceVersion = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_getExternalControlStatus = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_turnOffExternalControl = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_writeToExternalControl = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_initExternalControl = (IBinder.FIRST_CALL_TRANSACTION + 16);

		/**
		 * When the binder lives in the same process, queryLocalInterface returns the Stub itself
		 * and calls skip parcel marshalling entirely. Otherwise the binder is wrapped in a Proxy.
		 * A null binder gives null rather than a proxy.
		 */
		public static com.fenmevik.tv.service.ISystemRemoteService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.fenmevik.tv.service.ISystemRemoteService))) {
				return ((com.fenmevik.tv.service.ISystemRemoteService) iin);
			}
			return new com.fenmevik.tv.service.ISystemRemoteService.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads arguments in exactly the order the matching Proxy method wrote them,
		 * then writes the no-exception header followed by the result. A code this switch does not
		 * handle is passed to Binder's default handling.
		 */
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			java.lang.String descriptor = DESCRIPTOR;

			switch (code) {
			// Answers the framework's descriptor query; no interface token precedes this request.
			case INTERFACE_TRANSACTION: {
				reply.writeString(descriptor);
				return true;
			}
			case TRANSACTION_setSleepTimerMode: {
				// Checks the interface token written by Proxy.writeInterfaceToken before any
				// argument is read.
				data.enforceInterface(descriptor);
				
				// Booleans travel as ints. Any nonzero value reads as true, matching the proxy's 1
				// or 0.
				boolean enable = (0 != data.readInt());	
				int minute = data.readInt();	
				
				boolean result = this.setSleepTimerMode(enable, minute);
				
				// The header must come before the result because the proxy calls readException
				// before reading any value.
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_isSleepTimerModeEnabled: {
				data.enforceInterface(descriptor);
				
				boolean result = this.isSleepTimerModeEnabled();
				
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}			
			case TRANSACTION_getLeftTimeToSleepMode: {
				data.enforceInterface(descriptor);
				
				int result = this.getLeftTimeToSleepMode();
				
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_oemCommandInterface: {
				data.enforceInterface(descriptor);
				
				String cmd = data.readString();
				String[] responses = null;
				// The proxy sends -1 for a null array and the length otherwise. For example, a
				// caller passing new String[2] gets a two-slot array of nulls here for the
				// implementation to fill. On -1, responses stays null.
				int responseLen = data.readInt();
				if (responseLen >= 0)
					responses = new String[responseLen];
				
				int result = this.oemCommandInterface(cmd, responses);
				
				reply.writeNoException();
				reply.writeInt(result);
				// writeStringArray writes the length and then the strings, or a null marker when
				// responses is null. The proxy reads this only when it sent an array.
				reply.writeStringArray(responses);
				
				return true;
			}			
			case TRANSACTION_registerObserver: {
				data.enforceInterface(descriptor);
				// The observer arrives as a raw binder. asInterface turns it into an
				// ISystemServiceObserver proxy that calls back into the client process, and a null
				// binder stays null.
				ISystemServiceObserver observer = ISystemServiceObserver.Stub.asInterface(data.readStrongBinder());	
				this.registerObserver(observer);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterObserver: {
				data.enforceInterface(descriptor);			
				ISystemServiceObserver observer = ISystemServiceObserver.Stub.asInterface(data.readStrongBinder());
				this.unregisterObserver(observer);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_saveMemcMode: {
				data.enforceInterface(descriptor);			
				int mode = data.readInt();
				boolean result = this.saveMemcMode(mode);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;				
			}
			case TRANSACTION_updateFrc: {		
				data.enforceInterface(descriptor);			
				this.updateFrc();
				reply.writeNoException();
				return true;				
			}
			case TRANSACTION_loadMemcMode: {	
				data.enforceInterface(descriptor);								
				// The proxy encodes isComponent as 1 or 0.
				boolean isComponent = (0 != data.readInt());
				int result = this.loadMemcMode(isComponent);
				reply.writeNoException();
				reply.writeInt(result);				
				return true;				
			}		
			case TRANSACTION_setScreenShutdownState: {	
				data.enforceInterface(descriptor);	
				// The first two arguments are booleans sent as ints, and the third is a plain int,
				// all in the order the proxy wrote them.
				boolean para0 = (0 != data.readInt());
				boolean para1 = (0 != data.readInt());
				int para2 = data.readInt();
				boolean result = this.setScreenShutdownState(para0, para1, para2);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);				
				return true;				
			}		
			case TRANSACTION_updateBacklightDriver: {	
				data.enforceInterface(descriptor);	
				this.updateBacklightDriver();
				reply.writeNoException();
				return true;				
			}
			case TRANSACTION_upgradePeripheralDevice: {	
				data.enforceInterface(descriptor);	
				java.lang.String para0 = data.readString();
				int para1 = data.readInt();
				java.lang.String para2 = data.readString();
				boolean result = this.upgradePeripheralDevice(para0, para1, para2);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;				
			}
			case TRANSACTION_getPeripheralDeviceVersion: {	
				data.enforceInterface(descriptor);
				
				int para0 = data.readInt();
				java.lang.String result = this.getPeripheralDeviceVersion(para0);
				reply.writeNoException();
				reply.writeString(result);
				
				return true;				
			}
			case TRANSACTION_getExternalControlStatus: {	
				data.enforceInterface(descriptor);				
				boolean result = this.getExternalControlStatus();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);				
				return true;				
			}	
			case TRANSACTION_turnOffExternalControl: {	
				data.enforceInterface(descriptor);				
				boolean result = this.turnOffExternalControl();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				
				return true;				
			}
			case TRANSACTION_writeToExternalControl: {	
				data.enforceInterface(descriptor);
				
				int para0 = data.readInt();
				// createByteArray reads the length-prefixed array the proxy wrote. The separate
				// len argument that follows is passed through unchanged, not derived from the
				// array.
				byte[] para1 = data.createByteArray();
				int para2 = data.readInt();
				boolean result = this.writeToExternalControl(para0, para1, para2);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				
				return true;				
			}
			case TRANSACTION_initExternalControl: {	
				data.enforceInterface(descriptor);				
				boolean result = this.initExternalControl();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				
				return true;				
			}		

			}
			
			// Unknown codes, including ones from a peer built with a longer transaction list,
			// reach the Binder base class.
			return super.onTransact(code, data, reply, flags);			
		}

		private static class Proxy implements com.fenmevik.tv.service.ISystemRemoteService {
			/**
			 * Binder of the remote service. All calls go through its transact, and asBinder
			 * returns it.
			 */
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

			@Override
			public boolean setSleepTimerMode(boolean enable, int minute) throws RemoteException {
				// Parcels come from a shared pool, so each pair must be returned by recycle. The
				// finally block makes that happen even when transact or readException throws.
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(((enable) ? (1) : (0)));
					data.writeInt(minute);
					
					// Flags 0 makes the call synchronous: the thread blocks until onTransact on
					// the service side has written the reply.
					mRemote.transact(TRANSACTION_setSleepTimerMode, data, reply, 0);
					// If the service's implementation threw a parcelable exception, this rethrows
					// it in the caller. Otherwise it consumes the no-exception header so readInt
					// sees the result.
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public boolean isSleepTimerModeEnabled() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					mRemote.transact(TRANSACTION_isSleepTimerModeEnabled, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public int getLeftTimeToSleepMode() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();				
				int _result;
				
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					mRemote.transact(TRANSACTION_getLeftTimeToSleepMode, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}				
				return _result;
			}
			
			//
			// The first String is used for sending oem command, the second String
			// array is used for receiving the result.
			// 
			@Override
			public int oemCommandInterface(java.lang.String cmd, String[] results) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();				
				int _result;
				
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					data.writeString(cmd);
					
					// -1 tells the stub to pass null; otherwise only the length is sent, not the
					// array's contents.
					if (null == results)
						data.writeInt(-1);
					else
						data.writeInt(results.length);
					
					mRemote.transact(TRANSACTION_oemCommandInterface, data, reply, 0);
					reply.readException();
					
					_result = reply.readInt();
					
					// Copies the returned strings into the caller's own array in place. The stub
					// echoes back the length it was sent, so the sizes match.
					if (null != results)
						reply.readStringArray(results);
				} finally {
					reply.recycle();
					data.recycle();
				}				
				return _result;
			}
			
			// SystemServiceObserver interface
			@Override
			public void registerObserver(com.fenmevik.tv.service.ISystemServiceObserver observer) throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null observer is sent as a null binder, which the stub turns back into
					// null before calling registerObserver.
					data.writeStrongBinder((((observer != null)) ? (observer.asBinder()) : (null)));
					mRemote.transact(TRANSACTION_registerObserver, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void unregisterObserver(com.fenmevik.tv.service.ISystemServiceObserver observer) throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Unregistering sends the observer's binder again, so the service can match it
					// against the one it registered.
					data.writeStrongBinder((((observer != null)) ? (observer.asBinder()) : (null)));
					mRemote.transact(TRANSACTION_unregisterObserver, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}		
			}

			@Override
			public boolean saveMemcMode(int mode) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);					
					data.writeInt(mode);
					mRemote.transact(TRANSACTION_saveMemcMode, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public void updateFrc() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);					
					mRemote.transact(TRANSACTION_updateFrc, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}							
			}
			
			@Override
			public int loadMemcMode(boolean isComponent) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();				
				int _result;
				
				try {
					data.writeInterfaceToken(DESCRIPTOR);	
					// Encoded as 1 or 0 to match the stub's nonzero test.
					data.writeInt(isComponent ? 1 : 0);
					
					mRemote.transact(TRANSACTION_loadMemcMode, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}				
				return _result;
			}		
			
			@Override
			public boolean setScreenShutdownState(boolean para0, boolean para1, int para2) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);	
					// Written in the same order the stub reads para0, para1, para2.
					data.writeInt(para0 ? 1 : 0);
					data.writeInt(para1 ? 1 : 0);
					data.writeInt(para2);
					mRemote.transact(TRANSACTION_setScreenShutdownState, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public void updateBacklightDriver() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);					
					mRemote.transact(TRANSACTION_updateBacklightDriver, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}							
			}	
			
			@Override
			public boolean upgradePeripheralDevice(java.lang.String name, int mode, java.lang.String srcPath) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);	
					// Both strings may be null; writeString and readString carry null across as
					// null.
					data.writeString(name);
					data.writeInt(mode);
					data.writeString(srcPath);
					mRemote.transact(TRANSACTION_upgradePeripheralDevice, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public java.lang.String getPeripheralDeviceVersion(int deviceType) throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();		
				
				java.lang.String _result;				
				try {
					data.writeInterfaceToken(DESCRIPTOR);					
					// The int written here is what the stub passes as the mode argument.
					data.writeInt(deviceType);					
					mRemote.transact(TRANSACTION_getPeripheralDeviceVersion, data, reply, 0);
					reply.readException();
					_result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}				
				return _result;
			}
			
			@Override
			public boolean getExternalControlStatus() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);					
					mRemote.transact(TRANSACTION_getExternalControlStatus, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public boolean turnOffExternalControl() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);					
					mRemote.transact(TRANSACTION_turnOffExternalControl, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;			
			}
			
			@Override
			public boolean writeToExternalControl(int key, byte[] buffer, int len) throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);	
					
					data.writeInt(key);
					// The array is written with its own length prefix. A null buffer is written as
					// a null marker and arrives at the stub as null.
					data.writeByteArray(buffer);
					// len is sent as its own value and is not checked against buffer.length on
					// this side.
					data.writeInt(len);
					
					mRemote.transact(TRANSACTION_writeToExternalControl, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;			
			}
			
			@Override
			public boolean initExternalControl() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);					
					mRemote.transact(TRANSACTION_initExternalControl, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
		}

	}
}
