/*
 * Carries calls to a digital TV service between processes over Android Binder, covering channel
 * scanning, channel navigation and editing, favourite lists, audio, subtitles, programme guide
 * events, tuner locking and observer registration. A caller gets an IDtvRemoteService from
 * Stub.asInterface, which returns the service object itself when it lives in the same process and
 * a Proxy otherwise. Each Proxy method writes the interface token and its arguments into a request
 * Parcel, sends it under a numeric code and reads the result from the reply. On the service side
 * Stub.onTransact matches the code, reads the arguments in the same order, calls the abstract
 * method and writes the reply. Both sides must agree on every code and on the exact order and
 * encoding of each field, or the values are misread.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvSubtitleInfo;
import com.fenmevik.tv.dtv.EpgEventInfo;
import com.fenmevik.tv.dtv.FrequencyRange;

import java.util.List;

/**
 * Every method declares RemoteException because a call through the Proxy is a blocking Binder
 * transaction that can fail in transit. A call on a same-process implementation returned by
 * asInterface is a plain Java call with no parceling, so the caller's objects reach the
 * implementation directly.
 */
public interface IDtvRemoteService extends IInterface {
    /**
     * The list index goes on the wire first and the channel number second, and the Stub reads them
     * in that order. Swapping the parameters here without changing both sides would silently swap
     * their meanings without any error.
     */
    int addChannelToFavoriteChannelList(int destChannelListIndex, int channelNumber) throws RemoteException;

    int addChannelToFavourites(int channelNumber) throws RemoteException;

    int cancelScan() throws RemoteException;

    /**
     * A null filter is allowed: it crosses as a zero presence flag and reaches the implementation
     * as null. The boolean result travels as an int, and the Proxy treats any non-zero reply as
     * true.
     */
    boolean channelDown(ChannelFilter filter) throws RemoteException;

    boolean channelUp(ChannelFilter filter) throws RemoteException;

    int cleanChannel() throws RemoteException;

    int createFavoriteChannelList() throws RemoteException;

    int deleteChannel(int channelNumber) throws RemoteException;

    boolean deleteFavoriteChannelList(int favoriteChannelListIndex) throws RemoteException;

    /**
     * The filter is optional in the same way as for channelDown: a leading flag of 0 means null,
     * and 1 means the filter's own fields follow.
     */
    int getChannelCount(ChannelFilter filter) throws RemoteException;

    /**
     * Through the Proxy a null return is kept: the Stub writes a presence flag of 0 and the Proxy
     * returns null without reading any channel body.
     */
    DtvChannelInfo getChannelInfo(int channelNumber) throws RemoteException;

    /**
     * The list travels as a typed list of parcelables. A null list from the implementation reaches
     * a remote caller as null, not as an empty list.
     */
    List<DtvChannelInfo> getChannelList(ChannelFilter filter) throws RemoteException;

    /**
     * The argument is both input and output. Remotely, its fields are sent, the service fills a
     * copy, and the Proxy reads the reply back into this same object, so the caller sees the
     * update in place. A null argument is sent as flag 0 and left untouched.
     */
    int getChannelStats(DtvChannelsStats channelsStats) throws RemoteException;

    /**
     * In and out like getChannelStats: the caller's object is sent, filled by the service, and
     * overwritten from the reply when the reply's presence flag is non-zero.
     */
    int getCurrentAudioInfo(DtvAudioInfo audioInfo) throws RemoteException;

    int getCurrentAudioPath() throws RemoteException;

    int getCurrentAudioStreamType() throws RemoteException;

    int getCurrentChannelNumber() throws RemoteException;

    int getCurrentVideoStreamType() throws RemoteException;

    /**
     * The only method whose result is a long; both sides use writeLong and readLong, so changing
     * the type on one side alone would shift the reply layout.
     */
    long getDtvCurrentTime() throws RemoteException;

    int getDtvStandardType() throws RemoteException;

    /**
     * Wire order is int, long, int. The long occupies 8 bytes, so reading it as an int on the
     * other side would misalign maxNum and every later field.
     */
    List<EpgEventInfo> getEventInfo(int epgMode, long Time, int maxNum) throws RemoteException;

    /**
     * Same argument layout and reply type as getEventInfo, sent under its own transaction code.
     */
    List<EpgEventInfo> getEventInfoEx(int epgMode, long Time, int maxNum) throws RemoteException;

    List<DtvChannelInfo> getFavoriteChannelList(int favoriteChannelListIndex) throws RemoteException;

    /**
     * Only the name is sent; the range is output only. The Stub builds a fresh FrequencyRange for
     * the implementation and always replies with a presence flag of 1, so through the Proxy the
     * caller must pass a non-null range for readFromParcel to fill.
     */
    int getFrequencyRange(String name, FrequencyRange frequencyRange) throws RemoteException;

    List<EpgEventInfo> getPFEventInfos(int channelNumber) throws RemoteException;

    /**
     * In and out like getChannelStats: the caller's object is sent and then overwritten from the
     * reply.
     */
    int getSubtitleInfo(DtvSubtitleInfo subtitleInfo) throws RemoteException;

    boolean isCurrentChannelAudioScrambled() throws RemoteException;

    boolean isCurrentChannelVideoScrambled() throws RemoteException;

    boolean isScanInProgress() throws RemoteException;

    int lockDigitalTuner(int nReqId) throws RemoteException;

    int moveChannel(int beforeChannelNumber, int afterChannelNumber) throws RemoteException;

    /**
     * The observer crosses as its binder from asBinder(); a null observer is sent as a null
     * binder. The call returns nothing but still waits for the service's reply.
     */
    void registerObserver(IDtvServiceObserver observer) throws RemoteException;

    int removeChannelFromFavoriteChannelList(int sourceChannelListIndex, int channelNumber) throws RemoteException;

    int removeChannelFromFavourites(int channelNumber) throws RemoteException;

    /**
     * The result is a string read from the reply, and it may be null because readString returns
     * null for a null string written by the service.
     */
    String renameChannel(int channelNumber, String newName) throws RemoteException;

    int selectChannel(int channelNumber) throws RemoteException;

    int setChannelList(String mSrcListName) throws RemoteException;

    int setCurrentAudioPath(int audioPath) throws RemoteException;

    int setDtvAudioLangByIndex(int langIndex) throws RemoteException;

    int setDtvStandardType(int dtvStandardType) throws RemoteException;

    /**
     * The array crosses with its length first; a null array is written with a length of -1 and
     * read back as null by createIntArray.
     */
    int setDvbcExchangeData(int nIdx, int[] nData) throws RemoteException;

    /**
     * The list is written element by element as typed parcelables; a null list arrives at the
     * implementation as null.
     */
    int setEpgChannels(List<DtvChannelInfo> programInfoList) throws RemoteException;

    int setPFEpgChannel(int channelNumber) throws RemoteException;

    /**
     * The boolean is sent as an int, 1 for true and 0 for false; the Stub treats any non-zero
     * value as true.
     */
    int setSkipChannel(int channelNumber, boolean skip) throws RemoteException;

    int setSubtitleLang(int langIndex) throws RemoteException;

    /**
     * The scan parameters are optional on the wire: a null argument is sent as flag 0 and the
     * implementation receives null.
     */
    int startScan(DtvScanParameters scanOptions) throws RemoteException;

    int swapPreviousChannel() throws RemoteException;

    int unlockDigitalTuner(int nReqId) throws RemoteException;

    /**
     * Sent with the same layout as registerObserver, a single strong binder, under its own
     * transaction code.
     */
    void unregisterObserver(IDtvServiceObserver observer) throws RemoteException;

    boolean updateChannelInfo(DtvChannelInfo channel) throws RemoteException;

    /**
     * Server-side base class: an implementation extends Stub and supplies the 50 interface
     * methods, and Binder delivers incoming transactions to onTransact, which decodes the
     * arguments, calls those methods and encodes the reply.
     */
    abstract class Stub extends Binder implements IDtvRemoteService {
        /**
         * Written as the first field of every request and checked by enforceInterface on arrival.
         * The Proxy writes the same text as a literal, so the two strings must stay identical or
         * each call fails with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IDtvRemoteService";
        /**
         * The 50 codes take each value from 1 to 50 exactly once, one per interface method; their
         * order in this list has no meaning. Proxy and Stub share these constants, but a peer
         * built separately must use the same numbers, so changing a value breaks that peer and a
         * new method needs an unused code.
         */
        static final int TRANSACTION_addChannelToFavoriteChannelList = 26;
        static final int TRANSACTION_addChannelToFavourites = 24;
        static final int TRANSACTION_cancelScan = 2;
        static final int TRANSACTION_channelDown = 11;
        static final int TRANSACTION_channelUp = 12;
        static final int TRANSACTION_cleanChannel = 39;
        static final int TRANSACTION_createFavoriteChannelList = 28;
        static final int TRANSACTION_deleteChannel = 20;
        static final int TRANSACTION_deleteFavoriteChannelList = 29;
        static final int TRANSACTION_getChannelCount = 16;
        static final int TRANSACTION_getChannelInfo = 21;
        static final int TRANSACTION_getChannelList = 22;
        static final int TRANSACTION_getChannelStats = 36;
        static final int TRANSACTION_getCurrentAudioInfo = 5;
        static final int TRANSACTION_getCurrentAudioPath = 7;
        static final int TRANSACTION_getCurrentAudioStreamType = 9;
        static final int TRANSACTION_getCurrentChannelNumber = 15;
        static final int TRANSACTION_getCurrentVideoStreamType = 10;
        static final int TRANSACTION_getDtvCurrentTime = 30;
        static final int TRANSACTION_getDtvStandardType = 35;
        static final int TRANSACTION_getEventInfo = 47;
        static final int TRANSACTION_getEventInfoEx = 49;
        static final int TRANSACTION_getFavoriteChannelList = 23;
        static final int TRANSACTION_getFrequencyRange = 4;
        static final int TRANSACTION_getPFEventInfos = 48;
        static final int TRANSACTION_getSubtitleInfo = 37;
        static final int TRANSACTION_isCurrentChannelAudioScrambled = 31;
        static final int TRANSACTION_isCurrentChannelVideoScrambled = 32;
        static final int TRANSACTION_isScanInProgress = 3;
        static final int TRANSACTION_lockDigitalTuner = 41;
        static final int TRANSACTION_moveChannel = 17;
        static final int TRANSACTION_registerObserver = 43;
        static final int TRANSACTION_removeChannelFromFavoriteChannelList = 27;
        static final int TRANSACTION_removeChannelFromFavourites = 25;
        static final int TRANSACTION_renameChannel = 18;
        static final int TRANSACTION_selectChannel = 13;
        static final int TRANSACTION_setChannelList = 40;
        static final int TRANSACTION_setCurrentAudioPath = 8;
        static final int TRANSACTION_setDtvAudioLangByIndex = 6;
        static final int TRANSACTION_setDtvStandardType = 34;
        static final int TRANSACTION_setDvbcExchangeData = 50;
        static final int TRANSACTION_setEpgChannels = 46;
        static final int TRANSACTION_setPFEpgChannel = 45;
        static final int TRANSACTION_setSkipChannel = 19;
        static final int TRANSACTION_setSubtitleLang = 38;
        static final int TRANSACTION_startScan = 1;
        static final int TRANSACTION_swapPreviousChannel = 14;
        static final int TRANSACTION_unlockDigitalTuner = 42;
        static final int TRANSACTION_unregisterObserver = 44;
        static final int TRANSACTION_updateChannelInfo = 33;

        /**
         * attachInterface records this object under DESCRIPTOR, which makes
         * queryLocalInterface(DESCRIPTOR) return it; asInterface relies on that to skip the Proxy
         * for same-process callers.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder received from bindService or elsewhere into a usable interface. A null
         * binder gives null; a local Stub gives the object itself; a remote binder gets a new
         * Proxy on each call.
         */
        public static IDtvRemoteService asInterface(IBinder iBinder) {
            IInterface iInterface;
            if (iBinder == null) {
                iInterface = null;
            } else if ((iInterface = iBinder.queryLocalInterface(DESCRIPTOR)) == null || !(iInterface instanceof IDtvRemoteService)) {
                iInterface = new Proxy(iBinder);
            }

            // In the local case the object is returned as is, so its methods run on the caller's
            // thread with the caller's own argument objects.
            return (IDtvRemoteService) iInterface;
        }

        /**
         * The Stub is itself the Binder, so it returns itself; the Proxy returns the remote binder
         * instead.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread for each incoming request. Every handled case checks the
         * interface token, reads arguments in the order the Proxy wrote them, calls the
         * implementation, writes a no-exception header and then the result, and returns true to
         * mark the code as handled.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            // Shared by the cases that return an int; each case assigns it before use.
            int result;
            switch (code) {
                default:
                    // Codes not listed here go to Binder, which handles the platform's own codes
                    // and returns false for unknown ones.
                    return super.onTransact(code, parcel, parcel2, flags);

                // The platform's descriptor query, answered with DESCRIPTOR alone and without a
                // token check, since it carries no arguments.
                case INTERFACE_TRANSACTION:
                    parcel2.writeString(DESCRIPTOR);
                    return true;

                // The scan parameters are nullable: a leading int of 0 means no object follows and
                // the implementation gets null.
                case TRANSACTION_startScan:
                    // enforceInterface consumes the token the Proxy wrote first and throws if it
                    // does not match DESCRIPTOR, so no argument is read from a request meant for
                    // another interface.
                    parcel.enforceInterface(DESCRIPTOR);
                    DtvScanParameters dtvScanParameters = null;
                    if (parcel.readInt() != 0) {
                        dtvScanParameters = DtvScanParameters.CREATOR.createFromParcel(parcel);
                    }
                    result = this.startScan(dtvScanParameters);
                    // The no-exception header must come before the result, because the Proxy's
                    // readException consumes it first; an exception thrown by the implementation
                    // leaves the reply unwritten here and Binder sends back the exception instead.
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_cancelScan:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.cancelScan();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_isScanInProgress:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Declared inside this case but in scope for every later case of the switch.
                    // Each later boolean case assigns it before use, so moving a case that uses it
                    // above this declaration would not compile.
                    boolean booleanResult = this.isScanInProgress();
                    parcel2.writeNoException();
                    // Booleans travel as ints: true is 1 and false is 0.
                    parcel2.writeInt(booleanResult ? 1 : 0);
                    return true;

                // Only the name is read from the request. A fresh FrequencyRange is created here,
                // so the implementation never sees any fields the caller held in its own object.
                case TRANSACTION_getFrequencyRange:
                    parcel.enforceInterface(DESCRIPTOR);
                    String name = parcel.readString();
                    FrequencyRange frequencyRange = new FrequencyRange();
                    result = this.getFrequencyRange(name, frequencyRange);
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    // The presence flag is written as 1 unconditionally, because frequencyRange is
                    // created here and can never be null.
                    parcel2.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value being written into the reply.
                    frequencyRange.writeToParcel(parcel2, 1);
                    return true;

                // In-and-out object: it is read from the request when present, filled by the
                // implementation, and written back into the reply after the int result.
                case TRANSACTION_getCurrentAudioInfo:
                    DtvAudioInfo dtvAudioInfo;
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        dtvAudioInfo = DtvAudioInfo.CREATOR.createFromParcel(parcel);
                    } else {
                        dtvAudioInfo = null;
                    }
                    result = this.getCurrentAudioInfo(dtvAudioInfo);
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    // The reply repeats the request's presence: a null input gives flag 0 and no
                    // body, so the Proxy knows to skip readFromParcel.
                    if (dtvAudioInfo != null) {
                        parcel2.writeInt(1);
                        dtvAudioInfo.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;

                // The language index is passed through unchanged; any range checking is up to the
                // implementation.
                case TRANSACTION_setDtvAudioLangByIndex:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.setDtvAudioLangByIndex(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_getCurrentAudioPath:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.getCurrentAudioPath();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_setCurrentAudioPath:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.setCurrentAudioPath(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_getCurrentAudioStreamType:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.getCurrentAudioStreamType();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_getCurrentVideoStreamType:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.getCurrentVideoStreamType();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                // Same nullable-filter decoding as the other filter cases; the boolean result is
                // encoded as 1 or 0.
                case TRANSACTION_channelDown:
                    ChannelFilter channelFilter;
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        channelFilter = ChannelFilter.CREATOR.createFromParcel(parcel);
                    } else {
                        channelFilter = null;
                    }
                    booleanResult = this.channelDown(channelFilter);
                    parcel2.writeNoException();
                    parcel2.writeInt(booleanResult ? 1 : 0);
                    return true;

                // Decodes the same request layout as channelDown under a different code.
                case TRANSACTION_channelUp:
                    parcel.enforceInterface(DESCRIPTOR);
                    ChannelFilter channelFilter2 = null;
                    if (parcel.readInt() != 0) {
                        channelFilter2 = ChannelFilter.CREATOR.createFromParcel(parcel);
                    }
                    booleanResult = this.channelUp(channelFilter2);
                    parcel2.writeNoException();
                    parcel2.writeInt(booleanResult ? 1 : 0);
                    return true;

                // One int in, one int out; the channel number is passed to the implementation
                // unchanged.
                case TRANSACTION_selectChannel:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.selectChannel(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_swapPreviousChannel:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.swapPreviousChannel();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_getCurrentChannelNumber:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.getCurrentChannelNumber();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                // The filter may be null, in which case the implementation receives null and
                // decides what that means.
                case TRANSACTION_getChannelCount:
                    ChannelFilter channelFilter3;
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        channelFilter3 = ChannelFilter.CREATOR.createFromParcel(parcel);
                    } else {
                        channelFilter3 = null;
                    }
                    result = this.getChannelCount(channelFilter3);
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_moveChannel:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt yields
                    // beforeChannelNumber and the second afterChannelNumber, matching the order
                    // the Proxy wrote them.
                    result = this.moveChannel(parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_renameChannel:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The channel number is read before the name, matching the Proxy's writeInt
                    // followed by writeString; the returned string, possibly null, is written as
                    // the reply.
                    String newName = this.renameChannel(parcel.readInt(), parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(newName);
                    return true;

                case TRANSACTION_setSkipChannel:
                    parcel.enforceInterface(DESCRIPTOR);
                    int channelNumber = parcel.readInt();
                    // Any non-zero int counts as true, so a request carrying 1 or any other
                    // non-zero value sets skip.
                    boolean skip = false;
                    if (parcel.readInt() != 0) {
                        skip = true;
                    }
                    result = this.setSkipChannel(channelNumber, skip);
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_deleteChannel:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.deleteChannel(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_getChannelInfo:
                    parcel.enforceInterface(DESCRIPTOR);
                    // A null channel becomes a presence flag of 0 with no body; otherwise a flag
                    // of 1 is followed by the channel's fields.
                    DtvChannelInfo dtvChannelInfo = this.getChannelInfo(parcel.readInt());
                    parcel2.writeNoException();
                    if (dtvChannelInfo != null) {
                        parcel2.writeInt(1);
                        dtvChannelInfo.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;

                case TRANSACTION_getChannelList:
                    ChannelFilter channelFilter4;
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        channelFilter4 = ChannelFilter.CREATOR.createFromParcel(parcel);
                    } else {
                        channelFilter4 = null;
                    }
                    List<DtvChannelInfo> channelList = this.getChannelList(channelFilter4);
                    parcel2.writeNoException();
                    // writeTypedList writes the element count and then each element; a null list
                    // is written as a count of -1, which the Proxy reads back as null.
                    parcel2.writeTypedList(channelList);
                    return true;

                case TRANSACTION_getFavoriteChannelList:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The favourite list index is passed through unchanged, and a null list from
                    // the implementation reaches the caller as null.
                    List<DtvChannelInfo> list = this.getFavoriteChannelList(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeTypedList(list);
                    return true;

                case TRANSACTION_addChannelToFavourites:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.addChannelToFavourites(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_removeChannelFromFavourites:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.removeChannelFromFavourites(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_addChannelToFavoriteChannelList:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Two ints read left to right: the destination list index first, then the
                    // channel number.
                    result = this.addChannelToFavoriteChannelList(parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_removeChannelFromFavoriteChannelList:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Two ints in the same order as the add case: the source list index first,
                    // then the channel number.
                    result = this.removeChannelFromFavoriteChannelList(parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_createFavoriteChannelList:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.createFavoriteChannelList();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_deleteFavoriteChannelList:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The boolean result is encoded as 1 or 0 like the other boolean replies.
                    booleanResult = this.deleteFavoriteChannelList(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(booleanResult ? 1 : 0);
                    return true;

                case TRANSACTION_getDtvCurrentTime:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The reply carries a single 8-byte long rather than an int, which the Proxy
                    // reads with readLong.
                    long time = this.getDtvCurrentTime();
                    parcel2.writeNoException();
                    parcel2.writeLong(time);
                    return true;

                case TRANSACTION_isCurrentChannelAudioScrambled:
                    parcel.enforceInterface(DESCRIPTOR);
                    booleanResult = this.isCurrentChannelAudioScrambled();
                    parcel2.writeNoException();
                    parcel2.writeInt(booleanResult ? 1 : 0);
                    return true;

                case TRANSACTION_isCurrentChannelVideoScrambled:
                    parcel.enforceInterface(DESCRIPTOR);
                    booleanResult = this.isCurrentChannelVideoScrambled();
                    parcel2.writeNoException();
                    parcel2.writeInt(booleanResult ? 1 : 0);
                    return true;

                // The channel is an input only: it is decoded when the flag is non-zero, and only
                // the boolean result goes back, so changes the implementation makes to this copy
                // are not returned.
                case TRANSACTION_updateChannelInfo:
                    DtvChannelInfo dtvChannelInfo2;
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        dtvChannelInfo2 = DtvChannelInfo.CREATOR.createFromParcel(parcel);
                    } else {
                        dtvChannelInfo2 = null;
                    }
                    booleanResult = this.updateChannelInfo(dtvChannelInfo2);
                    parcel2.writeNoException();
                    parcel2.writeInt(booleanResult ? 1 : 0);
                    return true;

                case TRANSACTION_setDtvStandardType:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.setDtvStandardType(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_getDtvStandardType:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.getDtvStandardType();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                // In-and-out object handled like the audio info case: the int result is written
                // first, then a presence flag and the filled object.
                case TRANSACTION_getChannelStats:
                    DtvChannelsStats dtvChannelsStats;
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        dtvChannelsStats = DtvChannelsStats.CREATOR.createFromParcel(parcel);
                    } else {
                        dtvChannelsStats = null;
                    }
                    result = this.getChannelStats(dtvChannelsStats);
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    if (dtvChannelsStats != null) {
                        parcel2.writeInt(1);
                        dtvChannelsStats.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;

                // In-and-out object handled like the audio info case, with the int result first
                // and the subtitle info after its presence flag.
                case TRANSACTION_getSubtitleInfo:
                    DtvSubtitleInfo dtvSubtitleInfo;
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        dtvSubtitleInfo = DtvSubtitleInfo.CREATOR.createFromParcel(parcel);
                    } else {
                        dtvSubtitleInfo = null;
                    }
                    result = this.getSubtitleInfo(dtvSubtitleInfo);
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    if (dtvSubtitleInfo != null) {
                        parcel2.writeInt(1);
                        dtvSubtitleInfo.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;

                case TRANSACTION_setSubtitleLang:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.setSubtitleLang(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_cleanChannel:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.cleanChannel();
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                // The list name is read as a string, which may be null if the caller sent null.
                case TRANSACTION_setChannelList:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.setChannelList(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                // lockDigitalTuner and unlockDigitalTuner decode the same single int under
                // different codes, 41 and 42.
                case TRANSACTION_lockDigitalTuner:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.lockDigitalTuner(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_unlockDigitalTuner:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.unlockDigitalTuner(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_registerObserver:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The observer arrives as a strong binder and is wrapped by
                    // IDtvServiceObserver.Stub.asInterface before being handed to the
                    // implementation; the reply carries only the no-exception header.
                    this.registerObserver(IDtvServiceObserver.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;

                case TRANSACTION_unregisterObserver:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Decoded exactly like registerObserver, under its own code.
                    this.unregisterObserver(IDtvServiceObserver.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;

                case TRANSACTION_setPFEpgChannel:
                    parcel.enforceInterface(DESCRIPTOR);
                    result = this.setPFEpgChannel(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_setEpgChannels:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads the count and then each element through DtvChannelInfo.CREATOR; a
                    // count of -1 gives a null list.
                    result = this.setEpgChannels(parcel.createTypedArrayList(DtvChannelInfo.CREATOR));
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;

                case TRANSACTION_getEventInfo:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Read order is int, long, int, following left-to-right evaluation of the
                    // arguments and matching the Proxy's epgMode, time, maxNum.
                    List<EpgEventInfo> list2 = this.getEventInfo(parcel.readInt(), parcel.readLong(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeTypedList(list2);
                    return true;

                case TRANSACTION_getPFEventInfos:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The reply is a typed list of events; a null list is written as -1 and read
                    // back as null.
                    List<EpgEventInfo> list3 = this.getPFEventInfos(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeTypedList(list3);
                    return true;

                case TRANSACTION_getEventInfoEx:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Same argument order and reply format as getEventInfo, under its own code.
                    List<EpgEventInfo> list4 = this.getEventInfoEx(parcel.readInt(), parcel.readLong(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeTypedList(list4);
                    return true;

                case TRANSACTION_setDvbcExchangeData:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The index is read before the array; createIntArray reads the length and the
                    // values, giving null for a length of -1.
                    result = this.setDvbcExchangeData(parcel.readInt(), parcel.createIntArray());
                    parcel2.writeNoException();
                    parcel2.writeInt(result);
                    return true;
            }
        }

        /**
         * Client-side implementation used when the service is in another process. Each method
         * encodes its arguments, blocks on transact until the reply arrives, and decodes the
         * result; it keeps no state besides the remote binder.
         */
        private static class Proxy implements IDtvRemoteService {
            /**
             * The binder of the remote Stub, set once in the constructor and used for every
             * transaction.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * Returns the remote binder, so the proxy itself can be passed on to other processes
             * or watched for the service's death.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int addChannelToFavoriteChannelList(int destChannelListIndex, int channelNumber) throws RemoteException {
                // Parcels come from a shared pool; obtain must be paired with recycle, which the
                // finally block does even when transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // Must be the first field of the request; the Stub's enforceInterface reads
                    // and checks it before anything else.
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(destChannelListIndex);
                    parcel.writeInt(channelNumber);
                    // Flags 0 make this a two-way call: the thread blocks until the service
                    // replies, and a dead or unreachable service raises a RemoteException here.
                    this.mRemote.transact(Stub.TRANSACTION_addChannelToFavoriteChannelList, parcel, parcel2, 0);
                    // Reads the header written by writeNoException; if the service wrote an
                    // exception instead, it is rethrown here before any result is read.
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    // Recycling the reply before the request has no effect on correctness; what
                    // matters is that neither parcel is touched after recycle.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int addChannelToFavourites(int channelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(channelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_addChannelToFavourites, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int cancelScan() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_cancelScan, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean channelDown(ChannelFilter channelFilter) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // Nullable argument pattern used throughout the Proxy: a flag of 1 followed by
                    // the object's fields, or a lone 0 for null, which the Stub decodes back to
                    // null.
                    if (channelFilter != null) {
                        parcel.writeInt(1);
                        // Flag 0 marks a plain argument, as opposed to the return-value flag the
                        // Stub uses for replies.
                        channelFilter.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_channelDown, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    // Any non-zero int from the service is taken as true.
                    boolean success = result != 0;
                    return success;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean channelUp(ChannelFilter channelFilter) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // Same encoding as channelDown; only the transaction code differs.
                    if (channelFilter != null) {
                        parcel.writeInt(1);
                        channelFilter.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_channelUp, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    boolean success = result != 0;
                    return success;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int cleanChannel() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_cleanChannel, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int createFavoriteChannelList() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_createFavoriteChannelList, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int deleteChannel(int channelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(channelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_deleteChannel, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean deleteFavoriteChannelList(int favoriteChannelListIndex) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(favoriteChannelListIndex);
                    this.mRemote.transact(Stub.TRANSACTION_deleteFavoriteChannelList, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    boolean success = result != 0;
                    return success;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Returns the same text as DESCRIPTOR and the token written by every method here.
             */
            public String getInterfaceDescriptor() {
                return "com.fenmevik.tv.service.IDtvRemoteService";
            }

            @Override
            public int getChannelCount(ChannelFilter channelFilter) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // The filter is encoded with the same nullable pattern as channelDown, and the
                    // count comes back as a single int.
                    if (channelFilter != null) {
                        parcel.writeInt(1);
                        channelFilter.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_getChannelCount, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public DtvChannelInfo getChannelInfo(int channelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(channelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_getChannelInfo, parcel, parcel2, 0);
                    parcel2.readException();
                    // A presence flag of 0 means the service returned null, so no channel body is
                    // read and null is returned.
                    DtvChannelInfo dtvChannelInfo = parcel2.readInt() != 0 ? DtvChannelInfo.CREATOR.createFromParcel(parcel2) : null;
                    return dtvChannelInfo;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public List<DtvChannelInfo> getChannelList(ChannelFilter channelFilter) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    if (channelFilter != null) {
                        parcel.writeInt(1);
                        channelFilter.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_getChannelList, parcel, parcel2, 0);
                    parcel2.readException();
                    // Reads the count, then builds each element with DtvChannelInfo.CREATOR; a
                    // count of -1 gives null rather than an empty list.
                    List<DtvChannelInfo> list = parcel2.createTypedArrayList(DtvChannelInfo.CREATOR);
                    return list;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getChannelStats(DtvChannelsStats dtvChannelsStats) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // The caller's object is sent so the service starts from its current fields.
                    if (dtvChannelsStats != null) {
                        parcel.writeInt(1);
                        dtvChannelsStats.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_getChannelStats, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    // Order matters: the int result comes first, then the presence flag, then the
                    // object's fields, matching the Stub's write order.
                    if (parcel2.readInt() != 0) {
                        // The reply is read into the caller's own object rather than a new one,
                        // which is how the filled statistics reach the caller. When a null
                        // argument was passed, the Stub echoes flag 0 and this line is skipped.
                        dtvChannelsStats.readFromParcel(parcel2);
                    }
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getCurrentAudioInfo(DtvAudioInfo dtvAudioInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    if (dtvAudioInfo != null) {
                        parcel.writeInt(1);
                        dtvAudioInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_getCurrentAudioInfo, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    // Same in-place update as getChannelStats; the caller keeps its reference and
                    // sees the service's values after the call.
                    if (parcel2.readInt() != 0) {
                        dtvAudioInfo.readFromParcel(parcel2);
                    }
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getCurrentAudioPath() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_getCurrentAudioPath, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getCurrentAudioStreamType() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_getCurrentAudioStreamType, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getCurrentChannelNumber() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_getCurrentChannelNumber, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getCurrentVideoStreamType() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_getCurrentVideoStreamType, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public long getDtvCurrentTime() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_getDtvCurrentTime, parcel, parcel2, 0);
                    parcel2.readException();
                    // The reply carries an 8-byte long here, read with readLong to match the
                    // Stub's writeLong.
                    long time = parcel2.readLong();
                    return time;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getDtvStandardType() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_getDtvStandardType, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public List<EpgEventInfo> getEventInfo(int epgMode, long time, int maxNum) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // The order epgMode, time, maxNum must match the Stub's reads; time is a long,
                    // so misordering would misalign every field after it.
                    parcel.writeInt(epgMode);
                    parcel.writeLong(time);
                    parcel.writeInt(maxNum);
                    this.mRemote.transact(Stub.TRANSACTION_getEventInfo, parcel, parcel2, 0);
                    parcel2.readException();
                    List<EpgEventInfo> list = parcel2.createTypedArrayList(EpgEventInfo.CREATOR);
                    return list;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public List<EpgEventInfo> getEventInfoEx(int epgMode, long time, int maxNum) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // Same argument layout as getEventInfo; only the transaction code differs.
                    parcel.writeInt(epgMode);
                    parcel.writeLong(time);
                    parcel.writeInt(maxNum);
                    this.mRemote.transact(Stub.TRANSACTION_getEventInfoEx, parcel, parcel2, 0);
                    parcel2.readException();
                    List<EpgEventInfo> list = parcel2.createTypedArrayList(EpgEventInfo.CREATOR);
                    return list;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public List<DtvChannelInfo> getFavoriteChannelList(int favoriteChannelListIndex) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(favoriteChannelListIndex);
                    this.mRemote.transact(Stub.TRANSACTION_getFavoriteChannelList, parcel, parcel2, 0);
                    parcel2.readException();
                    // A null list from the service comes back as null, so callers that iterate the
                    // result need to allow for it.
                    List<DtvChannelInfo> list = parcel2.createTypedArrayList(DtvChannelInfo.CREATOR);
                    return list;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getFrequencyRange(String name, FrequencyRange frequencyRange) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // Only the name is sent, and writeString accepts null; the range object's
                    // current fields are not sent to the service.
                    parcel.writeString(name);
                    this.mRemote.transact(Stub.TRANSACTION_getFrequencyRange, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    // The Stub writes this flag as 1 in every case, so readFromParcel runs on
                    // frequencyRange each time; a null range passed to this method would therefore
                    // fail here after the remote call has already completed.
                    if (parcel2.readInt() != 0) {
                        frequencyRange.readFromParcel(parcel2);
                    }
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public List<EpgEventInfo> getPFEventInfos(int channelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(channelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_getPFEventInfos, parcel, parcel2, 0);
                    parcel2.readException();
                    // The events for the given channel number come back as a typed list, which may
                    // be null.
                    List<EpgEventInfo> list = parcel2.createTypedArrayList(EpgEventInfo.CREATOR);
                    return list;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getSubtitleInfo(DtvSubtitleInfo dtvSubtitleInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    if (dtvSubtitleInfo != null) {
                        parcel.writeInt(1);
                        dtvSubtitleInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_getSubtitleInfo, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    if (parcel2.readInt() != 0) {
                        // The caller's subtitle info is overwritten with the service's reply in
                        // place, as in getChannelStats.
                        dtvSubtitleInfo.readFromParcel(parcel2);
                    }
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean isCurrentChannelAudioScrambled() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_isCurrentChannelAudioScrambled, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    // Decoded like the other boolean replies: any non-zero int means true.
                    boolean scrambled = result != 0;
                    return scrambled;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean isCurrentChannelVideoScrambled() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_isCurrentChannelVideoScrambled, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    // Same decoding as the audio check, sent under the video code.
                    boolean scrambled = result != 0;
                    return scrambled;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean isScanInProgress() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_isScanInProgress, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    // Any non-zero reply means a scan is reported as in progress.
                    boolean inProgress = result != 0;
                    return inProgress;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int lockDigitalTuner(int nReqId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // lockDigitalTuner and unlockDigitalTuner send the same single int and differ
                    // only in transaction code.
                    parcel.writeInt(nReqId);
                    this.mRemote.transact(Stub.TRANSACTION_lockDigitalTuner, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int moveChannel(int beforeChannelNumber, int afterChannelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // beforeChannelNumber is written first and afterChannelNumber second; the Stub
                    // reads them in the same order.
                    parcel.writeInt(beforeChannelNumber);
                    parcel.writeInt(afterChannelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_moveChannel, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void registerObserver(IDtvServiceObserver dtvServiceObserver) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // The observer is sent as its binder, so the service receives a reference it
                    // can call back into; a null observer is written as a null binder.
                    parcel.writeStrongBinder(dtvServiceObserver != null ? dtvServiceObserver.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_registerObserver, parcel, parcel2, 0);
                    parcel2.readException();
                    // No result is read; readException above is still needed so a failure in the
                    // service is reported to the caller.
                    return;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int removeChannelFromFavoriteChannelList(int sourceChannelListIndex, int channelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // The source list index is written first and the channel number second,
                    // mirroring addChannelToFavoriteChannelList.
                    parcel.writeInt(sourceChannelListIndex);
                    parcel.writeInt(channelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_removeChannelFromFavoriteChannelList, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int removeChannelFromFavourites(int channelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // One int argument, one int result, with the same layout as
                    // addChannelToFavourites.
                    parcel.writeInt(channelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_removeChannelFromFavourites, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String renameChannel(int channelNumber, String newName) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(channelNumber);
                    parcel.writeString(newName);
                    this.mRemote.transact(Stub.TRANSACTION_renameChannel, parcel, parcel2, 0);
                    parcel2.readException();
                    // The service's returned string, which can be null.
                    String result = parcel2.readString();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int selectChannel(int channelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(channelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_selectChannel, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setChannelList(String mSrcListName) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // writeString accepts null, and the Stub reads it back as null.
                    parcel.writeString(mSrcListName);
                    this.mRemote.transact(Stub.TRANSACTION_setChannelList, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setCurrentAudioPath(int audioPath) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(audioPath);
                    this.mRemote.transact(Stub.TRANSACTION_setCurrentAudioPath, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setDtvAudioLangByIndex(int langIndex) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(langIndex);
                    this.mRemote.transact(Stub.TRANSACTION_setDtvAudioLangByIndex, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setDtvStandardType(int dtvStandardType) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(dtvStandardType);
                    this.mRemote.transact(Stub.TRANSACTION_setDtvStandardType, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setDvbcExchangeData(int nIdx, int[] nData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(nIdx);
                    // A null array is written as length -1, which the Stub's createIntArray turns
                    // back into null.
                    parcel.writeIntArray(nData);
                    this.mRemote.transact(Stub.TRANSACTION_setDvbcExchangeData, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setEpgChannels(List<DtvChannelInfo> list) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // Writes the element count and each channel; a null list is written as -1 and
                    // reaches the service as null.
                    parcel.writeTypedList(list);
                    this.mRemote.transact(Stub.TRANSACTION_setEpgChannels, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setPFEpgChannel(int channelNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // The channel number is sent unchanged, and the int result is whatever the
                    // implementation returned.
                    parcel.writeInt(channelNumber);
                    this.mRemote.transact(Stub.TRANSACTION_setPFEpgChannel, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setSkipChannel(int channelNumber, boolean skip) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    parcel.writeInt(channelNumber);
                    // True is sent as 1 and false as 0, matching the Stub's non-zero test.
                    parcel.writeInt(skip ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_setSkipChannel, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int setSubtitleLang(int langIndex) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // The subtitle language index is sent unchanged; the service decides what
                    // indices are valid.
                    parcel.writeInt(langIndex);
                    this.mRemote.transact(Stub.TRANSACTION_setSubtitleLang, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int startScan(DtvScanParameters dtvScanParameters) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // Null scan parameters are allowed on the wire and arrive at the
                    // implementation as null.
                    if (dtvScanParameters != null) {
                        parcel.writeInt(1);
                        dtvScanParameters.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_startScan, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int swapPreviousChannel() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    this.mRemote.transact(Stub.TRANSACTION_swapPreviousChannel, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int unlockDigitalTuner(int nReqId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // Same single-int layout as lockDigitalTuner, under the unlock code.
                    parcel.writeInt(nReqId);
                    this.mRemote.transact(Stub.TRANSACTION_unlockDigitalTuner, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregisterObserver(IDtvServiceObserver dtvServiceObserver) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // Encoded exactly like registerObserver; the service receives the observer's
                    // binder.
                    parcel.writeStrongBinder(dtvServiceObserver != null ? dtvServiceObserver.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterObserver, parcel, parcel2, 0);
                    parcel2.readException();
                    return;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean updateChannelInfo(DtvChannelInfo dtvChannelInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.fenmevik.tv.service.IDtvRemoteService");
                    // The channel is sent as input only; the reply holds just the boolean, so this
                    // object is not updated by the call.
                    if (dtvChannelInfo != null) {
                        parcel.writeInt(1);
                        dtvChannelInfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_updateChannelInfo, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    // Any non-zero reply from the service means the update is reported as
                    // successful.
                    boolean success = result != 0;
                    return success;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }

    }
}
