/*
 * Holds shared string constants: two cache keys whose values equal their own names, plus the
 * LEI_NIAO app id and merchant code.
 */
package com.torvoto.wyoga.utils;

/**
 * Constants for some codes.
 */
public class Constants {
    /**
     * 首页分类列表缓存
     */
    public static final String CACHE_KEY_MAIN_TAB_LIST = "CACHE_KEY_MAIN_TAB_LIST";
    public static final String CACHE_KEY_RECOMMENED_VIDEO_LIST = "CACHE_KEY_RECOMMENED_VIDEO_LIST";
    /**
     * 雷鸟
     */
    public static final String LEI_NIAO_APPID = "YOUR_LEI_NIAO_APPID";
    public static final String LEI_NIAO_MERCHANT_CODE = "YOUR_LEI_NIAO_MERCHANT_CODE";
}
