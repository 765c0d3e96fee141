/*
 * Declares one callback that takes an int action code and its ConfigValue, and is called for each
 * command passed on.
 */
package com.fenmevik.tv.system;

import com.fenmevik.tv.common.ConfigValue;

/**
 * Receives the commands read from the external (serial) control that SystemManager does not
 * handle itself.
 */
public interface IExternalCommandListener {
    void onReadFromExternalControl(int action, ConfigValue value);
}
