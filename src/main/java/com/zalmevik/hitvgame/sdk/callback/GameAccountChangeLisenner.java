/*
 * Callback told when the signed-in account's token changes. TokenManager passes "token change "
 * followed by the new sign-on flag, 0 or 1.
 */
package com.zalmevik.hitvgame.sdk.callback;

public interface GameAccountChangeLisenner {

    void onAccountChange(String change);
}
