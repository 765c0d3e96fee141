/*
 * Holds the settings for one digital channel scan as int fields and carries them between processes
 * as a Parcelable built on ScanParametersBase, which owns the inherited scan type field mScanType.
 * Each public constructor sets every field of this class plus mScanType, and all three fix svlId
 * at 2. The Parcel constructor and CREATOR rebuild an instance through readFromParcel, which must
 * mirror writeToParcel field for field.
 */
package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.ScanParametersBase;

public class DtvScanParameters extends ScanParametersBase implements
        Parcelable {

	/**
	 * The fields are plain ints with no range checks. Seven of the getters below are protected, so
	 * only subclasses and this package can read those values.
	 */
	protected int countryCode;
	protected int operatorName;
	protected int endFreq;
	protected int netWorkId;
	protected int startFreq;
	protected int searchMode;
	protected int symRate;
	protected int validMask;
	protected int eMod;
	protected int eBw;
	protected int scanCfg;
	protected int svlId;

	protected int getScanCfg() {
		return scanCfg;
	}

	public int getSymRate() {
		return symRate;
	}

	protected int getSvlId() {
		return svlId;
	}

	protected int getCountryCode() {
		return countryCode;
	}

	public int getOperatorName() {
		return operatorName;
	}

	protected int getEBw() {
		return eBw;
	}

	protected int getSearchMode() {
		return searchMode;
	}

	protected int getValidMask() {
		return validMask;
	}

	public int getEMod() {
		return eMod;
	}

	protected int getNetWorkID() {
		return netWorkId;
	}

	public int getStartFreq() {
		return startFreq;
	}

	public int getEndFreq() {
		return endFreq;
	}

	/* Constructor with scan type 1 and all other params defaulted */
	public DtvScanParameters(int countryCode) {
		// Apart from the country code and the scan type, only svlId gets a non-zero value here, so
		// validMask stays 0, unlike the 48 used by the seven-argument form.
		this.countryCode = countryCode;
		this.mScanType = 1;
		operatorName = 0;
		endFreq = 0;
		netWorkId = 0;
		startFreq = 0;
		searchMode = 0;
		symRate = 0;
		validMask = 0;
		eMod = 0;
		eBw = 0;
		scanCfg = 0;
		svlId = 2;
	};

	/**
	 * Fixes validMask at 48 and zeroes netWorkId, symRate, eMod and eBw, so callers needing those
	 * values must use the eleven-argument form; scanType comes after searchMode in the argument
	 * list.
	 */
	public DtvScanParameters(int countryCode, int operatorName, int searchMode,
	        int scanType, int scanCfg, int startFreq, int endFreq) {
		this.countryCode = countryCode;
		this.mScanType = scanType;
		this.operatorName = operatorName;
		this.endFreq = endFreq;
		netWorkId = 0;
		this.startFreq = startFreq;
		this.searchMode = searchMode;
		symRate = 0;
		validMask = 48;
		eMod = 0;
		eBw = 0;
		this.scanCfg = scanCfg;
		svlId = 2;
	}

	/**
	 * eBw and svlId take no argument in any constructor, so only readFromParcel can give them
	 * other values.
	 */
	public DtvScanParameters(int countryCode, int operatorName, int searchMode,
	        int scanType, int scanCfg, int validMask, int eMod, int symRate,
	        int startFreq, int endFreq, int netWorkId) {
		this.countryCode = countryCode;
		this.mScanType = scanType;
		this.operatorName = operatorName;
		this.endFreq = endFreq;
		this.netWorkId = netWorkId;
		this.startFreq = startFreq;
		this.searchMode = searchMode;
		this.symRate = symRate;
		this.validMask = validMask;
		this.eMod = eMod;
		eBw = 0;
		this.scanCfg = scanCfg;
		svlId = 2;
	}

	/**
	 * Copies the twelve fields and mScanType from src into dst and never reads the instance it is
	 * called on. It does not override Object.clone, whose signature differs, and a null src or dst
	 * throws NullPointerException.
	 */
	public void clone(DtvScanParameters src, DtvScanParameters dst) {
		dst.countryCode = src.countryCode;
		dst.eBw = src.eBw;
		dst.eMod = src.eMod;
		dst.endFreq = src.endFreq;
		dst.scanCfg = src.scanCfg;
		dst.netWorkId = src.netWorkId;
		dst.operatorName = src.operatorName;
		dst.mScanType = src.mScanType;
		dst.searchMode = src.searchMode;
		dst.startFreq = src.startFreq;
		dst.svlId = src.svlId;
		dst.symRate = src.symRate;
		dst.validMask = src.validMask;
	}

	@Override
	public String toString() {
		return "DtvScanParameters [countryCode=" + countryCode + ", eBw="
		        + eBw + ", eMod=" + eMod + ", endFreq=" + endFreq
		        + ", scanCfg=" + scanCfg + ", netWorkId=" + netWorkId
		        + ", operatorName=" + operatorName + ", scanType="
		        + mScanType + ", searchMode=" + searchMode + ", startFreq="
		        + startFreq + ", svlId=" + svlId + ", symRate=" + symRate
		        + ", validMask=" + validMask + "]";
	}

	private DtvScanParameters(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base class writes its part first, so readFromParcel calls super first too; moving
		// either super call or reordering any write shifts every later int into the wrong field.
		super.writeToParcel(dest, flags);
		dest.writeInt(countryCode);
		dest.writeInt(eBw);
		dest.writeInt(eMod);
		dest.writeInt(endFreq);
		dest.writeInt(scanCfg);
		dest.writeInt(netWorkId);
		dest.writeInt(operatorName);
		dest.writeInt(svlId);
		dest.writeInt(searchMode);
		dest.writeInt(startFreq);
		dest.writeInt(symRate);
		dest.writeInt(validMask);
	}

	@Override
	protected void readFromParcel(Parcel in) {
		// Reads in the write order. For example, swapping svlId and searchMode here would give
		// svlId the sender's searchMode.
		super.readFromParcel(in);
		countryCode = in.readInt();
		eBw = in.readInt();
		eMod = in.readInt();
		endFreq = in.readInt();
		scanCfg = in.readInt();
		netWorkId = in.readInt();
		operatorName = in.readInt();
		svlId = in.readInt();
		searchMode = in.readInt();
		startFreq = in.readInt();
		symRate = in.readInt();
		validMask = in.readInt();
	}

	public static final Creator<DtvScanParameters> CREATOR = new Creator<DtvScanParameters>() {
		@Override
		public DtvScanParameters createFromParcel(Parcel in) {
			return new DtvScanParameters(in);
		}

		@Override
		public DtvScanParameters[] newArray(int size) {
			return new DtvScanParameters[size];
		}
	};

	/**
	 * The twenty flags use bits 0 through 19 once each, so they can be OR-ed into one int:
	 * ALWAYS_APPLY_LCN | KEEP_DUPLICATE_CHANNELS is 0x0008 | 0x0020 = 0x0028. A new flag needs bit
	 * 20 or higher.
	 */
	public static final int SB_DVBC_CONFIG_IGNORE_ANALOG_CH_ON_SORTING = 0x0001;
	public static final int SB_DVBC_CONFIG_SUPPORT_MHEG5_SERVICES = 0x0002;
	public static final int SB_DVBC_CONFIG_START_CH_NUM_FOR_NON_LCN_CH = 0x0004;
	public static final int SB_DVBC_CONFIG_ALWAYS_APPLY_LCN = 0x0008;
	public static final int SB_DVBC_CONFIG_UPDATE_TO_TEMP_SVL = 0x0010;
	public static final int SB_DVBC_CONFIG_KEEP_DUPLICATE_CHANNELS = 0x0020;
	public static final int SB_DVBC_CONFIG_SDT_NIT_TIMEOUT = 0x0040;
	public static final int SB_DVBC_CONFIG_SUPPORT_MHP_SERVICES = 0x0080;
	public static final int SB_DVBC_CONFIG_NOT_SUPPORT_HDTV = 0x0200;
	public static final int SB_DVBC_CONFIG_RESERVE_CH_NUM_BEFORE_NON_LCN_CH = 0x0100;
	public static final int SB_DVBC_CONFIG_SIMPLE_SORT_FOR_NON_LCN_CH = 0x0400;
	public static final int SB_DVBC_CONFIG_PRIOR_RF_SCAN_ENABLE = 0x1000;
	public static final int SB_DVBC_CONFIG_SCAN_WITHOUT_SCAN_MAP = 0x2000;
	public static final int SB_DVBC_CONFIG_EX_QUICK_BUILD_SVL_BY_SDT = 0x0800;
	public static final int SB_DVBC_CONFIG_TV_RADIO_SEPARATE = 0x4000;
	public static final int SB_DVBC_CONFIG_CUST_1 = 0x8000;
	public static final int SB_DVBC_CONFIG_QAM_SR_AUTO_DETECT = 0x10000;
	public static final int SB_DVBC_CONFIG_INSTALL_FREE_SERVICES_ONLY = 0x20000;
	public static final int SB_DVBC_CONFIG_TRUST_NIT_IN_EX_QUICK_SCAN = 0x40000;
	public static final int SB_DVBC_CONFIG_QUICK_SCAN_IGNORE_SVC_OUT_OF_NETWORK = 0x80000;
	/**
	 * The span between the two bounds is 858000000 - 48000000 = 810000000.
	 */
	public static final int SB_DVBC_SCAN_FREQ_RANGE_START = 48000000;
	public static final int SB_DVBC_SCAN_FREQ_RANGE_END = 858000000;
	
};
