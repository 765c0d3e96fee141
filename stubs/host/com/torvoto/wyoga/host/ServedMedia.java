/*
 * The host's part for playback (see AppRun): Robolectric's MediaPlayer decodes nothing and plays
 * only a data source it was told about. This tells it each course media file the app server
 * stand-in serves, at its URL, with the length read from the served MP4 (its mvhd box).
 */
package com.torvoto.wyoga.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixdatia.server.AppServer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class ServedMedia {

    private ServedMedia() {
    }

    public static void register(AppServer server) throws Exception {
        try (InputStream in = ServedMedia.class.getClassLoader().getResourceAsStream("appserver/catalog.json")) {
            for (JsonElement album : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("albums")) {
                for (JsonElement course : album.getAsJsonObject().getAsJsonArray("courses")) {
                    String url = server.catalog().url(course.getAsJsonObject().get("media").getAsString());
                    // The second MediaInfo argument is the preparation delay, here 0, so prepare
                    // completes at once instead of buffering from the network as a real player
                    // would.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                            new ShadowMediaPlayer.MediaInfo(durationMs(url), 0));
                }
            }
        }
    }

    /** The movie's length from the mvhd box of the MP4 at this URL. */
    static int durationMs(String url) throws Exception {
        byte[] file;
        try (InputStream in = new URL(url).openStream()) {
            file = in.readAllBytes();
        }
        for (int i = 4; i + 4 < file.length; i++) {
            if (file[i] == 'm' && file[i + 1] == 'v' && file[i + 2] == 'h' && file[i + 3] == 'd') {
                ByteBuffer box = ByteBuffer.wrap(file, i + 4, file.length - i - 4);
                boolean wide = box.get() == 1;
                box.position(box.position() + 3 + (wide ? 16 : 8));
                long timescale = box.getInt() & 0xffffffffL;
                long duration = wide ? box.getLong() : box.getInt() & 0xffffffffL;
                return (int) (duration * 1000 / timescale);
            }
        }
        throw new IllegalArgumentException("no mvhd box in " + url);
    }
}
