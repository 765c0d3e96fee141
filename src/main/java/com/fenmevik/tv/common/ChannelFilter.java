/*
 * Decides whether a channel passes one of four filter modes, and can be sent across processes as a
 * Parcel that carries only the mode. A ChannelFilter is built with a mode constant from
 * FilterOptions, and filter() checks an IChannelInfo against that mode. The Parcel constructor
 * reads the mode back through readFromParcel, in the same order that writeToParcel writes it.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.dtv.DtvChannelInfo;

public class ChannelFilter implements Parcelable {
    private int mFilterType;

    public class FilterOptions {
        public static final int FILTER_TYPE_NONE = 0;
        public static final int FILTER_TYPE_NOT_SKIPPED = 1;
        public static final int FILTER_TYPE_FAVOURITES = 2;
        public static final int FILTER_TYPE_RADIO = 3;
    }

    public ChannelFilter (int filterType) {
        this.mFilterType = filterType;
    }

    public int getFilterType() {
        return mFilterType;
    }

    /**
     * Returns true unless the mode rejects the channel. An unknown mode value falls through to
     * default and accepts everything, just like FILTER_TYPE_NONE.
     */
    public boolean filter(IChannelInfo channelInfo) {
        switch (mFilterType) {
            case FilterOptions.FILTER_TYPE_NOT_SKIPPED:
                if (channelInfo.isSkipped()) {
                    return false;
                }
                break;
            case FilterOptions.FILTER_TYPE_FAVOURITES:
                if (!channelInfo.isFavorite()) {
                    return false;
                }
                break;
            case FilterOptions.FILTER_TYPE_RADIO:
                // Radio filtering needs a DtvChannelInfo, so any other IChannelInfo implementation
                // is rejected outright.
                if (channelInfo instanceof DtvChannelInfo) {
                    if (!((DtvChannelInfo) channelInfo).isRadio()) {
                        return false;
                    }
                } else {
                    return false;
                }
                break;
            case FilterOptions.FILTER_TYPE_NONE:
            default:
                break;
        }
        return true;
    }
    
    /**
     * Construct an ChannelFilter object from Parcel
     */
    private ChannelFilter(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFilterType);
    }

    private void readFromParcel(Parcel in) {
        this.mFilterType = in.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR lets Parcel readers rebuild the filter through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ChannelFilter> CREATOR = 
        new Parcelable.Creator<ChannelFilter>() {   
            public ChannelFilter createFromParcel(Parcel in) {
                return new ChannelFilter(in);
            }
            public ChannelFilter[] newArray(int size) {
                return new ChannelFilter[size];
        }
    };

}
