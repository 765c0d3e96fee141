/*
 * Builds one content URI per thumbnail domain from a shared base authority; a client appends an id
 * to a domain's CONTENT_URI to address one thumbnail.
 */
package com.fenmevik.data;

import android.net.Uri;

/**
 * Contract of the thumbnail engine (ThumbnailEngine). Each thumbnail domain has its own authority,
 * "com.fenmevik.data.thumbnailengine.<domain>": the engine picks the extractor by the last dotted
 * part of the authority, and a thumbnail is addressed as CONTENT_URI/<id>.
 */
public class ThumbnailEngineContract {

    public static final String AUTHORITY = "com.fenmevik.data.thumbnailengine";

    private static Uri domainUri(String domain) {
        return Uri.parse("content://" + AUTHORITY + "." + domain);
    }

    /** Media thumbnails (album art, video frames, pictures), by media _id. */
    public static class Media {
        /**
         * Only Media exposes its domain name, which MediaThumbnailExtractor passes as the domain
         * key of its store.
         */
        public static final String DOMAIN = "media";
        public static final Uri CONTENT_URI = domainUri(DOMAIN);
    }

    public static class EPGEventPosters {
        public static final Uri CONTENT_URI = domainUri("epgeventposters");
    }

    public static class EPGChannelLogos {
        public static final Uri CONTENT_URI = domainUri("epgchannellogos");
    }

    public static class Vod {
        public static final Uri CONTENT_URI = domainUri("vod");
    }

    public static class MediaSource {
        public static final Uri CONTENT_URI = domainUri("mediasource");
    }
}
