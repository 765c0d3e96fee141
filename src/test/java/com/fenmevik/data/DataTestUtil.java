/*
 * Helpers for the data tests. put inserts provider rows from column/value pairs, png and file
 * build image bytes and write them to the cache directory, addMedia adds a media browser item and
 * a mediadata row for one media, and await drives the main looper while a helper's result is
 * pending.
 */
package com.fenmevik.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/** Data put into the stand-in providers, and waiting for results, for the data tests. */
final class DataTestUtil {

    private DataTestUtil() {
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Inserts a row of (column, value) pairs; returns its _id. */
    static long put(Uri table, Object... columnsAndValues) {
        final ContentValues values = new ContentValues();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
        // Every value is stored as its toString and null stays null; for example, put(uri,
        // "media_type", 3) stores "3".
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            final Object v = columnsAndValues[i + 1];
            values.put((String) columnsAndValues[i], v == null ? null : v.toString());
        }
        return ContentUris.parseId(context().getContentResolver().insert(table, values));
    }

    static byte[] png(int width, int height, int color) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the decoded pixels keep the
        // erased colour.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static File file(String name, byte[]... parts) throws IOException {
        final File f = new File(context().getCacheDir(), name);
        // Parts are written back to back in the given order, replacing any earlier file of that
        // name.
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (byte[] part : parts) {
                out.write(part);
            }
        }
        return f;
    }

    /**
     * A media item: its media browser item (type and URL) and its mediadata row, joined by source
     * type, source id and its own id; returns the media _id.
     */
    static long addMedia(int type, String title, String url) {
        // The title doubles as orig_id, which is also the last path segment the tests use to
        // address the item.
        put(MediaBrowserContract.Item.CONTENT_URI, "source_type", 1, "source_orig_id", "usb",
                "orig_id", title, "type", type, "title", title, "url", url);
        return put(MediaDataContract.Media.CONTENT_URI, "media_type", type, "title", title,
                "source_type", 1, "source_orig_id", "usb", "orig_id", title);
    }

    /** Runs the main looper until a result is set (results of the helpers come on it). */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Runs up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds; if nothing was
        // set by then, the result is null.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }
}
