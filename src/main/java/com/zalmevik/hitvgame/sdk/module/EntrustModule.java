/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalmevik.hitvgame.sdk.module;

public class EntrustModule {
}
