/*
 * Holds one public URL string, set by its only constructor.
 */
package com.torvoto.wyoga.event;

public class AppBackgroundEventBus {
    public String appbg_url;

    public AppBackgroundEventBus(String url) {
        appbg_url = url;
    }
}
