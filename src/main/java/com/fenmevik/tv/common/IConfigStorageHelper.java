/*
 * Persistence contract for a single ConfigValue, with a boolean-reporting save and overloads with
 * and without an index.
 */
package com.fenmevik.tv.common;

/**
 * Loads and saves one config value; the index is the input source for input-scoped storage.
 */
public interface IConfigStorageHelper {
    boolean save(ConfigValue config);

    boolean save(int index, ConfigValue config);

    ConfigValue load();

    ConfigValue load(int index);
}
