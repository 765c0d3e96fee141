/*
 * Maps colour system names to driver values. The COLOR_SYS_ constants are indices 0 to 3 into
 * color_sys_tbl. getColorSystem passes the name, the "COLOR_SYS_" prefix, that table and that
 * index range to the inherited getValue.
 */
package com.fenmevik.tv.atv;

import com.fenmevik.tv.common.TvXmlSetValue;

public class ColorSystemOption extends TvXmlSetValue {

    public static final int COLOR_SYS_AUTO           = 0;
    public static final int COLOR_SYS_PAL            = 1;
    public static final int COLOR_SYS_SECAM          = 2;
    public static final int COLOR_SYS_NTSC           = 3;

    public static final int INDEX_BEGIN  = COLOR_SYS_AUTO;
    public static final int INDEX_END   = COLOR_SYS_NTSC;

    private static final String BEGIN_TEXT   = "COLOR_SYS_";

    /**
     * Entries follow index order, and AUTO maps to Integer.MIN_VALUE.
     */
    public static int[] color_sys_tbl = {
        /* COLOR_SYS_AUTO */    Integer.MIN_VALUE, //0x80000000
        /* COLOR_SYS_PAL */     2,//0x00000002
        /* COLOR_SYS_SECAM */   4,//0x00000004
        /* COLOR_SYS_NTSC */    1,//0x00000001
    };

    public static int getColorSystem(String color_sys_str)
    {
        return getValue(ColorSystemOption.class, BEGIN_TEXT, color_sys_str, color_sys_tbl, INDEX_BEGIN, INDEX_END);
    }
}
