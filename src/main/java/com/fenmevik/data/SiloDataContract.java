/*
 * Defines the content provider's authority and table URIs, the column names of its silos and
 * programmable silo keys tables, and a decoder that turns a thumbnail read from a file descriptor
 * back into a Bitmap. The decoder expects a 12-byte header of three ints (width, height, and a
 * Bitmap.Config ordinal), followed by raw pixel bytes. It reads the whole stream into a header
 * buffer and a data buffer, then checks the header values and that enough pixel data is present.
 * Only then does it build the Bitmap, and it returns null on any failure.
 */
package com.fenmevik.data;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.util.Slog;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The Contract Class for Fenmevik SiloData content provider.
 */
public class SiloDataContract {

    private static final String TAG = SiloDataContract.class.getSimpleName();
    private static final boolean DEBUG = false;

    //content://com.fenmevik.data.silodata
    public static final String AUTHORITY = "com.fenmevik.data.silodata";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Groups the silos table name, its content URI, the thumbnail and icon path suffixes and its
     * column names.
     */
    public static class Silos {
        public static final String TABLE_NAME = "silos";
        // content://com.fenmevik.data.silodata/silos
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public static final String CONTENT_URI_THUMBNAIL_SUFFIX = "thumbnail";
        public static final String CONTENT_URI_ICON_SUFFIX = "icon";

        /**
         * SiloData table's column names.
         */
        public static class Columns {
            public static final String _ID = "_id";
            public static final String NAME = "name";
            public static final String TYPE = "type";
            public static final String LABEL = "label";
            public static final String AVAILABLE = "available";
            public static final String CONFIGURED = "configured";
            public static final String UPDATING = "updating";
            public static final String UPDATING_STATUS = "updating_status";
            public static final String SUBCOMPONENT = "subcomponent";
            public static final String FILTER = "filter";
            public static final String ACTIVITY_NAME = "activity_name";
            public static final String CUSTOM_NAME = "custom_name";
            public static final String INPUT_SOURCE_ID = "input_source_id";
        }

        /**
         * Return a SiloData thumbnail as a Bitmap from an open ParcelableFileDescriptor.
         *
         * @param pfd - ParcelableFileDescriptor that is opened for reading.
         * @return The Bitmap being retrieved or null if unable to do so.
         */
        public static Bitmap getBitmapFromParcelableFileDescriptor(
                ParcelFileDescriptor pfd) {
            // A null descriptor is logged and yields null instead of an exception; nothing else is
            // closed on this path.
            if (pfd == null) {
                Slog.w(TAG, "Null descriptor," +
                        " getBitmapFromParcelableFileDescriptor() returning null.");
                return null;
            }

            int availableLength;
            FileInputStream fis = null;
            try {
                FileDescriptor fd = pfd.getFileDescriptor();
                // This size is taken as the full payload length, and it sizes the data buffer
                // below; a value under 12, including a negative one, cannot hold the header.
                availableLength = MemoryFile.getSize(fd);
                if (availableLength < 12) {
                    Slog.e(TAG, "Insufficient data available (" + availableLength +
                            "), getBitmapFromParcelableFileDescriptor() returning null.");
                    return null;
                }

                fis = new FileInputStream(fd);

                // Header: width, height and config ordinal, one int each
                ByteBuffer headerBuffer = ByteBuffer.allocate(12);
                // Holds everything after the header; for a 212-byte payload this is 200 bytes.
                ByteBuffer dataBuffer = ByteBuffer.allocate(availableLength - 12);

                // The stream is read in 4096-byte chunks until end of stream.
                int bytesRead = 0, headerBytesRead = 0, amount = 2 * 2048;
                byte[] buffer = new byte[amount];
                while ((bytesRead = fis.read(buffer)) != -1) {
                    int offset = 0;
                    // The first chunk or chunks fill the header first; the offset then skips those
                    // bytes so only the remainder goes to pixel data.
                    if (headerBytesRead != 12) {
                        int headerLengthRemaining = (12 - headerBytesRead);
                        int length = Math.min(headerLengthRemaining, bytesRead);
                        headerBuffer.put(buffer, 0, length);
                        headerBytesRead += length;
                        offset = length;
                    }
                    // Clamping to the space left stops a put overflow if the stream yields more
                    // bytes than the reported size; the extra bytes are dropped.
                    int dataLength = Math.min(bytesRead - offset, dataBuffer.remaining());
                    dataBuffer.put(buffer, offset, dataLength);
                }
                // The stream ended before 12 bytes arrived, so width, height and config cannot be
                // read.
                if (headerBytesRead != 12) {
                    Slog.e(TAG, "Insufficient header bytes read, (expected 12" +
                            "), getBitmapFromParcelableFileDescriptor() returning null.");
                    return null;
                }
                // Rewinding moves the position back to 0, so the three ints are read from the
                // start in the buffer's default big-endian order.
                headerBuffer.rewind();
                int width = headerBuffer.getInt(), height = headerBuffer.getInt();
                int configValue = headerBuffer.getInt();
                Bitmap.Config[] configs = Bitmap.Config.values();
                // The ordinal must index Bitmap.Config.values(), so a corrupt or out-of-range
                // header gives null instead of an array exception.
                if (configValue < 0 || configValue >= configs.length) {
                    Slog.e(TAG, "Invalid config value: " + configValue +
                            ", getBitmapFromParcelableFileDescriptor() returning null.");
                    return null;
                }
                Bitmap.Config config = configs[configValue];
                dataBuffer.rewind();

                // Determine if we have enough data
                int expectedBytesPerPixel = (config == Bitmap.Config.RGB_565) ? 2 : 4;
                if (width <= 0 || height <= 0) {
                    Slog.e(TAG, "Width: " + width + ", Height: " + height + "\n" +
                            "getBitmapFromParcelableFileDescriptor() returning null.");
                    return null;
                }
                // The product is computed in long so that a large width times height cannot wrap
                // around before the comparison.
                long expectedLength = (long) width * height * expectedBytesPerPixel;
                if (availableLength - 12 < expectedLength) {
                    Slog.e(TAG, "Cannot build the Bitmap, not enough data " +
                            "is available (required: " + expectedLength + ", available: " +
                            (availableLength - 12) + "), getBitmapFromParcelableFileDescriptor() " +
                            "eturning null.");
                    return null;
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                // Limiting to the expected length makes the copy read exactly the pixel bytes; the
                // int cast cannot truncate, because this value is at most availableLength - 12.
                dataBuffer.limit((int) expectedLength);
                bitmap.copyPixelsFromBuffer(dataBuffer);
                return bitmap;
            } catch (IOException e) {
                Slog.e(TAG, "Problem while retrieving the thumbnail bitmap" +
                        " from file descriptor", e);
                return null;
            } finally {
                // Runs on every return after the null check, including the early ones; close
                // errors are ignored, so they cannot replace the result.
                try {
                    pfd.close();
                } catch (IOException ioe) {
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioe) {
                    }
                }
            }
        }
    }

    /**
     * The four colour keys, plus the table and columns that map each key to its default and
     * current silo name.
     */
    public enum ProgrammableSiloKeys {
        RED,
        YELLOW,
        GREEN,
        BLUE;

        public static class Columns {
            public static final String _ID = "_id";
            public static final String SILO_KEY = "silo_key";
            public static final String DEFAULT_SILO_NAME = "default_silo_name";
            public static final String SILO_NAME = "silo_name";
        }

        public static final String TABLE_NAME = "programmable_silo_keys";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }
}
