package com.fenmevik.tv.dtv;

import com.fenmevik.tv.common.TvXmlSetValue;

/**
 * @ingroup DTV
 * @defgroup BandwidthOption BandwidthOption
 * <b>Not recommended to use, for internal use only.</b>
 *
 * @{
 * <p class="note"><strong>Note:</strong><br>
 * For internal use only, though marked as public.
 *
 * <b>Not recommended to use, for internal use only.</b> <br/>
 * A convert method from string to DTV bandwidth.
 */
public class BandwidthOption extends TvXmlSetValue {
    /**
     * Internal use only.
     *
     * @private
     */
    private static final String BEGIN_TEXT = "BANDWIDTH_";

    /**
     * Internal use only.
     *
     * @private
     */
    public static final int INDEX_BEGIN = 0;

    /**
     * Internal use only.
     *
     * @private
     */
    public static final int INDEX_END = 3;

    /**
     * Internal use only.
     *
     * @private
     */
    public static final int BANDWIDTH_6MHz = 1;

    /**
     * Internal use only.
     *
     * @private
     */
    public static final int BANDWIDTH_7MHz = 2;

    /**
     * Internal use only.
     *
     * @private
     */
    public static final int BANDWIDTH_8MHz = 3;

    /**
     * Internal use only.
     *
     * @private
     */
    public static final int BANDWIDTH_AUTO = 0;

    /**
     * Internal use only. Values indexed by the BANDWIDTH_ constants.
     *
     * @private
     */
    public static int[] bandwidth_tbl = new int[] {
        Integer.MIN_VALUE
        ,1
            ,2
            ,4
    };

    /** @private */
    public static int getBandwidth(String pName) {
        // For example, "8MHz" becomes BANDWIDTH_8MHz, which is 3, and maps to bandwidth_tbl[3],
        // which is 4. "AUTO" maps to Integer.MIN_VALUE, and an unknown name returns -10001.
        return getValue(BandwidthOption.class, BEGIN_TEXT, pName, bandwidth_tbl, INDEX_BEGIN, INDEX_END);
    }
}
/**
 * @}
 */
