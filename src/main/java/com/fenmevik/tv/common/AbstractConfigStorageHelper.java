package com.fenmevik.tv.common;

/**
 * Base of the config storage helpers (shared preferences, EEPROM, native).
 */
public abstract class AbstractConfigStorageHelper implements IConfigStorageHelper {
}
