/*
 * Returns only the first APIC frame's picture, and a read error leaves as IOException, though the
 * platform's getEmbeddedPicture declares no checked exception.
 */
package com.fenmevik.data.standin;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the platform's native media extractor behind MediaMetadataRetriever's
 * getEmbeddedPicture, which Robolectric leaves without an answer: reads the picture of the
 * audio file's ID3v2 (2.3 or 2.4) APIC frame. The rest is Robolectric's shadow. Registered for
 * all tests in src/test/resources/robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowArtRetriever extends ShadowMediaMetadataRetriever {

    private String mPath;

    @Implementation
    @Override
    protected void setDataSource(String path, Map<String, String> headers) {
        mPath = path;
        super.setDataSource(path, headers);
    }

    @Implementation
    protected byte[] getEmbeddedPicture() throws IOException {
        if (mPath == null) {
            return null;
        }
        final byte[] b = Files.readAllBytes(Paths.get(mPath));
        // Only an ID3v2 tag at offset 0 is searched, so art in MP4 or FLAC files gives null here,
        // where the platform extractor finds it.
        if (b.length < 10 || !new String(b, 0, 3, StandardCharsets.ISO_8859_1).equals("ID3")) {
            return null;
        }
        final int version = b[3];
        final int end = Math.min(b.length, 10 + syncsafe(b, 6));
        for (int pos = 10; pos + 10 <= end; ) {
            final int size = version >= 4 ? syncsafe(b, pos + 4) : ByteBuffer.wrap(b, pos + 4, 4).getInt();
            final int data = pos + 10;
            if (size <= 0 || data + size > end) {
                return null;
            }
            if (new String(b, pos, 4, StandardCharsets.ISO_8859_1).equals("APIC")) {
                final boolean wide = b[data] == 1 || b[data] == 2; // UTF-16 description
                int p = data + 1;
                while (b[p] != 0) {
                    p++; // MIME type
                }
                p += 2; // its end and the picture type
                while (wide ? b[p] != 0 || b[p + 1] != 0 : b[p] != 0) {
                    p += wide ? 2 : 1; // description
                }
                p += wide ? 2 : 1;
                return Arrays.copyOfRange(b, p, data + size);
            }
            pos = data + size;
        }
        return null;
    }

    private static int syncsafe(byte[] b, int at) {
        return (b[at] & 0x7f) << 21 | (b[at + 1] & 0x7f) << 14 | (b[at + 2] & 0x7f) << 7 | (b[at + 3] & 0x7f);
    }
}
