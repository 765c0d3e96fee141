/*
 * Exercises the thumbnail engine provider through the content resolver. Querying a media thumbnail
 * reports a status and a file path, opening it makes the thumbnail from the media's file, and
 * deleting it removes the file. A second test runs StorageMaintenanceService on a clock the test
 * advances and waits for thumbnail files to disappear.
 */
package com.fenmevik.data;

import static com.fenmevik.data.DataTestUtil.*;
import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenmevik.data.MediaDataContract.MediaItems.Types;
import com.fenmevik.data.standin.DataHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;

/** The thumbnail engine, declared in the manifest, and its storage maintenance. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailEngineTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        DataHost.install();
        resolver = context().getContentResolver();
    }

    private static Uri thumbnail(long id) {
        return Uri.withAppendedPath(ThumbnailEngineContract.Media.CONTENT_URI, Long.toString(id));
    }

    /** Status and path of a thumbnail, as the engine reports them. */
    private Object[] row(long id) {
        // Column 0 is the status (2 not made, 0 made, 1 empty placeholder in the cases below) and
        // column 1 is the file path.
        try (Cursor c = resolver.query(thumbnail(id), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return new Object[] { c.getInt(0), c.getString(1) };
        }
    }

    private File open(long id) throws Exception {
        // Opening the descriptor is what makes the thumbnail, so the path read afterwards points
        // to a written file.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(thumbnail(id), "r")) {
            final Bitmap b = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
            assertNotNull(b);
        }
        return new File((String) row(id)[1]);
    }

    @Test
    public void engineMakesServesAndDeletesTheThumbnailOfAMedia() throws Exception {
        final long picture = addMedia(Types.PICTURE, "red", file("red.png", png(600, 400, Color.RED)).getPath());
        // The path is in the cache directory, but no file is ever written there.
        final long broken = addMedia(Types.PICTURE, "gone", new File(context().getCacheDir(), "gone.png").getPath());

        assertEquals(2, row(picture)[0]); // not made yet
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(thumbnail(picture), "r")) {
            final Bitmap b = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
            // the shorter side brought to THUMBNAIL_SIZE (350), the picture's own colour
            assertEquals(525, b.getWidth());
            assertEquals(350, b.getHeight());
            // A pixel well inside the image is checked for red, with a small margin on each
            // channel.
            assertTrue(Color.red(b.getPixel(100, 100)) > 240 && Color.green(b.getPixel(100, 100)) < 16);
        }
        final Object[] made = row(picture);
        assertEquals(0, made[0]);
        assertTrue(new File((String) made[1]).length() > 0);

        // a media whose file gives nothing gets an empty placeholder (status 1) and no file
        assertOpenFails(broken);
        assertEquals(1, row(broken)[0]);
        // a media the mediadata provider does not have, and a domain without an extractor
        assertOpenFails(999);
        assertNull(resolver.acquireContentProviderClient(ThumbnailEngineContract.Media.CONTENT_URI)
                .getLocalContentProvider().query(Uri.withAppendedPath(
                        ThumbnailEngineContract.Vod.CONTENT_URI, "1"), null, null, null, null));
        // The id segment is parsed as a number, so "x" makes delete throw instead of returning 0.
        assertThrows(NumberFormatException.class, () -> resolver.delete(Uri.withAppendedPath(
                ThumbnailEngineContract.Media.CONTENT_URI, "x"), null, null));

        // One row is deleted: the file goes, the status falls back to not made, and a second
        // delete finds nothing.
        assertEquals(1, resolver.delete(thumbnail(picture), null, null));
        assertFalse(new File((String) made[1]).exists());
        assertEquals(2, row(picture)[0]);
        assertEquals(0, resolver.delete(thumbnail(picture), null, null));
    }

    private void assertOpenFails(long id) {
        assertThrows(FileNotFoundException.class, () -> resolver.openFileDescriptor(thumbnail(id), "r"));
    }

    @Test
    public void maintenancePrunesThumbnailsOfGoneMediaAndExpiresStaleOnesWhenLowOnSpace() throws Exception {
        final String path = file("blue.png", png(200, 200, Color.BLUE)).getPath();
        // All three media share one source file, but each gets its own thumbnail file when opened.
        final long gone = addMedia(Types.PICTURE, "a", path);
        final long stale = addMedia(Types.PICTURE, "b", path);
        final long fresh = addMedia(Types.PICTURE, "c", path);
        final File goneFile = open(gone);
        final File staleFile = open(stale);
        final File freshFile = open(fresh);
        // Removing the media row leaves its thumbnail without a media, which the first run prunes.
        resolver.delete(MediaDataContract.Media.getItemUri(gone), null, null);
        // Three hours back puts the stale file's modification time outside the one-hour window.
        assertTrue(staleFile.setLastModified(System.currentTimeMillis() - 3 * 3600 * 1000));

        final StorageMaintenanceService maintenance = new StorageMaintenanceService(context());
        maintenance.start();
        try {
            // first run: the gone media's thumbnail is pruned; enough space, nothing expires
            ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
            waitUntilGone(goneFile);
            assertTrue(staleFile.exists());
            // next run, hourly, low on space: what was not accessed in the last hour expires
            maintenance.setFreeSpaceThreshold(Long.MAX_VALUE);
            ShadowSystemClock.advanceBy(Duration.ofHours(1));
            waitUntilGone(staleFile);
            assertTrue(freshFile.exists());
            // The fresh thumbnail is kept and still reported as made.
            assertEquals(0, row(fresh)[0]);
        } finally {
            maintenance.stop();
        }
    }

    private static void waitUntilGone(File f) throws InterruptedException {
        // Removal happens apart from the test thread, so the file is polled for up to 500 × 10 ms,
        // and the failure message names its path.
        for (int i = 0; i < 500 && f.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(f.getPath(), f.exists());
    }
}
