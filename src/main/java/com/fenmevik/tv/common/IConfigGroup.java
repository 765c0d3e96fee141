package com.fenmevik.tv.common;

/**
 * A registry of config options (see AbstractConfigGroup).
 */
public interface IConfigGroup {
}
