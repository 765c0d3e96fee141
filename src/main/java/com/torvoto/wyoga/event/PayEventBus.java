/*
 * Holds one integer pay type, set by its only constructor.
 */
package com.torvoto.wyoga.event;

public class PayEventBus {
    public int payType;

    public PayEventBus(int payType) {
        this.payType = payType;
    }
}
