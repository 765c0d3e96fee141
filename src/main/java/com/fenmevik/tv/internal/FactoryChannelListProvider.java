/*
 * Holds a named list of channel descriptions, hands both back unchanged through getters, and
 * renders them into a multi-line text listing one bracketed entry per channel.
 */
package com.fenmevik.tv.internal;

import com.fenmevik.tv.common.AbstractChannelInfo;

import java.util.List;

public class FactoryChannelListProvider {
    protected String mName;
    protected List<AbstractChannelInfo> mChannelList;

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getChannelList and toString.
     */
    public FactoryChannelListProvider(String name, List<AbstractChannelInfo> channelList) {
        mName = name;
        mChannelList = channelList;
    }

    public String getName() {
        return mName;
    }

    public List<AbstractChannelInfo> getChannelList() {
        return mChannelList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getName());
        // Object's own toString adds the class name, '@' and a hex hash code, so the class name
        // appears twice.
        builder.append(super.toString());
        builder.append(" [mName=");
        builder.append(mName);
        builder.append(", mChannelList:{");

        // An empty list yields "mChannelList:{}"; a null list throws NullPointerException here.
        for (AbstractChannelInfo channelInfo : mChannelList) {
            builder.append("\n[ChannelNumber=");
            builder.append(channelInfo.getChannelNumber());
            builder.append(", ChannelLabel=");
            builder.append(channelInfo.getChannelLabel());
            builder.append(", Frequency=");
            builder.append(channelInfo.getFrequency());
            builder.append(", BroadcastMedium=");
            builder.append(channelInfo.getBroadcastMedium());
            builder.append("]");
        }
        builder.append("}");

        builder.append("]\n");

        return builder.toString();
    }
}
