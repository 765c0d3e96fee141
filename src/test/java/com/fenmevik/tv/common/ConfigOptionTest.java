/*
 * Tests config options that write a value to the native layer through TvNative, shadowed by
 * ShadowTvNative, and to an ordered list of storage helpers (shared preferences, EEPROM, native).
 * The first test follows one integer option through set, range refusal, verifyInitValue, syncToHw
 * and loading at construction. It then shows a failing helper ending the save, and a string option
 * reading back a string. The second test covers array options, whose elements have their own
 * ranges and helpers, and a composite option that forwards to the embedded option picked by
 * another option's value. hw() reads the native layer directly to check what was written there.
 */
package com.fenmevik.tv.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenmevik.tv.service.handlers.ShadowTvNative;
import com.fenmevik.tv.service.handlers.TvNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTvNative.class)
public class ConfigOptionTest {
    private static final int SRC = 0x0200; // DTV
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void optionSetGetVerifySyncThroughItsHelpers() {
        SharedPrefConfigStorageHelper pref = new SharedPrefConfigStorageHelper(ctx, "brightness", 1);
        EEPROMConfigStorageHelper eeprom = new EEPROMConfigStorageHelper(16, 4, 4, 1);
        // Default 50, range 0 to 100, helpers written in list order, source SRC, key 0x21, init
        // flag 0.
        IntegerRangeConfigOption opt = new IntegerRangeConfigOption(50, 0, 100,
                Arrays.<IConfigStorageHelper>asList(pref, eeprom), SRC, 0x21, 0);

        // A set returns 0 and writes the value to the native key and to both helpers.
        assertEquals(0, opt.set(0, new ConfigValue(42)));
        assertEquals(42, hw(SRC, 0x21).getIntValue());
        assertEquals(42, pref.load().getIntValue());
        // A new helper with the same arguments reads 42, so the EEPROM contents outlive the helper
        // object.
        assertEquals(42, new EEPROMConfigStorageHelper(16, 4, 4, 1).load().getIntValue());
        assertEquals(42, opt.get(0).getIntValue());

        // outside the range: refused, nothing written
        assertEquals(-22, opt.set(0, new ConfigValue(101)));
        assertEquals(42, hw(SRC, 0x21).getIntValue());

        // an existing backup is kept
        assertEquals(0, opt.verifyInitValue(new ConfigValue(7)));
        assertEquals(42, pref.load().getIntValue());

        // sync puts the backup back to the hardware, only for options flagged for it
        TvNative.config_setOption_native(SRC, 0x21, new ConfigValue(0));
        assertEquals(-22, opt.syncToHw(0));
        opt.setFlags(2);
        assertEquals(0, opt.syncToHw(0));
        assertEquals(42, hw(SRC, 0x21).getIntValue());

        // init flag 1 loads the value, here from the native layer
        IntegerRangeConfigOption fromHw = new IntegerRangeConfigOption(0, 0, 100,
                Collections.<IConfigStorageHelper>singletonList(
                        new NativeConfigStorageHelper(SRC, 0x21, new ConfigValue(0))), SRC, 0x21, 1);
        // With init flag 1 the option is already set after construction, having read 42 from
        // native key 0x21.
        assertTrue(fromHw.isSet());
        assertEquals(42, fromHw.get(0).getIntValue());

        // a helper that fails stops the save; the helpers after it are not written
        SharedPrefConfigStorageHelper after = new SharedPrefConfigStorageHelper(ctx, "contrast", 1);
        IntegerRangeConfigOption bad = new IntegerRangeConfigOption(50, 0, 100, Arrays.<IConfigStorageHelper>asList(
                new EEPROMConfigStorageHelper(8190, 4, 4, 1), after), SRC, 0x22, 0);
        // The EEPROM helper at offset 8190 fails, set returns -10001, and "after" is never
        // written, so its load returns null.
        assertEquals(-10001, bad.set(0, new ConfigValue(30)));
        assertNull(after.load());

        // a string option reads back a string, from shared preferences and from the native layer
        AbstractConfigOption label = new AbstractConfigOption(new ConfigValue(""), list(
                new SharedPrefConfigStorageHelper(ctx, "label", ConfigValue.ConfigValueType.TYPE_STRING)), 0, SRC, 0x23) {};
        assertEquals(0, label.set(0, new ConfigValue("living room")));
        assertEquals("living room", label.get(0).getStringValue());
        // A native helper with a string default reads the native key 0x23, showing that set wrote
        // the native layer as well.
        assertEquals("living room", new NativeConfigStorageHelper(SRC, 0x23, new ConfigValue("")).load().getStringValue());
    }

    @Test
    public void arrayAndCompositeOptionsWriteTheirOwnSourceAndKey() {
        SharedPrefConfigStorageHelper left = new SharedPrefConfigStorageHelper(ctx, "bal_l", 1);
        SharedPrefConfigStorageHelper right = new SharedPrefConfigStorageHelper(ctx, "bal_r", 1);
        // Each element has its own value, range (first 0 to 100, second -5 to 5) and helper list.
        ConfigValueArrayConfigOption balance = new ConfigValueArrayConfigOption(
                Arrays.asList(new ConfigValue(0, 0, 100), new ConfigValue(0, -5, 5)),
                Arrays.asList(list(left), list(right)), 0, SRC, 0x30);
        // The whole array goes to the one native key 0x30.
        assertEquals(0, balance.set(0, new ConfigValue(new int[] {50, 3})));
        assertArrayEquals(new int[] {50, 3}, hw(SRC, 0x30).getIntArrayValue());
        // 9 is outside the second element's -5 to 5 range, and the array option reports this as
        // -10001, not -22.
        assertEquals(-10001, balance.set(0, new ConfigValue(new int[] {50, 9})));
        left.save(new ConfigValue(60));
        right.save(new ConfigValue(-2));
        // get reads each element back from its own helper, not from the hardware.
        assertArrayEquals(new int[] {60, -2}, balance.get(0).getIntArrayValue());

        // the composite sets the embedded option that the user option's value picks
        IntegerRangeConfigOption mode = new IntegerRangeConfigOption(0, 0, 3,
                list(new SharedPrefConfigStorageHelper(ctx, "picture_mode", 1)), SRC, 0x40, 0);
        CompositeConfigOption byMode = new CompositeConfigOption(mode, 1, 0, SRC, 0x41);
        // With no embedded options added yet, the set returns -22.
        assertEquals(-22, byMode.set(0, new ConfigValue(5)));
        byMode.add(2, new IntegerRangeConfigOption(0, 0, 100,
                list(new SharedPrefConfigStorageHelper(ctx, "sharpness_2", 1)), SRC, 0x42, 0));
        mode.set(0, new ConfigValue(1));
        // Mode 1 has no embedded option, since only index 2 was added.
        assertEquals(-22, byMode.set(0, new ConfigValue(5)));
        mode.set(0, new ConfigValue(2));
        assertEquals(0, byMode.set(0, new ConfigValue(5)));
        // The value is written under the embedded option's key 0x42, not the composite's 0x41.
        assertEquals(5, hw(SRC, 0x42).getIntValue());
        assertEquals(5, byMode.get(0).getIntValue());
    }

    private static List<IConfigStorageHelper> list(IConfigStorageHelper helper) {
        return Collections.singletonList(helper);
    }

    private static ConfigValue hw(int src, int key) {
        ConfigValue value = new ConfigValue();
        // Fails the test if the native read itself does not return 0.
        assertEquals(0, TvNative.config_getOption_native(src, key, value));
        return value;
    }
}
