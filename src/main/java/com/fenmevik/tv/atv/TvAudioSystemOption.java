/*
 * Maps TV standard names to a video system code and a sound system code through two parallel
 * tables indexed by the TV_ constants 0 to 9. getTvSystem and getAudioSystem differ only in which
 * table they hand to the inherited getValue, along with the "TV_" prefix and the index range, so
 * one name gives both codes.
 */
package com.fenmevik.tv.atv;

import com.fenmevik.tv.common.TvXmlSetValue;

public class TvAudioSystemOption extends TvXmlSetValue {

    public static final int TV_AUTO                  =     0;
    public static final int TV_BG                    =     1;
    public static final int TV_A2_BG                 =     2;
    public static final int TV_I                     =     3;
    public static final int TV_DK                    =     4;
    public static final int TV_A2_DK                 =     5;
    public static final int TV_A2_DK1                =     6;
    public static final int TV_A2_DK2                =     7;
    public static final int TV_M                     =     8;
    public static final int TV_MN                    =     9;

    public static final int INDEX_BEGIN  = TV_AUTO;
    public static final int INDEX_END    = TV_MN;
    private static final String BEGIN_TEXT   = "TV_";

    /**
     * Some indices share a value, for example TV_BG and TV_A2_BG both give 258, so only the audio
     * table separates them, with 130 and 8.
     */
    public static int[] tv_sys_tbl = {
            /*TV_AUTO         */    Integer.MIN_VALUE,
            /*TV_BG           */    258,
            /*TV_A2_BG        */    258,
            /*TV_I            */    1024,
            /*TV_DK           */    4112,
            /*TV_A2_DK        */    4112,
            /*TV_A2_DK1       */    4112,
            /*TV_A2_DK2       */    4112,
            /*TV_M            */    65536,
            /*TV_MN           */    196608,
    };

    /**
     * Must keep the same length and order as tv_sys_tbl, because one constant indexes both tables.
     */
    public static int[] aud_sys_tbl = {
            /*TV_AUTO         */    Integer.MIN_VALUE,
            /*TV_BG           */    130,
            /*TV_A2_BG        */    8,
            /*TV_I            */    130,
            /*TV_DK           */    130,
            /*TV_A2_DK        */    8,
            /*TV_A2_DK1       */    16,
            /*TV_A2_DK2       */    32,
            /*TV_M            */    256,
            /*TV_MN           */    256,
    };

    public static int getTvSystem(String tv_sys_str) {
        return getValue(TvAudioSystemOption.class, BEGIN_TEXT, tv_sys_str, tv_sys_tbl, INDEX_BEGIN, INDEX_END);
    }

    public static int getAudioSystem(String tv_sys_str) {
        return getValue(TvAudioSystemOption.class, BEGIN_TEXT, tv_sys_str, aud_sys_tbl, INDEX_BEGIN, INDEX_END);
    }

}
