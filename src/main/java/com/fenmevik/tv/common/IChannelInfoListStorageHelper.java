/*
 * Storage contract for whole channel lists. Both save and load have a plain overload and one that
 * takes an int index, and save reports success as a boolean.
 */
package com.fenmevik.tv.common;

import java.util.List;

/**
 * Loads and saves a channel list; setOperator picks what the next save does with the channels.
 */
public interface IChannelInfoListStorageHelper {
    boolean save(List<? extends AbstractChannelInfo> chList);

    boolean save(int index, List<? extends AbstractChannelInfo> chList);

    List<? extends AbstractChannelInfo> load();

    List<? extends AbstractChannelInfo> load(int index);

    boolean clean();

    void setOperator(int operator);
}
