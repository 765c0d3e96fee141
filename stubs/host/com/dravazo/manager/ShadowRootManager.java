/*
 * Shadows RootManager with static state that no @Resetter clears, so installed, owners and
 * printkLevel can still hold what an earlier test left in them.
 */
package com.dravazo.manager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in, as a Robolectric shadow, for the device's native root library that RootManager loads
 * from /system/lib (not to be had here): the library is not loaded, and its calls work on this
 * machine as far as no root is needed. It holds the packages installed (package name to archive)
 * and the owners set (path to "uid:gid"); chmod, rm and ping act for real; the printk level is
 * held. Used with @Config(shadows = ShadowRootManager.class).
 */
@Implements(RootManager.class)
public class ShadowRootManager {
    public static final Map<String, String> installed = new LinkedHashMap<String, String>();
    public static final Map<String, String> owners = new LinkedHashMap<String, String>();
    private static int printkLevel;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void native_setup() {
    }

    @Implementation
    protected static int silentInstall(String apkName, String packageName) {
        if (!new File(apkName).isFile()) {
            return -1;
        }
        installed.put(packageName, apkName);
        return 0;
    }

    @Implementation
    protected static int chmod(String fileName, int mode) {
        Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
        for (PosixFilePermission p : PosixFilePermission.values()) {
            // Only the nine rwx bits map, with 0400 >> ordinal walking the enum's order from
            // OWNER_READ to OTHERS_EXECUTE. Mode 0644 gives OWNER_READ, OWNER_WRITE, GROUP_READ
            // and OTHERS_READ, and any bit above 0777 is dropped.
            if ((mode & (0400 >> p.ordinal())) != 0) {
                perms.add(p);
            }
        }
        try {
            Files.setPosixFilePermissions(new File(fileName).toPath(), perms);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static int chown(String fileName, int ownner, int group) {
        if (!new File(fileName).exists()) {
            return -1;
        }
        owners.put(fileName, ownner + ":" + group);
        return 0;
    }

    @Implementation
    protected static int rmTool(String fileName) {
        return new File(fileName).delete() ? 0 : -1;
    }

    /** 0 when the host answers one of ipcount tries (a second each), else -1. */
    @Implementation
    protected static int ping(int addressType, int ipcount, int countOfReport, String url) {
        try {
            InetAddress address = InetAddress.getByName(url);
            for (int i = 0; i < ipcount; i++) {
                if (address.isReachable(1000)) {
                    return 0;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Implementation
    protected static int setPrintkLevel(int newValue) {
        printkLevel = newValue;
        return 0;
    }

    @Implementation
    protected static int getPrintkLevel() {
        return printkLevel;
    }
}
