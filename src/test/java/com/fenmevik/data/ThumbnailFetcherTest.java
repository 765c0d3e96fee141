/*
 * Fetches thumbnails through ThumbnailFetcher for content, file, http and android.resource URIs
 * and checks the bitmap size or error code each one yields. The providers and the TV service host
 * are installed before the fetcher starts, and the fetcher is stopped after each test. fetch waits
 * on the main looper for the listener's single callback.
 */
package com.fenmevik.data;

import static com.fenmevik.data.DataTestUtil.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.fenmevik.data.MediaDataContract.MediaItems.Types;
import com.fenmevik.data.ThumbnailFetcher.Scale;
import com.fenmevik.data.ThumbnailFetcher.SourceContentType;
import com.fenmevik.data.standin.DataHost;
import com.fenmevik.tv.TvServicesHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.ref.Reference;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/** ThumbnailFetcher, for content, file, http and resource URIs. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailFetcherTest {

    /**
     * Obtained once per test instance, then started and stopped around each test.
     */
    private final ThumbnailFetcher fetcher = ThumbnailFetcher.getThumbnailFetcher();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        DataHost.install();
        TvServicesHost.install(context()); // the TV's resource service grants the video decoder
        fetcher.start();
    }

    @After
    public void tearDown() {
        fetcher.stop();
        if (server != null) {
            server.stop(0);
        }
    }

    /** The fetched bitmap's "width x height", or the error code. */
    private Object fetch(Uri uri, int width, int height, Scale scale, SourceContentType type)
            throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        final ThumbnailFetcher.ThumbnailFetcherListener listener = new ThumbnailFetcher.ThumbnailFetcherListener() {
            @Override
            public void onThumbnailFetchingError(int errorCode) {
                result.set(errorCode);
            }

            @Override
            public void onThumbnailFetched(Bitmap bmp) {
                // A success is recorded as a "width x height" string and a failure as the Integer
                // code, so assertEquals tells them apart.
                result.set(bmp.getWidth() + "x" + bmp.getHeight());
            }

            @Override
            public boolean isValid() {
                return true;
            }
        };
        fetcher.getThumbnail(context(), uri, width, height, scale, listener, type, 0,
                ThumbnailFetcher.ThumbnailFetchingFlags.DEFAULT);
        await(result);
        // Placed after the wait so the listener stays strongly reachable until its callback has
        // run; if it were collected earlier, it would never be called.
        Reference.reachabilityFence(listener); // the fetcher holds its listener weakly
        return result.get();
    }

    private static Uri item(String origId) {
        // The path segments 1, usb and the orig_id match the source_type, source_orig_id and
        // orig_id that addMedia writes.
        return MediaBrowserContract.Item.CONTENT_URI.buildUpon().appendPath("1").appendPath("usb")
                .appendPath(origId).build();
    }

    @Test
    public void fetchesPicturesVideoFramesAndAudioArtByUriKind() throws Exception {
        // content: a media browser item of a media goes to the engine's thumbnail (525x350),
        // which is fitted into the request
        final long red = addMedia(Types.PICTURE, "red", file("red.png", png(600, 400, Color.RED)).getPath());
        // The 525x350 thumbnail comes back as 200x133, the same 3:2 ratio.
        assertEquals("200x133", fetch(item("red"), 200, 100, Scale.FIT_CONTENT, SourceContentType.IMAGE));
        // the engine URI's thumbnail_path, the made file
        assertTrue(new File(ThumbnailFetcher.getThumbnailPath(context(), Uri.withAppendedPath(
                ThumbnailEngineContract.Media.CONTENT_URI, Long.toString(red)))).isFile());
        // an item without a media: its preview URL, a file, is decoded
        final String green = Uri.fromFile(file("green.png", png(300, 300, Color.GREEN))).toString();
        put(MediaBrowserContract.Item.CONTENT_URI, "source_type", 1, "source_orig_id", "usb",
                "orig_id", "green", "type", Types.PICTURE, "preview_url", green);
        assertEquals("100x100", fetch(item("green"), 100, 100, Scale.FIT_CONTENT, SourceContentType.AUDIO));

        // file: a video frame, taken once the resource manager grants the decoder
        final File video = file("v.mp4", new byte[16]);
        // The file holds only 16 zero bytes; the 640x360 frame at time 0 comes from the retriever
        // shadow registered for that path.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565));
        // 640x360 comes back as 213x120, keeping its ratio.
        assertEquals("213x120", fetch(Uri.fromFile(video), 120, 160, Scale.FIT_CONTENT, SourceContentType.VIDEO));
        // and an audio file's embedded art (an ID3v2.3 APIC frame)
        final byte[] art = png(500, 500, Color.YELLOW);
        // The frame is a 10-byte header (id, 4-byte size, 2-byte flags), then a 13-byte prefix
        // before the image. The prefix is a text-encoding byte, "image/png" with its terminator
        // (10 bytes), a picture-type byte and an empty description's terminator.
        final byte[] frame = ByteBuffer.allocate(10 + 13 + art.length).put("APIC".getBytes()).putInt(13 + art.length)
                .putShort((short) 0).put((byte) 0).put("image/png\0".getBytes()).put((byte) 3).put((byte) 0).put(art).array();
        // The tag size is written seven bits per byte, as ID3v2 sizes are, so no size byte has its
        // top bit set.
        final byte[] header = { 'I', 'D', '3', 3, 0, 0, (byte) (frame.length >> 21 & 0x7f),
                (byte) (frame.length >> 14 & 0x7f), (byte) (frame.length >> 7 & 0x7f), (byte) (frame.length & 0x7f) };
        // The file is the tag header, the frame and 64 zero bytes.
        final Uri audio = Uri.fromFile(file("a.mp3", header, frame, new byte[64]));
        assertEquals("150x150", fetch(audio, 150, 150, Scale.FIT_CONTENT, SourceContentType.AUDIO));

        // http: a picture served on this machine
        final byte[] wide = png(400, 200, Color.BLUE);
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wide.png", exchange -> {
            exchange.sendResponseHeaders(200, wide.length);
            exchange.getResponseBody().write(wide);
            // Closing the exchange ends the response so the fetcher's read completes.
            exchange.close();
        });
        server.start();
        final Uri http = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/wide.png");
        assertEquals("200x100", fetch(http, 100, 100, Scale.FIT_CONTENT, SourceContentType.IMAGE));

        // android.resource: a drawable (15x15, of androidx.core), cropped to the request
        final Uri resource = Uri.parse("android.resource://" + context().getPackageName()
                + "/drawable/notify_panel_notification_icon_bg");
        // CENTER_CROP returns exactly the requested 10x10 from the 15x15 drawable.
        assertEquals("10x10", fetch(resource, 10, 10, Scale.CENTER_CROP, SourceContentType.IMAGE));

        // errors: bad arguments, an item of no known type, a refused connection, a missing file
        assertEquals(ThumbnailFetcher.THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS,
                fetch(null, 10, 10, Scale.FIT_CONTENT, SourceContentType.IMAGE));
        assertEquals(ThumbnailFetcher.THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS,
                fetch(http, 0, 10, Scale.FIT_CONTENT, SourceContentType.IMAGE));
        // The item points at the same decodable file as green, so only its type can cause the
        // error.
        put(MediaBrowserContract.Item.CONTENT_URI, "source_type", 1, "source_orig_id", "usb",
                "orig_id", "odd", "type", 9, "preview_url", green);
        assertEquals(ThumbnailFetcher.THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS,
                fetch(item("odd"), 100, 100, Scale.FIT_CONTENT, SourceContentType.IMAGE));
        final int closed;
        // The socket takes a free port and is closed at once, so nothing listens there when the
        // fetch connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(ThumbnailFetcher.THUMBNAIL_FETCHER_IO_ERROR, fetch(Uri.parse("http://127.0.0.1:" + closed
                + "/x.png"), 100, 100, Scale.FIT_CONTENT, SourceContentType.IMAGE));
        // A file that does not exist gives FAILED, not IO_ERROR.
        assertEquals(ThumbnailFetcher.THUMBNAIL_FETCHER_FAILED, fetch(Uri.fromFile(new File(
                context().getCacheDir(), "none.png")), 100, 100, Scale.FIT_CONTENT, SourceContentType.IMAGE));
    }
}
