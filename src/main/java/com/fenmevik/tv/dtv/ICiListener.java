/*
 * Single-method callback; every notification arrives as one String, whatever its kind.
 */
package com.fenmevik.tv.dtv;

/**
 * Receives the CI service's text notifications (MMI menus, card and system-id events).
 */
public interface ICiListener {
    void ciNotification(String notification);
}
