/*
 * An empty type with no fields; only its class tells instances apart.
 */
package com.torvoto.wyoga.event;

public class LoginEventBus {

    public LoginEventBus() {

    }

}
