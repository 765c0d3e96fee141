package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.fenmevik.media.ExtMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper for building thumbnails
 *
 * @hide
 */
public class ThumbnailBuilder
{
    private final static String TAG = ThumbnailBuilder.class.getSimpleName();
    private final static boolean DEBUG = false;

    // The maximum picture size to be handled by the thumbnail builder for a picture.
    private static final int MAX_SUPPORTED_PIC_SIZE = 30 * 1024 * 1024;

    // Connection and read timeouts used when fetching thumbnails.
    private static final int TIMEOUT_CONNECT = 5000; // milliseconds
    private static final int TIMEOUT_READ = 5000; // milliseconds

    // Represents the schema of file images.
    private static final String SCHEME_FILE = "file://";

    // The thumbnail domain values identify the type of content, so that the thumbnail providers can
    // apply different rules, depending on the given type,
    // if determining the thumbnail URI location.

    /**
     * Defines the valid thumbnail domains
     */
    public static class ThumbnailDomain
    {
        /** Media thumbnails (album art, video frames) */
        public static final int MEDIA = 1;

        /** EPG event posters */
        public static final int EPG_EVENT_POSTERS = 2;

        /** EPG channel logos */
        public static final int EPG_CHANNEL_LOGOS = 3;

        /** VOD thumbnails and posters */
        public static final int VOD = 4;

        public static final int MEDIA_SOURCE = 5;
    };


    // The thumbnail aspect ratio values identify the type of aspect ratios that can be requested,
    // so that the thumbnail providers can apply different rules,
    // if returning the thumbnail.
    public static class ThumbnailAspectRatio
    {
        /** Do not do any adjustments with the image */
        public static final float ASPECT_RATIO_CUSTOM = 0;

        /** Use a 1:1 aspect ratio */
        public static final float ASPECT_RATIO_1x1 = 1;

        /** Use a 2:3 aspect ratio */
        public static final float ASPECT_RATIO_2x3 = (float) 2 / 3;

        /** Use a 3:4 aspect ratio */
        public static final float ASPECT_RATIO_3x4 = (float) 3 / 4;

        /** Use a 3:2 aspect ratio */
        public static final float ASPECT_RATIO_3x2 = (float) 3 / 2;

        /** Use a 4:3 aspect ratio */
        public static final float ASPECT_RATIO_4x3 = (float) 4 / 3;
    };

    /**
     * In microseconds, the unit used by getFrameAtTime.
     */
    private static final int THUMBNAIL_POSITION = 10000000; // 10 seconds
    private final static float EQUAL_TOLERANCE = 0.0000001f;

    private final ContentResolver mResolver;

    /**
     * Supplies the stream to decode and the subsample factor. getStream may be called twice per
     * decode (bounds pass, then full decode), so each call must return a new stream positioned at
     * the start.
     */
    private static abstract class ImageDecodeFactory {
        private final int mSize;
        public ImageDecodeFactory() {
            mSize = 0;
        }

        public ImageDecodeFactory(int size) {
            mSize = size;
        }

        public abstract InputStream getStream() throws IOException;

        /**
         * Subsample factor from the shorter side, e.g. 4000x3000 with size 500 gives 3000 / 500 =
         * 6. A size of 0 yields 0, which means no subsampling.
         */
        public int getScale(int outWidth, int outHeight) {
            boolean isLandscape = outWidth > outHeight;
            int scale;
            if (mSize != 0) {
                scale = isLandscape ? outHeight / mSize : outWidth / mSize;
            } else {
                scale = 0;
            }
            return scale;
        }
    };


    public ThumbnailBuilder(Context context)
    {
        mResolver = context.getContentResolver();
    }

    /**
     * Obtain a thumbnail bitmap
     *
     * @param domain the thumbnail domain for the thumbnail
     * @param id the id of the content for this thumbnail
     * @param width the requested thumbnail width
     * @param height the requested thumbnail height
     * @param crop provide cropped (true) or full image (false)
     * @return the thumbnail bitmap, if present, or <code>null</code> otherwise
     */
    public Bitmap getThumbnail(int domain, long id, int width, int height, boolean crop)
    {
        Uri uri = getThumbnailUri(domain, id);
        return getThumbnail(uri, width, height, crop);
    }

    /**
     * Obtain a thumbnail bitmap
     *
     * @param uri the thumbnail uri
     * @param width the requested thumbnail width
     * @param height the requested thumbnail height
     * @param crop provide cropped (true) or full image (false)
     * @return the thumbnail bitmap, if present, or <code>null</code> otherwise
     */
    public Bitmap getThumbnail(Uri uri, int width, int height, boolean crop)
    {
        try
        {
            return getThumbnail(uri, width, height, crop, ThumbnailAspectRatio.ASPECT_RATIO_CUSTOM, false, false);
        }
        catch (FileNotFoundException error)
        {
            return null;
        }
    }

    /**
     * Obtain a thumbnail bitmap.
     * This method is used for internal operations (Thumbnailer) and
     * should not be used in DC applications, since it may trigger unexpected exceptions.
     *
     * @param uri                 the thumbnail uri
     * @param width               the requested thumbnail width
     * @param height              the requested thumbnail height
     * @param crop                provide cropped (true) or full image (false)
     * @param srcAspectRatio      the source aspect ratio
     * @param squareGridAdjust    apply specific adjustments for square images
     * @param portraitGridAdjust  apply specific adjustments for portrait images
     * @throws FileNotFoundException
     * @return the thumbnail bitmap, if present, or <code>null</code> otherwise
     */
    public Bitmap getThumbnail(final Uri uri, int width, int height, boolean crop, float srcAspectRatio, boolean squareGridAdjust, boolean portraitGridAdjust) throws FileNotFoundException
    {
        // A missing cache entry gives null without scaling.
        Bitmap cachedBitmap = getCachedThumbnail(uri, width, height);
        return cachedBitmap != null ? scaleCropThumbnail(cachedBitmap, width, height, crop, srcAspectRatio, squareGridAdjust, portraitGridAdjust) : null;
    }


    /**
     * Obtain a thumbnail from the thumbnail cache, using the thumbnail URI.
     *
     * @param uri    the local thumbnail URI that points to the thumbnail cache (NOT the URI of the saved thumbnail, which may exist online!)
     * @param width  the requested thumbnail width
     * @param height the requested thumbnail height
     * @return the thumbnail bitmap, if present, or <code>null</code> otherwise
     */
    public Bitmap getCachedThumbnail(Uri uri, int width, int height)
    {
        try
        {
            ParcelFileDescriptor file = mResolver.openFileDescriptor(uri, "r");
            Bitmap bitmap = readCachedThumbnail(file, width, height);
            // Closed only on success; if reading throws the descriptor is left open.
            file.close();

            return bitmap;
        }
        catch (IOException error)
        {
            Log.e(TAG, error.getMessage());
            return null;
        }
    }




    /**
     * The Uri of a thumbnail for a media, EPG event or channel in the DreamCast thumbnail engine.
     *
     * @param domain the thumbnail domain - one of the ThumbnailDomain.* values
     * @param id id of the content
     * @return the uri
     */
    public static Uri getThumbnailUri(int domain, long id)
    {
        Uri uri = null;

        switch (domain)
        {
            case ThumbnailDomain.MEDIA:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.Media.CONTENT_URI, Long.toString(id));
                break;

            case ThumbnailDomain.EPG_EVENT_POSTERS:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.EPGEventPosters.CONTENT_URI, Long.toString(id));
                break;

            case ThumbnailDomain.EPG_CHANNEL_LOGOS:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.EPGChannelLogos.CONTENT_URI, Long.toString(id));
                break;

            case ThumbnailDomain.VOD:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.Vod.CONTENT_URI, Long.toString(id));
                break;
            case ThumbnailDomain.MEDIA_SOURCE:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.MediaSource.CONTENT_URI, Long.toString(id));
                break;
            default:
            {
                Log.e(TAG, "Unsupported thumbnail domain " + domain);
                break;
            }
        }

        return uri;
    }

    /**
     * Scale and crop a thumbnail
     *
     * @param bitmap the thumbnail bitmap
     * @param width the requested thumbnail width
     * @param height the requested thumbnail height
     * @param crop provide cropped (true) or full image (false)
     * @return the thumbnail bitmap
     */
    public static Bitmap scaleCropThumbnail(final Bitmap bitmap, int width, int height, boolean crop)
    {
        return scaleCropThumbnail(bitmap, width, height, crop, ThumbnailAspectRatio.ASPECT_RATIO_CUSTOM, false, false);
    }


    /**
     * Scale and crop a thumbnail.
     * This method is used for internal operations (Thumbnailer) and
     * should not be used in DC applications since it handles special cases
     * that are relevant only for the Thumbnailer.
     *
     * @param bitmap              the thumbnail bitmap
     * @param width               the requested thumbnail width
     * @param height              the requested thumbnail height
     * @param crop                provide cropped (true) or full image (false)
     * @param srcAspectRatio      the source aspect ratio
     * @param squareGridAdjust    apply specific adjustments for square images
     * @param portraitGridAdjust  apply specific adjustments for portrait images
     * @return the thumbnail bitmap
     */
    public static Bitmap scaleCropThumbnail(Bitmap bitmap, int width, int height, boolean crop, float srcAspectRatio, boolean squareGridAdjust, boolean portraitGridAdjust)
    {
        Bitmap tbimage = bitmap;
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        float requestedAspectRatio = (float) width / (float) height;
        float dstAspectRatio = requestedAspectRatio;

        // Only when the requested ratio matches the given source ratio is the ratio replaced by
        // the grid-adjusted one and cropping forced; any other request keeps the caller's crop
        // flag.
        if (srcAspectRatio != ThumbnailAspectRatio.ASPECT_RATIO_CUSTOM && (Math.abs(dstAspectRatio - srcAspectRatio) < EQUAL_TOLERANCE))
        {
            // Use the source aspect ratio
            dstAspectRatio = calculateThumbnailAspectRatio(bmWidth, bmHeight, srcAspectRatio, squareGridAdjust, portraitGridAdjust);

            // Crop the thumbnail so that the image is kept centered.
            crop = true;
        }

        if (crop)
        {
            // Crop image to avoid distortion
            int cropWidth, cropHeight;

            float currentAspectRatio = (float) bmWidth / (float) bmHeight;

            // The source is wider than the target, so full height is kept and the sides are
            // trimmed; otherwise full width is kept and top and bottom are trimmed. E.g. 1600x900
            // to 4:3 gives a 1200x900 crop at x = 200.
            if (currentAspectRatio > dstAspectRatio)
            {
                cropWidth = (int) ((float) bmHeight * dstAspectRatio);
                cropHeight = bmHeight;
            }
            else
            {
                cropWidth = bmWidth;
                cropHeight = (int) ((float) bmWidth / dstAspectRatio);
            }

            int cropX = (bmWidth - cropWidth) / 2;
            int cropY = (bmHeight - cropHeight) / 2;

            tbimage = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight);

            // Only downscales; a crop that already fits inside width x height is returned at its
            // cropped size.
            if (width < cropWidth || height < cropHeight)
            {
                // Make sure that the bitmap fits in the width/height
                if (srcAspectRatio != ThumbnailAspectRatio.ASPECT_RATIO_CUSTOM)
                {
                    // With a non-custom source ratio the output box is shrunk to the adjusted
                    // ratio, so the scaled result is not stretched back to the requested shape,
                    // e.g. 300x200 request with ratio 2:3 becomes 133x200.
                    if (dstAspectRatio > requestedAspectRatio)
                    {
                        height = Math.round((float) width / dstAspectRatio);
                    }
                    else
                    {
                        width = Math.round((float) height * dstAspectRatio);
                    }
                }

                tbimage = Bitmap.createScaledBitmap(tbimage, width, height, true);
            }
        }
        else
        {
            // Uncropped: only the larger dimension counts, and we want to preserve the aspect ratio, so we must adjust the smaller dimension first
            if (bmWidth > bmHeight)
            {
                // Integer arithmetic; width 400 for a 1600x900 bitmap gives height 400 * 900 /
                // 1600 = 225. A product over Integer.MAX_VALUE would overflow.
                height = (width * bmHeight / bmWidth);
            }
            else if (bmWidth < bmHeight)
            {
                width = (height * bmWidth / bmHeight);
            }
            else
            {
                if (height > width)
                {
                    height = width;
                }
                else
                {
                    width = height;
                }
            }

            // Scales when either side is at least the target, so small images are not enlarged.
            if (bmWidth >= width || bmHeight >= height)
            {
                tbimage = Bitmap.createScaledBitmap(tbimage, width, height, true);
            }
        }

        return tbimage;
    }


    /**
     * Extracts a thumbnail from a video
     * @param uri The content URI of the video
     * @param extraHeaders The headers needed to get the video file
     * @param size The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractVideoThumbnail(String uri, final Map<String, String> extraHeaders, int size)
    {
        Bitmap bitmap = null;
        ExtMediaMetadataRetriever retriever = null;
        Map<String, String> headers = extraHeaders;

        if (headers == null) {
            headers = new HashMap<String, String>(1);
        }

        try
        {
            retriever = new ExtMediaMetadataRetriever();

            if (uri.startsWith(SCHEME_FILE))
            {
                uri = uri.substring(SCHEME_FILE.length());
            }
            retriever.setDataSource(uri, headers);

            bitmap = extractVideoThumbnail(size, retriever);
        }
        catch (Exception error)
        {
            Log.d(TAG, "Unable to fetch thumbnail for video " + uri + " : " + error.getMessage());
        }
        finally
        {
            if (retriever != null)
            {
                try { retriever.release(); } catch (IOException e) { Log.d(TAG, "release: " + e.getMessage()); }
            }
        }

        return bitmap;
    }


    /**
     * Extracts a thumbnail from a video
     * @param uri The content URI of the video
     * @param size The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractVideoThumbnail(final String uri, int size)
    {
        return extractVideoThumbnail(uri, new HashMap<String, String>(), size);
    }

    /**
     * Extracts a thumbnail from a video in the given media meta data retriever
     *
     * @param size      The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @param retriever The meta data retriever
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractVideoThumbnail(int size, ExtMediaMetadataRetriever retriever)
    {
        Bitmap bitmap = null;

        if (retriever != null)
        {
            final long VIDEO_THUMBNAIL_TIME_POSITION = findVideoThumbnailTimePosition(retriever);

            try
            {
                // Extract the sync frame closest to the thumbnail position
                bitmap = retriever.getFrameAtTime(VIDEO_THUMBNAIL_TIME_POSITION, 2);

                if (bitmap == null)
                {
                    // Fall back to the first frame
                    bitmap = retriever.getFrameAtTime(0L);
                }
            }
            catch (Exception error)
            {
                Log.d(TAG, "Unable to fetch thumbnail for video : " + error.getMessage());
            }
        }

        return bitmap != null ? normalizeBitmap(bitmap, size) : bitmap;
    }

    /**
     * Look up thumbnail position for the given ExtMediaMetadataRetriever
     *
     * @param retriever The meta data retriever
     * @return the time position in us to extract the thumbnail from, at least the default 10s
     */
    public static long findVideoThumbnailTimePosition(ExtMediaMetadataRetriever retriever)
    {
        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        long duration = THUMBNAIL_POSITION;
        try
        {
            if (durationStr != null && durationStr.length() > 0)
            {
                duration = Long.parseLong(durationStr);
                // Duration metadata is in milliseconds; * 1000 converts to microseconds and / 10
                // takes a tenth, e.g. 600000 ms gives 60000000 us (60 s). Results under 10 s are
                // raised to THUMBNAIL_POSITION below.
                duration = duration * 1000 / 10; // Tenth of the duration in us
            }
        }
        catch (Exception error)
        {
            duration = THUMBNAIL_POSITION;
        }

        return duration >= THUMBNAIL_POSITION ? duration : THUMBNAIL_POSITION;
    }

    /**
     * Extracts a thumbnail from a picture. The picture can either be a local one or obtained from a remote location.
     *
     * @param uri  The content URI of the picture
     * @param size The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractPictureThumbnail(String uri, int size) throws FileNotFoundException
    {
        return extractPictureThumbnail(uri, new HashMap<String, String>(), size);
    }

    /**
     * Extracts a thumbnail from a picture. The picture can either be a local one or obtained from a remote location.
     *
     * @param uri     The content URI of the picture
     * @param headers Extra HTTP headers to use in the request
     * @param size    The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractPictureThumbnail(final String uri, final Map<String, String> headers, int size) throws FileNotFoundException {
        return extractPictureThumbnail(uri, headers, size, -1);
    }

    /**
     * Extracts a thumbnail from a picture. The picture can either be a local one or obtained from a remote location.
     *
     * @param uri     The content URI of the picture
     * @param headers Extra HTTP headers to use in the request
     * @param size    The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @param orientation The initial orientation of the picture. If set to -1, the static method will try to determine the orientation from the file.
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractPictureThumbnail(final String uri, final Map<String, String> headers, int size, final int orientation) throws FileNotFoundException
    {
        if (size <= 0)
        {
            return null;
        }

        Bitmap bitmap = null;

        // Local files start with "/" or "file://", everything else is fetched as a URL
        if (uri.startsWith("/") || uri.startsWith(SCHEME_FILE))
        {
            // Local picture
            bitmap = extractPictureThumbnailFromFile(uri, size);
            // -1 means read the EXIF orientation from the file; any other value is used as the
            // rotation in degrees.
            return bitmap != null ? normalizeBitmap(bitmap, size, orientation == -1 ? getPictureOrientation(uri.startsWith("/") ? SCHEME_FILE + uri : uri) : orientation) : bitmap;
        }
        else
        {
            try
            {
                // Remote picture
                URL url = new URL(uri);
                // Each getStream call opens a new connection, so the picture is downloaded twice:
                // once for bounds, once for decoding.
                bitmap = extractThumbnailFromStream(new ImageDecodeFactory(size) {

                    @Override
                    public InputStream getStream() throws IOException {
                        URLConnection connection = url.openConnection();
                        setConnectionParams(connection, headers);
                        return connection.getInputStream();
                    }
                });
            }
            catch (IOException error)
            {
                Log.d(TAG, "Unable to fetch thumbnail for picture " + uri, error);
                FileNotFoundException fnf = new FileNotFoundException("Network error while fetching thumbnail for picture");
                fnf.initCause(error);
                throw fnf;
            }
            catch (Exception error)
            {
                Log.d(TAG, "Unable to fetch thumbnail for picture " + uri, error);
            }

            // getPictureOrientation reads EXIF only for file: URIs, so remote pictures get
            // rotation 0 unless an orientation is passed in.
            return bitmap != null ? normalizeBitmap(bitmap, size, orientation == -1 ? getPictureOrientation(uri) : orientation) : bitmap;
        }
    }

    /**
     * Downloads a thumbnail from a remote location
     *
     * @param url              The remote thumbnail URL (or a local file path)
     * @param size             The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @param lastModifiedTime To detect changes between requests, this element is used to update the last modified timestamp for the remote content
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap downloadThumbnail(String url, int size, long[] lastModifiedTime)
    {
        if (url.startsWith("/"))
        {
            url = SCHEME_FILE + url;
        }

        InputStream stream = null;
        HttpURLConnection connection = null;
        Bitmap bitmap;

        try
        {
            URL address = new URL(url);
            URLConnection media = address.openConnection();

            if (media instanceof HttpURLConnection)
            {
                connection = (HttpURLConnection) media;
            }

            media.setConnectTimeout(TIMEOUT_CONNECT);
            media.setReadTimeout(TIMEOUT_READ);

            stream = media.getInputStream();

            // Find out dimensions and decode only bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            int measuredWidth = options.outWidth;
            int measuredHeight = options.outHeight;

            // Close the stream
            stream.close();
            stream = null;

            // Close the connection
            if (connection != null)
            {
                connection.disconnect();
                connection = null;
            }

            // See if we can decode
            if (measuredWidth <= 0 || measuredHeight <= 0)
            {
                Log.w(TAG, "Unable to measure image " + url);

                // The connection was already closed and nulled above, so this branch never runs.
                if (connection != null)
                {
                    connection.disconnect();
                }

                return null;
            }

            // Open new connection to obtain the content stream
            media = address.openConnection();

            if (media instanceof HttpURLConnection)
            {
                connection = (HttpURLConnection) media;
            }

            // Set connection parameters
            media.setConnectTimeout(TIMEOUT_CONNECT);
            media.setReadTimeout(TIMEOUT_READ);
            // Redirects are disabled for this connection only.
            if (connection != null)
            {
                connection.setInstanceFollowRedirects(false);
            }

            // Update the last modified time
            if (lastModifiedTime != null && lastModifiedTime.length == 1)
            {
                lastModifiedTime[0] = media.getLastModified();
            }

            // Obtain content stream
            stream = media.getInputStream();

            // Scale the image down
            int scale = measuredWidth > measuredHeight ? measuredHeight / size : measuredWidth / size;

            if (scale > 1)
            {
                options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            }
            else
            {
                bitmap = BitmapFactory.decodeStream(stream);
            }
        }
        catch (Exception error)
        {
            Log.d(TAG, "Unable to fetch thumbnail for picture " + url + " : " + error.getMessage());
            return null;
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }

            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception ex)
                {
                    Log.e(TAG, "Exception found when close in", ex);
                }
            }
        }

        // Normalize the bitmap
        return bitmap != null ? normalizeBitmap(bitmap, size, getPictureOrientation(url)) : bitmap;
    }

    /**
     * Sets the connection params
     *
     * @param connection The connection to apply the things
     * @param headers    The headers
     */
    public static void setConnectionParams(URLConnection connection, Map<String, String> headers)
    {
        if (headers != null)
        {
            for (Map.Entry<String, String> entry : headers.entrySet())
            {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        connection.setConnectTimeout(TIMEOUT_CONNECT);
        connection.setReadTimeout(TIMEOUT_READ);
    }


    /**
     * Extracts a thumbnail from a local picture file
     *
     * @param uri  The content URI of the picture
     * @param size The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    private static Bitmap extractPictureThumbnailFromFile(final String uri, int size) throws FileNotFoundException
    {
        String path = uri.startsWith(SCHEME_FILE) ? uri.substring(SCHEME_FILE.length()) : uri;
        try {
            return extractThumbnailFromStream(new ImageDecodeFactory(size){

                @Override
                public InputStream getStream() throws IOException {
                    return new FileInputStream(path);
                }
            });
        } catch (IOException error) {
            Log.e(TAG, "Unable to fetch thumbnail for picture " + uri, error);
        }
        return null;
    }

    private static Bitmap extractThumbnailFromStream(ImageDecodeFactory factory) throws IOException{
        if (factory == null) {
            return null;
        }
        InputStream stream = factory.getStream();
        if (stream == null) {
            return null;
        }

        // available() only reports bytes readable without blocking, so for network streams this
        // size check can pass even for large pictures; for byte arrays and local files it is the
        // remaining length.
        if (stream.available() > MAX_SUPPORTED_PIC_SIZE) {
            stream.close();
            return null;
        }

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            int measuredWidth = options.outWidth;
            int measuredHeight = options.outHeight;

            if (measuredWidth <= 0 || measuredHeight <= 0) {
                Log.w(TAG, "Unable to measure image");
                return null;
            }

            // The file may not have been able to notify us the real length of the image;
            // we must create a new stream in case the old stream run out of the remaining buffer
            int scale = factory.getScale(measuredWidth, measuredHeight);
            // The bounds pass has consumed part of the stream, so a fresh stream is obtained from
            // the factory for the real decode; getStream must therefore be callable more than
            // once.
            stream.close();
            stream = factory.getStream();

            options = new BitmapFactory.Options();
            // inSampleSize values of 1 or below mean no subsampling; 0 is written so the decoder
            // keeps full resolution.
            options.inSampleSize = scale <= 1 ? 0 : scale;
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving thumbnail
            // memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            if (stream instanceof FileInputStream) {
            // Decode the file descriptor directly
                bitmap = BitmapFactory.decodeFileDescriptor(((FileInputStream) stream).getFD(), null, options);
            } else {
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Extracts a thumbnail from an audio file
     *
     * @param size The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @param mediaMetadataRetriever An audio file meta data retriever
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractAudioThumbnail(final int size, ExtMediaMetadataRetriever mediaMetadataRetriever)
    {
        Bitmap bitmap = null;

        if (mediaMetadataRetriever != null)
        {
            try
            {
                final byte[] bytes = mediaMetadataRetriever.getEmbeddedPicture();

                if (bytes != null)
                {
                    // Decode the bitmap
                    bitmap = extractThumbnailFromStream(new ImageDecodeFactory(size) {

                        @Override
                        public InputStream getStream() {
                            return new ByteArrayInputStream(bytes);
                        }
                    });
                }
            }
            catch (Exception error)
            {
                Log.d(TAG, "Unable to fetch thumbnail for audio", error);
            }
        }

        return bitmap != null ? normalizeBitmap(bitmap, size) : bitmap;
    }

    /**
     * Extracts a thumbnail from an audio file
     *
     * @param path The path of the audio file
     * @param size The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractAudioThumbnail(String path, int size)
    {
        return extractAudioThumbnail(path, new HashMap<String, String>(), size);
    }

    /**
     * Extracts a thumbnail from an audio file
     *
     * @param uri     The path of the audio file
     * @param headers The headers needed to get the audio file
     * @param size    The maximum size for the thumbnail side (all thumbnails can be downloaded to memory only up to a certain limit)
     * @return A bitmap to use as thumbnail or <code>null</code> if no thumbnail could be obtained
     */
    public static Bitmap extractAudioThumbnail(String uri, Map<String, String> headers, int size)
    {
        Bitmap bitmap = null;
        ExtMediaMetadataRetriever retriever = null;

        try
        {
            retriever = new ExtMediaMetadataRetriever();
            if (headers == null)
            {
                headers = new HashMap<String, String>(1);
            }
            // Added to the caller's map, so a caller's headers map is modified and must be
            // mutable.
            headers.put("X-Use-Sf", "1");

            if (uri.startsWith(SCHEME_FILE))
            {
                uri = uri.substring(SCHEME_FILE.length());
            }
            retriever.setDataSource(uri, headers);

            bitmap = extractAudioThumbnail(size, retriever);
        }
        catch (Exception error)
        {
            Log.d(TAG, "Unable to fetch thumbnail for audio " + uri + " : " + error.getMessage());
        }
        finally
        {
            if (retriever != null)
            {
                try { retriever.release(); } catch (IOException e) { Log.d(TAG, "release: " + e.getMessage()); }
            }
        }

        return bitmap;
    }


    /**
     * Normalize a bitmap.
     * Generally, the width and the height cannot exceed maxSize.
     * When they do, we reduce them to maxSize.
     *
     * @param bitmap Bitmap to normalize.
     * @param maxSize The maximum size for the thumbnail side
     *
     * @return A normalized bitmap
     */
    public static Bitmap normalizeBitmap(Bitmap bitmap, int maxSize) {
        return normalizeBitmap(bitmap, maxSize, 0);
    }

    /**
     * Normalize a bitmap.
     * The smaller side is reduced to maxSize when it exceeds it,
     * keeping the aspect ratio.
     *
     * @param bitmap Bitmap to normalize.
     * @param maxSize The maximum size for the thumbnail side
     * @param rotationInDegrees The rotation of the bitmap
     *
     * @return A normalized bitmap
     */
    public static Bitmap normalizeBitmap(Bitmap bitmap, int maxSize, int rotationInDegrees)
    {
        int tw = bitmap.getWidth();
        int th = bitmap.getHeight();


        // Checked after reading the dimensions, so a null bitmap still throws; a non-positive
        // maxSize gives null.
        if (maxSize <= 0) {
            return null;
        }

        // Compute the width and the height of the bitmap
        if (tw > th)
        {
            // Scale according to the height
            if (th <= maxSize)
            {
                // With no rotation a bitmap already within maxSize is returned unchanged; with
                // rotation it is redrawn at its own size.
                if (rotationInDegrees == 0)
                {
                    return bitmap;
                }
                else
                {
                    // Keep the original size, only the rotation is applied
                    maxSize = th;
                }
            }

            // The shorter side is brought to maxSize, keeping the ratio, e.g. 1920x1080 with
            // maxSize 540 gives 960x540.
            tw = tw * maxSize / th;
            th = maxSize;
        }
        else
        {
            // Scale according to the width
            if (tw <= maxSize)
            {
                if (rotationInDegrees == 0)
                {
                    return bitmap;
                }
                else
                {
                    // Keep the original size, only the rotation is applied
                    maxSize = tw;
                }
            }

            th = th * maxSize / tw;
            tw = maxSize;
        }

        Bitmap dbitmap;

        if (rotationInDegrees == 0)
        {
            // Scale only
            dbitmap = Bitmap.createScaledBitmap(bitmap, tw, th, true);
        }
        else
        {
            // Resize and set the right angle
            Matrix matrix = new Matrix();
            matrix.setScale(((float) tw / (float) bitmap.getWidth()), ((float) th / (float) bitmap.getHeight()));
            // Rotating about the scaled center; createBitmap with filtering then fits the result,
            // so 90 and 270 swap width and height.
            matrix.postRotate(rotationInDegrees, tw / 2, th / 2);

            // Rotate the bitmap
            dbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return dbitmap;
    }

    /**
     * Reads a cached thumbnail from a file descriptor, scaling is optional
     *
     * @param file the file descriptor
     * @param size the max size
     * @return bitmap the thumbnail bitmap
     */
    public static Bitmap readCachedThumbnail(final ParcelFileDescriptor file, int size)
    {
        try
        {
            return extractThumbnailFromStream(new ImageDecodeFactory(size) {

                @Override
                public InputStream getStream() throws IOException {
                    // Rewinds the shared descriptor so each stream from this factory starts at the
                    // beginning of the file.
                    file.seekTo(0);
                    return new FileInputStream(file.getFileDescriptor());
                }
            });
        }
        catch (IOException error)
        {
            Log.e(TAG, "Unable to decode image", error);
            return null;
        }
    }


    private Bitmap readCachedThumbnail(final ParcelFileDescriptor file, final int width, final int height)
    {
        // An empty cache file means no thumbnail is stored yet; it returns null without trying to
        // decode.
        if (file.getStatSize() == 0)
        {
            return null;
        }

        try
        {
            return extractThumbnailFromStream(new ImageDecodeFactory() {

                @Override
                public InputStream getStream() throws IOException {
                    // Both getStream calls share the same descriptor, so the position is rewound
                    // to 0 before each read; without it the second decode would start where the
                    // bounds pass stopped.
                    file.seekTo(0);
                    return new FileInputStream(file.getFileDescriptor());
                }

                @Override
                public int getScale(int outWidth, int outHeight) {
                    // Scale is the smaller of the two ratios so neither decoded side drops below
                    // the requested size, e.g. 1920x1080 into 320x240 gives min(6, 4) = 4. A width
                    // or height of 0 throws ArithmeticException, which the catch below turns into
                    // null.
                    return Math.min(outWidth / width, outHeight / height);
                }
            });
        }
        catch (Exception error)
        {
            Log.e(TAG, "Unable to decode image, width=" + width + " height=" + height, error);
            return null;
        }
    }


    /**
     * Returns the orientation of an image
     *
     * @param uri the uri of the image
     * @return the image orientation or zero of angle cannot be read
     */
    public static int getPictureOrientation(String uri)
    {
        int angle;
        // Only local files are read for EXIF data
        Uri u = Uri.parse(uri);
        String scheme = u.getScheme();

        // EXIF is read only for file: URIs; plain paths without a scheme and remote URIs give 0.
        if (scheme != null && scheme.equals("file"))
        {
            try {
                ExifInterface exif = new ExifInterface(u.getPath());
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        angle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        angle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        angle = 270;
                        break;
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    default:
                        angle = 0;
                        break;
                }
            } catch (Exception e) {
                angle = 0;
            }
        } else {
            Log.i(TAG, "getPictureOrientation: not local uri: " + uri);
            angle = 0;
        }

        return angle;
    }

    /**
     * Calculates the aspect ratio for thumbnail with square and portrait grid adjustments
     *
     * @param width The resource width.
     * @param height The resource height.
     * @param aspectRatio The aspect ratio.
     * @param squareGridAdjust Flips the aspect ratio to match the image orientation.
     * @param portraitGridAdjust When set, the aspect ratio is returned unchanged.
     *
     * @return The calculated aspect ratio (eg. ASPECT_RATIO_3x2)
     */
    public static float calculateThumbnailAspectRatio(int width, int height, float aspectRatio, boolean squareGridAdjust, boolean portraitGridAdjust)
    {
        // When portraitGridAdjust is set the ratio is returned unchanged.
        if (!portraitGridAdjust)
        {
            if (height > width)
            {
                // Portrait image

                if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_3x4 || aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_2x3 || aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_1x1)
                {
                    // 3:4, 2:3 and 1:1 aspect ratios already fit
                }
                else if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_4x3)
                {
                    // 4:3 aspect ratio
                    if (squareGridAdjust)
                    {
                        // Flip to portrait
                        aspectRatio = ThumbnailAspectRatio.ASPECT_RATIO_3x4; // 0.75
                    }
                }
                else if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_3x2) // 1.5
                {
                    // 3:2 aspect ratio
                    if (squareGridAdjust)
                    {
                        // Flip to portrait
                        aspectRatio = ThumbnailAspectRatio.ASPECT_RATIO_2x3; // 0.6666667
                    }
                }
                else
                {
                    // Unknown aspect ratios
                }
            }
            else
            {
                // Landscape or square image

                if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_4x3 || aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_3x2 || aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_1x1)
                {
                    // 4:3, 3:2 and 1:1 aspect ratios already fit
                }
                else if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_3x4) // 0.75
                {
                    // 3:4 aspect ratio
                    if (squareGridAdjust)
                    {
                        // Flip to landscape
                        aspectRatio = ThumbnailAspectRatio.ASPECT_RATIO_4x3; // 1.3333334
                    }
                }
                else if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_2x3) // 0.6666667
                {
                    // 2:3 aspect ratio
                    if (squareGridAdjust)
                    {
                        // Flip to landscape
                        aspectRatio = ThumbnailAspectRatio.ASPECT_RATIO_3x2; // 1.5
                    }
                }
                else
                {
                    // Unknown aspect ratios
                }
            }
        }

        return aspectRatio;
    }
}
