package com.fenmevik.tv.dtv;

import com.fenmevik.tv.ITvListener;

/**
 * This interface class represents the asynchronous events defined for DTV,
 * which are callbacks that get notified asynchronously. The following hooks
 * are defined by this interface and each of these listeners gets notified as
 * and when the corresponding event occurs : notifyDtvStandardChanged,
 * notifyPFEventInfoUpdate, notifyScheduledEventInfoUpdate.
 */
public interface IDtvListener extends ITvListener<DtvChannelInfo> {
	/**
	 * Gets invoked upon DTV standard change.
	 * 
	 * @param dtvStandard
	 *            A value of the current TV signal standard.
	 */
	void notifyDtvStandardChanged(int dtvStandard);

	/**
	 * Gets invoked upon PF event info update.
	 */
	void notifyPFEventInfoUpdate();

	/**
	 * Gets invoked upon PF event info update.
	 * 
	 * @param entryIndex
	 *            The entry index of the EPG event to get the event info.
	 */
	void notifyPFEventInfoUpdate(int entryIndex);

	/**
	 * Gets invoked upon Scheduled event info update.
	 * 
	 * @param entryIndex
	 *            The entry index of the EPG event to get the event info.
	 */
	void notifyScheduledEventInfoUpdate(int entryIndex);

}
