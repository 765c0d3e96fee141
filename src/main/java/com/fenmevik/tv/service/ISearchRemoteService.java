/*
 * Exposes a search service over Binder: getSearchProgramList returns ProgramInfo entries for a
 * name, and getHotWordsList returns a list of strings. A client gets a Proxy through
 * Stub.asInterface. Each Proxy method sends a blocking transaction and rebuilds the list from the
 * reply. Stub.onTransact in the service process calls the implementation and writes the list after
 * the no-exception marker, which the Proxy checks first.
 */
package com.fenmevik.tv.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.tv.common.ProgramInfo;

import java.util.List;

public interface ISearchRemoteService extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements ISearchRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISearchRemoteService";
        /**
         * With FIRST_CALL_TRANSACTION at 1, getSearchProgramList is 1 and getHotWordsList is 2;
         * both sides must use the same constants.
         */
        static final int TRANSACTION_getHotWordsList = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSearchProgramList = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISearchRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the implementation itself, so the lists they receive are
            // the implementation's own objects, not rebuilt copies.
            if ((iface != null) && (iface instanceof ISearchRemoteService)) {
                return ((ISearchRemoteService) iface);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSearchProgramList: {
                    data.enforceInterface(DESCRIPTOR);
                    // The name is the only argument, read after the token check.
                    String name = data.readString();
                    List<ProgramInfo> programInfo = this.getSearchProgramList(name);
                    reply.writeNoException();
                    // writeTypedList writes a length of -1 for a null list, which
                    // createTypedArrayList on the Proxy side turns back into null; otherwise each
                    // element is written through its own parcelling code.
                    reply.writeTypedList(programInfo);
                    return true;
                }
                case TRANSACTION_getHotWordsList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> hotList = this.getHotWordsList();
                    reply.writeNoException();
                    // A null list is written as length -1 and comes back as null from
                    // createStringArrayList; an empty list stays empty.
                    reply.writeStringList(hotList);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISearchRemoteService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<ProgramInfo> getSearchProgramList(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<ProgramInfo> result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // Flag 0 blocks until the service has written its reply.
                    mRemote.transact(Stub.TRANSACTION_getSearchProgramList, data, reply, 0);
                    reply.readException();
                    // Each entry is rebuilt through ProgramInfo.CREATOR, so a remote caller gets
                    // new objects built from the parcelled fields.
                    result = reply.createTypedArrayList(ProgramInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // result stays null only if the service sent a null list; a failed transaction
                // throws instead of returning.
                return result;
            }

            @Override
            public List<String> getHotWordsList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent because getHotWordsList takes no arguments.
                    mRemote.transact(Stub.TRANSACTION_getHotWordsList, data, reply, 0);
                    reply.readException();
                    // The list is built before the reply parcel is recycled in finally.
                    result = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    List<ProgramInfo> getSearchProgramList(String name) throws RemoteException;

    List<String> getHotWordsList() throws RemoteException;
}
