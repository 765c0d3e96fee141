/*
 * Contract for one config option whose set and get take an int flag alongside the value.
 */
package com.fenmevik.tv.common;

/**
 * A config option of an input source and key, read and written through its storage helpers.
 */
public interface IConfigOption {
    int set(int flag, ConfigValue val);

    ConfigValue get(int flag);

    boolean isSet();

    void init(ConfigValue initValue, int flag);
}
