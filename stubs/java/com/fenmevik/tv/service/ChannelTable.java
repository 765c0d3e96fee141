/*
 * Part of the TV-service stand-ins (not the device's code): the in-memory channel table that the
 * ATV and DTV stand-ins fill by scanning. Channels are kept in channel-number order; callers get
 * copies made through the channel's own Parcelable, as they would over binder.
 */
package com.fenmevik.tv.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.common.ChannelFilter;

import java.util.ArrayList;
import java.util.List;

public class ChannelTable<T extends AbstractChannelInfo> {
    private final Parcelable.Creator<T> mCreator;
    private final List<T> mChannels = new ArrayList<T>();
    private int mCurrent = -1;
    private int mPrevious = -1;
    private int mNextId = 1;

    public ChannelTable(Parcelable.Creator<T> creator) {
        mCreator = creator;
    }

    public T copy(T channel) {
        Parcel parcel = Parcel.obtain();
        try {
            channel.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return mCreator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Adds a channel under the given number, or under the first free number after the last. */
    public synchronized T add(T channel, int number) {
        if (number <= 0 || find(number) != null) {
            number = mChannels.isEmpty() ? 1 : mChannels.get(mChannels.size() - 1).getChannelNumber() + 1;
        }
        channel.setChannelNumber(number);
        channel.setChannelId(mNextId++);
        int i = 0;
        while (i < mChannels.size() && mChannels.get(i).getChannelNumber() < number) {
            i++;
        }
        mChannels.add(i, channel);
        return copy(channel);
    }

    public synchronized void clear() {
        mChannels.clear();
        mCurrent = -1;
        mPrevious = -1;
    }

    public synchronized void replaceAll(List<T> channels) {
        clear();
        for (T channel : channels) {
            add(copy(channel), channel.getChannelNumber());
        }
    }

    /** The channel itself, not a copy; null if there is none under that number. */
    public synchronized T find(int number) {
        for (T channel : mChannels) {
            if (channel.getChannelNumber() == number) {
                return channel;
            }
        }
        return null;
    }

    public synchronized ArrayList<T> list(ChannelFilter filter) {
        ArrayList<T> list = new ArrayList<T>();
        for (T channel : mChannels) {
            if (filter == null || filter.filter(channel)) {
                list.add(copy(channel));
            }
        }
        return list;
    }

    public synchronized T get(int number) {
        T channel = find(number);
        return channel != null ? copy(channel) : null;
    }

    public synchronized int current() {
        return mCurrent;
    }

    public synchronized int select(int number) {
        if (find(number) == null) {
            return -1;
        }
        if (number != mCurrent) {
            mPrevious = mCurrent;
            mCurrent = number;
        }
        return number;
    }

    /** Selects the next (step 1) or previous (step -1) channel that passes the filter, wrapping. */
    public synchronized int step(ChannelFilter filter, int step) {
        int n = mChannels.size();
        int start = mChannels.indexOf(find(mCurrent));
        for (int k = 1; k <= n; k++) {
            int i = start < 0 ? (step > 0 ? k - 1 : n - k) : Math.floorMod(start + k * step, n);
            T channel = mChannels.get(i);
            if (channel.getChannelNumber() != mCurrent && (filter == null || filter.filter(channel))) {
                return select(channel.getChannelNumber());
            }
        }
        return -1;
    }

    public synchronized int swapPrevious() {
        return mPrevious >= 0 ? select(mPrevious) : -1;
    }

    public synchronized boolean update(T channel) {
        T old = channel != null ? find(channel.getChannelNumber()) : null;
        if (old == null) {
            return false;
        }
        channel.setChannelId(old.getChannelId());
        mChannels.set(mChannels.indexOf(old), copy(channel));
        return true;
    }

    /**
     * The channel takes the number dest; the channels between shift by one place, keeping the
     * numbers in order. Returns the channel's former position, or -1.
     */
    public synchronized int move(int src, int dest) {
        T channel = find(src);
        if (channel == null || find(dest) == null) {
            return -1;
        }
        T current = find(mCurrent);
        T previous = find(mPrevious);
        int from = mChannels.indexOf(channel);
        int to = mChannels.indexOf(find(dest));
        int low = Math.min(from, to);
        int[] numbers = new int[Math.max(from, to) - low + 1];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = mChannels.get(low + i).getChannelNumber();
        }
        mChannels.remove(from);
        mChannels.add(to, channel);
        for (int i = 0; i < numbers.length; i++) {
            mChannels.get(low + i).setChannelNumber(numbers[i]);
        }
        mCurrent = current != null ? current.getChannelNumber() : mCurrent;
        mPrevious = previous != null ? previous.getChannelNumber() : mPrevious;
        return from;
    }

    /** Returns the former label, or null when there is no such channel. */
    public synchronized String rename(int number, String label) {
        T channel = find(number);
        return channel != null ? channel.setChannelLabel(label != null ? label : "") : null;
    }

    /** Returns the channel's position, or -1 when there is none or it already is so. */
    public synchronized int skip(int number, boolean skip) {
        T channel = find(number);
        if (channel == null || channel.isSkipped() == skip) {
            return -1;
        }
        channel.setSkipped(skip);
        return mChannels.indexOf(channel);
    }

    /** The channel being watched can't be deleted. Returns the channel's former position, or -1. */
    public synchronized int delete(int number) {
        T channel = find(number);
        if (channel == null || number == mCurrent) {
            return -1;
        }
        int index = mChannels.indexOf(channel);
        mChannels.remove(index);
        if (mPrevious == number) {
            mPrevious = -1;
        }
        return index;
    }
}
