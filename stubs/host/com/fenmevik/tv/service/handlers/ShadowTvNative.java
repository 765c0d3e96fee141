/*
 * Keeps all state in static fields that the @Resetter clears between tests. Every config value and
 * channel is parcelled into bytes when stored, so changing the caller's object afterwards leaves
 * the stored copy alone.
 */
package com.fenmevik.tv.service.handlers;

import android.os.Parcel;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.common.ChannelCountInfo;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.dtv.DtvChannelInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TV's hardware layer behind TvNative's native methods (the device library
 * tvservicesframework_jni, not available here), for code run under Robolectric: enable it with
 * {@code @Config(shadows = ShadowTvNative.class)}. Plain in-memory state: config values by (input
 * source, key), an EEPROM byte store, and the ATV and DTV channel tables, which assign ids in
 * creation order. What comes back is what was stored; an unknown key or channel id and an EEPROM
 * range outside the store answer -1. The other native methods are not stood in for.
 */
@Implements(TvNative.class)
public class ShadowTvNative {
    static final int EEPROM_SIZE = 8192;
    private static final int ERROR = -1;

    private static final Map<Long, byte[]> sConfig = new HashMap<>();
    private static final byte[] sEeprom = new byte[EEPROM_SIZE];
    private static final ChannelTable sAtv = new ChannelTable();
    private static final ChannelTable sDtv = new ChannelTable();

    @Resetter
    public static void reset() {
        sConfig.clear();
        java.util.Arrays.fill(sEeprom, (byte) 0);
        sAtv.rows.clear();
        sDtv.rows.clear();
    }

    /** The device library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int config_setOption_native(int inputSrc, int key, ConfigValue content) {
        if (content == null) {
            return ERROR;
        }
        sConfig.put(configKey(inputSrc, key), marshall(content));
        return 0;
    }

    @Implementation
    protected static int config_getOption_native(int inputSrc, int key, ConfigValue value) {
        byte[] stored = sConfig.get(configKey(inputSrc, key));
        if (stored == null || value == null) {
            return ERROR;
        }
        Parcel parcel = unmarshall(stored);
        value.readFromParcel(parcel);
        parcel.recycle();
        return 0;
    }

    /** EEPROMConfigStorageHelper passes (offset, length, data type) in the first three. */
    @Implementation
    protected static int factory_writeDatatoEEprom_native(int offset, int len, int type, ConfigValue value) {
        int[] ints = value == null ? null : intsOf(value);
        int width = width(type, len);
        if (ints == null || width <= 0 || offset < 0 || offset + width > EEPROM_SIZE) {
            return ERROR;
        }
        // Scalars go in low byte first: type 4 with 0x01020304 at offset 10 puts 04 03 02 01 in
        // bytes 10 to 13. Arrays take a byte per entry, or four for type 7, and entries past the
        // given ints are written as 0.
        if (type <= 4) {
            for (int b = 0; b < width; b++) {
                sEeprom[offset + b] = (byte) (ints[0] >> (8 * b));
            }
        } else {
            int step = type == 7 ? 4 : 1;
            for (int i = 0; i < width / step; i++) {
                int v = i < ints.length ? ints[i] : 0;
                for (int b = 0; b < step; b++) {
                    sEeprom[offset + i * step + b] = (byte) (v >> (8 * b));
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static int factory_readDatafromEEprom_native(int offset, int len, int type, ConfigValue value) {
        int width = width(type, len);
        if (value == null || width <= 0 || offset < 0 || offset + width > EEPROM_SIZE) {
            return ERROR;
        }
        if (type <= 4) {
            int v = 0;
            for (int b = 0; b < width; b++) {
                v |= (sEeprom[offset + b] & 0xFF) << (8 * b);
            }
            // Types 1 and 3 come back sign-extended: a stored byte 0xFF reads as -1 for type 1 but
            // 255 for type 0.
            if (type == 1) {
                v = (byte) v;
            } else if (type == 3) {
                v = (short) v;
            }
            value.setIntValue(v);
            return 0;
        }
        int step = type == 7 ? 4 : 1;
        int[] out = new int[width / step];
        for (int i = 0; i < out.length; i++) {
            if (step == 1) {
                out[i] = type == 5 ? sEeprom[offset + i] & 0xFF : sEeprom[offset + i];
            } else {
                for (int b = 0; b < 4; b++) {
                    out[i] |= (sEeprom[offset + i * 4 + b] & 0xFF) << (8 * b);
                }
            }
        }
        value.setIntArrayValue(out);
        return 0;
    }

    @Implementation
    protected static int atv_createChannel_native(AtvChannelInfo info) {
        return sAtv.create(info);
    }

    @Implementation
    protected static int atv_updateChannel_native(AtvChannelInfo info) {
        return sAtv.update(info);
    }

    @Implementation
    protected static int atv_deleteChannel_native(AtvChannelInfo info) {
        return sAtv.rows.remove(info.getChannelId()) == null ? ERROR : 0;
    }

    @Implementation
    protected static int atv_getChannel_native(AtvChannelInfo info) {
        return sAtv.get(info);
    }

    @Implementation
    protected static int atv_getChannelCountWithIds_native(ChannelCountInfo count) {
        return sAtv.count(count);
    }

    @Implementation
    protected static int atv_cleanChannelStorage_native() {
        sAtv.rows.clear();
        return 0;
    }

    @Implementation
    protected static int dtv_createChannel_native(DtvChannelInfo info) {
        return sDtv.create(info);
    }

    @Implementation
    protected static int dtv_updateChannel_native(DtvChannelInfo info) {
        return sDtv.update(info);
    }

    @Implementation
    protected static int dtv_deleteChannel_native(DtvChannelInfo info) {
        return sDtv.rows.remove(info.getChannelId()) == null ? ERROR : 0;
    }

    @Implementation
    protected static int dtv_getChannel_native(DtvChannelInfo info) {
        return sDtv.get(info);
    }

    @Implementation
    protected static int dtv_getChannelCountWithIds_native(ChannelCountInfo count) {
        return sDtv.count(count);
    }

    @Implementation
    protected static int dtv_cleanChannelStorage_native() {
        sDtv.rows.clear();
        return 0;
    }

    /** Rows kept as the parcelled channel, by id; ids count up from 1 and are not reused. */
    private static class ChannelTable {
        final Map<Integer, byte[]> rows = new LinkedHashMap<>();
        int nextId = 1;

        int create(AbstractChannelInfo info) {
            int old = info.getChannelId();
            // The new id goes only into the stored row; the caller's object gets its old id back,
            // so the assigned id is learned only from the count call's id list.
            info.setChannelId(nextId++);
            rows.put(info.getChannelId(), marshall(info));
            info.setChannelId(old);
            return 0;
        }

        int update(AbstractChannelInfo info) {
            if (!rows.containsKey(info.getChannelId())) {
                return ERROR;
            }
            rows.put(info.getChannelId(), marshall(info));
            return 0;
        }

        int get(AbstractChannelInfo info) {
            byte[] row = rows.get(info.getChannelId());
            if (row == null) {
                return ERROR;
            }
            Parcel parcel = unmarshall(row);
            info.readFromParcel(parcel);
            parcel.recycle();
            return 0;
        }

        int count(ChannelCountInfo count) {
            int[] ids = new int[rows.size()];
            int i = 0;
            for (int id : rows.keySet()) {
                ids[i++] = id;
            }
            count.setChannelCount(ids.length);
            count.setChannelIds(ids);
            return 0;
        }
    }

    private static long configKey(int inputSrc, int key) {
        return ((long) inputSrc << 32) | (key & 0xFFFFFFFFL);
    }

    /** Bytes an EEPROM item spans: 1, 1, 2, 2, 4 for the scalar types 0-4, len for the arrays. */
    private static int width(int type, int len) {
        switch (type) {
            case 0: case 1: return 1;
            case 2: case 3: return 2;
            case 4: return 4;
            case 5: case 6: return len;
            case 7: return len / 4 * 4;
            default: return 0;
        }
    }

    private static int[] intsOf(ConfigValue value) {
        switch (value.getType()) {
            case 8: case 14: return value.getIntArrayValue();
            case 16:
                byte[] bytes = value.getByteArrayValue();
                int[] ints = new int[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    ints[i] = bytes[i];
                }
                return ints;
            default: return value.hasIntValue() ? new int[] {value.getIntValue()} : null;
        }
    }

    private static byte[] marshall(android.os.Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
