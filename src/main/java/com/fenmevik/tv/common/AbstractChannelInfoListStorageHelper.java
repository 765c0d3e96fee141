/*
 * Subclasses read mOperator, which starts at 0 and keeps its value until setOperator is called
 * again.
 */
package com.fenmevik.tv.common;

/**
 * Base of the channel list storage helpers: holds the operation the next save applies.
 */
public abstract class AbstractChannelInfoListStorageHelper implements IChannelInfoListStorageHelper {
    protected int mOperator;

    @Override
    public void setOperator(int operator) {
        mOperator = operator;
    }
}
