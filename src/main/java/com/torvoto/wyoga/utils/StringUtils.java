/*
 * Formatting helpers for display: completing relative image paths into https URLs, turning
 * durations into clock strings that omit a zero hour, and shortening large counts into 万 or 亿
 * units, with a text-only fallback for input that doesn't parse as a long.
 */
package com.torvoto.wyoga.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class StringUtils {

    /**
     * A non-empty url with no "http" anywhere in it gets a fixed https host prepended; null, empty
     * and absolute URLs come back unchanged.
     */
    public static String addHttpUrl(String url){
        if (!TextUtils.isEmpty(url)&& !url.contains("http") && !url.startsWith("https")){
            return "https://aimg.ixdatia.com" + url;
        }
        return url;
    }

    /**
     * Milliseconds are first truncated to whole seconds. Example: 3723000 gives h=1, m=2, s=3 and
     * "01:02:03"; 83000 gives an hour part of "00:", which is dropped, leaving "01:23".
     */
    public static String millsecondsToStr(int seconds){
        int time = seconds/1000;

        String st="";
        int h = time/3600;
        int m = (time - h*3600)/60;
        int s = time - h*3600 - m*60;

        if(h<10)
            st+="0"+h+":";
        else
            st+=h+":";
        if(st.equals("00:"))
            st="";
        if(m<10)
            st+="0"+m+":";
        else
            st+=m+":";
        if(s<10)
            st+="0"+s;
        else
            st+=s;
        return st;
    }

    /**
     * Same layout as millsecondsToStr, but the argument is already in seconds, so 59 gives
     * "00:59".
     */
    public static String secondsToStr(int seconds){
        int time = seconds;

        String st="";
        int h = time/3600;
        int m = (time - h*3600)/60;
        int s = time - h*3600 - m*60;

        if(h<10)
            st+="0"+h+":";
        else
            st+=h+":";
        if(st.equals("00:"))
            st="";
        if(m<10)
            st+="0"+m+":";
        else
            st+=m+":";
        if(s<10)
            st+="0"+s;
        else
            st+=s;
        return st;
    }

    /**
     * Counts under 10000 are returned as given. Above 100000000 they become 亿 with one decimal, so
     * 250000000 gives "2.5亿+" and 300000000 gives "3亿+". Everything else uses 万: 12345 gives
     * "1.2万+", and from 100万 upward no decimal is kept, so exactly 100000000 gives "10000万+".
     */
    public static String converttoYi(String num_tmp) {
        double num;
        String show_num = "0";
        if (TextUtils.isEmpty(num_tmp) || "null".equals(num_tmp)) {
            return "0";
        }
        try {
            long tempint = Long.valueOf(num_tmp);
            if (tempint < 10000) {
                return num_tmp;
            } else if (tempint > 100000000) {
                num = new BigDecimal(tempint / 100000000.0).setScale(1, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                show_num = num + "亿+";

                if ((num + "").endsWith(".0")) {
                    show_num = (num + "").replace(".0", "") + "亿+";
                }
                return show_num;
            } else {
                num = tempint / 10000.0;
                BigDecimal result = new BigDecimal(num);
                if (num >= 100) {
                    show_num = (result.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() + "").replace(".0", "") + "万+";
                } else {
                    show_num = (result.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "").replace(".0", "") + "万+";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A string that is not a long, such as a number too long to fit, is shortened by its
            // characters instead.
            show_num = converttowan1(num_tmp);
        }
        return show_num;
    }

    /**
     * Puts a point before the last four characters and keeps only the first of them, so "123456"
     * becomes "12.3万+"; strings of four characters or fewer are returned unchanged.
     */
    private static String converttowan1(String str) {
        String value = "0";
        if (TextUtils.isEmpty(str)) {
            return value;
        }
        try {
            if (str.length() > 4) {
                value = str.substring(0, str.length() - 4) + ".";
                if (str.length() >= 5) {
                    value += str.substring(str.length() - 4, str.length() - 3);
                }
                value += "万+";
            } else {
                value = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
