/*
 * getThumbnail fills the store lazily. It asks the store for the file slot of an id. Only when no
 * file exists yet does it look up the media row, find its browser item's URL and headers, extract
 * a bitmap by media type and save it. Later calls find the file and only refresh its modification
 * time, which expireThumbnails compares against a cutoff; pruneThumbnails drops entries whose
 * media row is gone.
 */
package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * The extractor of the thumbnail engine's "media" domain (ThumbnailEngineContract.Media): the
 * thumbnail of a media item of the mediadata provider is made from the item's own file (a video
 * frame, an audio file's embedded art or the picture itself) with ThumbnailBuilder, and kept in
 * the thumbnail store. A media item whose file gives no thumbnail gets an empty placeholder.
 */
public class MediaThumbnailExtractor extends ThumbnailExtractor {

    /**
     * Column order matters: getThumbnail reads media_type at index 0 and the three path parts at
     * indexes 1 to 3.
     */
    private static final String[] MEDIA_PROJECTION = {
            "media_type", "source_type", "source_orig_id", "orig_id"
    };

    /**
     * Index 0 is the URL and index 1 the headers, as extractThumbnail reads them.
     */
    private static final String[] ITEM_PROJECTION = {
            MediaBrowserContract.Url.Columns.URL, MediaBrowserContract.Url.Columns.HEADERS
    };

    private final ContentResolver mResolver;

    public MediaThumbnailExtractor(Context context, ThumbnailStore store) {
        super(ThumbnailEngineContract.Media.DOMAIN, store);
        mResolver = context.getContentResolver();
    }

    @Override
    public File getThumbnail(long id) throws FileNotFoundException {
        final File file = mStore.getFile(getDomain(), id);
        // No store slot for this id means no thumbnail can be kept, so nothing is extracted.
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            final Cursor media = mResolver.query(MediaDataContract.Media.CONTENT_URI_SIMPLE,
                    MEDIA_PROJECTION, "_id = ?", new String[] { Long.toString(id) }, null);
            if (media == null) {
                return null;
            }
            try {
                if (!media.moveToFirst()) {
                    return null; // no such media
                }
                // The media browser item of the media, as ThumbnailFetcher matches it.
                final Uri item = MediaBrowserContract.Item.CONTENT_URI.buildUpon()
                        .appendPath(media.getString(1)).appendPath(media.getString(2))
                        .appendPath(media.getString(3)).build();
                // Runs only for an id that has no file yet; the empty check below then turns a
                // placeholder into a null result without another extraction.
                saveThumbnail(file, extractThumbnail(media.getInt(0), item));
            } finally {
                media.close();
            }
        }
        // A zero-length file is the placeholder of an item with no thumbnail; it returns null and
        // its access time is not refreshed.
        if (file.length() == 0) {
            return null;
        }
        // The modification time stands for the last access, which expireThumbnails reads.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    private Bitmap extractThumbnail(int mediaType, Uri item) throws FileNotFoundException {
        // The item URI has the form Item.CONTENT_URI/source_type/source_orig_id/orig_id, as built
        // in getThumbnail.
        final Cursor c = mResolver.query(item, ITEM_PROJECTION, null, null, null);
        if (c == null) {
            return null;
        }
        final MediaAccessInfo access;
        try {
            // An item with no row or a null URL gives no bitmap.
            if (!c.moveToFirst() || c.getString(0) == null) {
                return null;
            }
            // The values are copied out before the cursor closes in the finally block.
            access = new MediaAccessInfo(c.getString(0), c.getString(1));
        } finally {
            c.close();
        }
        final String url = access.getUrl().toString();
        final Map<String, String> headers = access.getHeaders();
        switch (mediaType) {
            case MediaDataContract.MediaItems.Types.VIDEO:
                return ThumbnailBuilder.extractVideoThumbnail(url, headers, THUMBNAIL_SIZE);
            case MediaDataContract.MediaItems.Types.AUDIO:
                return ThumbnailBuilder.extractAudioThumbnail(url, headers, THUMBNAIL_SIZE);
            case MediaDataContract.MediaItems.Types.PICTURE:
                return ThumbnailBuilder.extractPictureThumbnail(url, headers, THUMBNAIL_SIZE);
            // Any other media type gets no thumbnail.
            default:
                return null;
        }
    }

    /** Deletes the thumbnails of media items that are gone from the mediadata provider. */
    @Override
    public void pruneThumbnails() {
        deleteUnattachedThumbnails(mResolver, "_id", MediaDataContract.Media.CONTENT_URI);
    }

    /** Deletes the thumbnails last accessed before endTimeMillis. */
    @Override
    public void expireThumbnails(long endTimeMillis) {
        final ThumbnailStore.ThumbnailStoreIterator i = mStore.getIterator(getDomain());
        // Removal goes through the iterator, so entries can be deleted while the walk runs.
        while (i.hasNext()) {
            final Long id = i.next();
            // An entry with a null id or no file slot is kept.
            final File f = id != null ? mStore.getFile(getDomain(), id) : null;
            // Example: a file touched at 1000 with a cutoff of 2000 is removed, while one touched
            // at 2000 is kept, since the test is strictly less than.
            if (f != null && f.lastModified() < endTimeMillis) {
                i.remove();
            }
        }
    }
}
