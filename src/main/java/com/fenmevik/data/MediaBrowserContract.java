package com.fenmevik.data;

import android.net.Uri;

/**
 * Contains the SQL table and column names for columns stored in the media
 * browser content provider.
 * <p>
 * Each sub-class defines the table definition for a different SQL table used by
 * the provider. The sub-classes also specify the default content URI strings
 * for accessing the different views of the data, and the default column name
 * mappings used in query projections.
 * <p>
 * The following are the views exposed by the provider:
 * <ul>
 * <li>List - a list of the items in the currently active source/path
 * <li>Sources - the list of available media sources
 * <li>Item - metadata for an item
 * <li>Url - url structures for an item
 * <li>FilteredList - a filtered view of the list
 * <li>PicturesList - a list of pictures
 * </ul>
 */
public class MediaBrowserContract
{
    public static final String AUTHORITY = "com.fenmevik.data.mediabrowser";
    /**
     * Every CONTENT_URI below is built on this by appending one TABLE_NAME segment, so changing
     * AUTHORITY moves every URI in this contract.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * The list of fields exposed by the provider for the active source/path
     * list. Contains the following subclass:
     * <ul>
     * <li>{@link com.fenmevik.data.MediaBrowserContract.List.Columns} - Lists all
     * columns exposed by the provider and their documentation
     * <li>{@link com.fenmevik.data.MediaBrowserContract.List.Types} - Lists all
     * possible values for the TYPE column
     * </ul>
     */
    public static class List
    {
        /**
         * The table name of the list.
         */
        public static final String TABLE_NAME = "list";

        /**
         * The content URI for the list.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * The types of items that are allowed in the List.
         */
        public static class Types
        {
            /**
             * Unknown file type
             */
            public static final int UNKNOWN = 0;
            /**
             * Audio file type
             */
            public static final int AUDIO = 1;
            /**
             * Picture file type
             */
            public static final int PICTURE = 2;
            /**
             * Video file type
             */
            public static final int VIDEO = 3;
            /**
             * Directories file type
             */
            public static final int DIRECTORY = 10;
        }

        /**
         * The publicly supported columns for lists.
         */
        public static class Columns
        {
            /**
             * Id of the item.
             */
            public static final String ORIG_ID = "orig_id";
            /**
             * The type of item. [INTEGER]
             * 
             * @see List.Types
             */
            public static final String TYPE = "type";
            /**
             * The title of the item. [TEXT]
             */
            public static final String TITLE = "title";
            /**
             * Date last modified. [INTEGER]
             */
            public static final String DATE_LASTMOD = "date_lastmod";

            /**
             * The size of the file size in bytes. [INTEGER]
             */
            public static final String SIZE = "size";

            /**
             * 1 if the item is just a link; 0 otherwise. [INTEGER]
             */
            public static final String IS_LINK = "is_link";
            /**
             * Id of the source the item belongs to.
             */
            public static final String SOURCE_ORIG_ID = "source_orig_id";
            /**
             * Title of the source the item belongs to.
             */
            public static final String SOURCE_TITLE = "source_title";
            /**
             * Type of the source the item belongs to.
             */
            public static final String SOURCE_TYPE = "source_type";
            /**
             * List of public columns.
             */
            public static final String[] COLUMN_LIST =
            { ORIG_ID, TYPE, TITLE, DATE_LASTMOD, SIZE, IS_LINK };
        }
    }

    /**
     * The list of fields exposed by the provider for a filtered version of the
     * active source/path list. Contains the following subclass:
     * <ul>
     * <li>{@link com.fenmevik.data.MediaBrowserContract.List.Columns} - Lists all
     * columns exposed by the provider and their documentation
     * <li>{@link com.fenmevik.data.MediaBrowserContract.List.Types} - Lists all
     * possible values for the TYPE column
     * </ul>
     */
    public static class FilteredList extends List
    {

        /**
         * The table name of the filtered list.
         */
        public static final String TABLE_NAME = "filteredlist";

        /**
         * The content URI for the filtered list.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * The list of fields exposed by the provider for the pictures list.
     */
    public static class PicturesList extends List
    {

        /**
         * The table name of the pictures list.
         */
        public static final String TABLE_NAME = "pic_list";

        /**
         * The content URI for the pictures list.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * The publicly supported columns for the pictures list.
         */
        public static class Columns extends List.Columns
        {
            /**
             * The unique row id of the row in the pictures list. [INTEGER]
             */
            public static final String _ID = "_id";
        }
    }

    /**
     * The list of fields exposed by the provider for an item. Contains the
     * following subclass:
     * <ul>
     * <li>{@link com.fenmevik.data.MediaBrowserContract.Item.Columns} - Lists all
     * columns exposed by the provider and their documentation
     * </ul>
     */
    public static class Item extends List
    {

        /**
         * The table name of the items.
         */
        public static final String TABLE_NAME = "item";

        /**
         * The content URI for items.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Gets the content URI for an item.
         * 
         * @param id
         *            The unique id of the item in the database. [INTEGER]
         * @param sourceOrigId
         *            The source id of the item. [TEXT]
         * @param origId
         *            The unique id of the item. [TEXT]
         * @return The item's content Uri.
         */
        public static Uri getItemUri(long id, String sourceOrigId, String origId)
        {
            return MediaBrowserContract.Item.CONTENT_URI.buildUpon()
                    .appendEncodedPath(String.valueOf(id)).appendPath(sourceOrigId)
                    .appendPath(origId).build();
        }

        /**
         * Media metadata keys that may appear in the item's extra metadata.
         * See {@link android.media.MediaMetadataRetriever} for the
         * descriptions of the keys.
         */
        public static class Extra
        {

            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_TITLE
             */
            public static final String TITLE = "Title";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_MIMETYPE
             */
            public static final String MIME_TYPE = "MimeType";
            //
            // Video Metadata
            //
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_DURATION
             */
            public static final String DURATION = "Duration";
            //
            // Image Metadata
            //

            public static final String FLASH = "Flash";
            /**
             * The constant name says APERTURE but the stored key is "FNumber". Readers of
             * EXTRA_METADATA must look up the key string, not the constant name.
             */
            public static final String APERTURE = "FNumber";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_VIDEO_WIDTH
             */
            public static final String WIDTH = "Width";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_VIDEO_HEIGHT
             */
            public static final String HEIGHT = "Height";
            /**
             * From here through EXPOSURE_TIME the keys carry no MediaMetadataRetriever reference.
             * Their values are the plain strings shown, and the key string is what must match the
             * metadata.
             */
            public static final String ISO = "ISOSpeedRatings";
            public static final String MODEL = "Model";
            public static final String MAKE = "Make";
            public static final String FOCAL_LENGTH = "FocalLength";
            public static final String EXPOSURE_TIME = "ExposureTime";
            //
            // Audio Metadata
            //
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_WRITER
             */
            public static final String WRITER = "Writer";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_ARTIST
             */
            public static final String ARTIST = "Artist";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_COMPOSER
             */
            public static final String COMPOSER = "Composer";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_AUTHOR
             */
            public static final String AUTHOR = "Author";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_ALBUMARTIST
             */
            public static final String ALBUMARTIST = "Albumartist";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_DATE
             */
            public static final String RELEASE_YEAR = "ReleaseYear";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_GENRE
             */
            public static final String GENRE = "Genre";
            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_ALBUM
             */
            public static final String ALBUM_NAME = "AlbumName";

            /**
             * @see android.media.MediaMetadataRetriever#METADATA_KEY_CD_TRACK_NUMBER
             */
            public static final String ITEM_NUMBER = "ItemNumber";
            /**
             * The keys from here to the end of Extra have no MediaMetadataRetriever counterpart
             * noted. Changing a value breaks any reader that matches on the old string.
             */
            public static final String EPISODE_NUMBER = "EpisodeNumber";
            public static final String EPISODE_AIR_DATE = "EpisodeAirDate";
            public static final String VIDEO_MIME_TYPE = "VideoMimeType";
            public static final String AUDIO_MIME_TYPE = "AudioMimeType";
            public static final String AUDIO_LANGUAGES = "AudioLanguages";
            public static final String SUB_LANGUAGES = "SubLanguages";
            public static final String AUDIO_NUM_CHANNELS = "AudioNumChannels";

        }

        /**
         * The publicly supported columns for item table.
         */
        public static class Columns extends List.Columns
        {

            /**
             * The description of the item. [TEXT]
             */
            public static final String DESCRIPTION = "description";
            /**
             * Duration of the media.
             */
            public static final String DURATION = "duration";
            /**
             * Date/time the item was created. [INTEGER]
             */
            public static final String DATE_CREATED = "date_created";
            /**
             * Media width in pixels (0 if not applicable). [INTEGER]
             */
            public static final String WIDTH = "width";
            /**
             * Media height in pixels (0 if not applicable). [INTEGER]
             */
            public static final String HEIGHT = "height";

            /**
             * Latitude position. [DECIMAL]
             */
            public static final String LATITUDE = "latitude";

            /**
             * Longitude position. [DECIMAL]
             */
            public static final String LONGITUDE = "longitude";

            /**
             * Additional, source-specific metadata. [TEXT]
             * 
             * @see MediaBrowserContract.Item.Extra
             */
            public static final String EXTRA_METADATA = "extra_metadata";

            /**
             * List of columns. The public columns are the above columns
             * declared in this class.
             */
            public static final String COLUMN_LIST[] =
            { Columns.ORIG_ID, Columns.TYPE, Columns.TITLE, Columns.DESCRIPTION, Columns.DURATION,
                    Columns.DATE_CREATED, Columns.DATE_LASTMOD, Columns.SIZE, Columns.WIDTH,
                    Columns.HEIGHT, Columns.LATITUDE, Columns.LONGITUDE, Columns.EXTRA_METADATA, };

        }
    }

    /**
     * The fields exposed by the provider for details about a media source.
     * Contains the following subclass:
     * <ul>
     * <li>{@link com.fenmevik.data.MediaBrowserContract.Sources.Columns} - Lists
     * all of the columns available from the provider for the active media
     * sources and their documentation
     * <li>{@link com.fenmevik.data.MediaBrowserContract.Sources.Extra} - Lists all
     * possible values for the EXTRA column
     * <li>{@link com.fenmevik.data.MediaBrowserContract.Sources.Types} - Lists
     * all possible values for the TYPE column
     * </ul>
     */
    public static class Sources
    {
        /**
         * External Media Source id
         */
        public static final String EXTERNAL_ORIG_ID = "com.fenmevik.media.ExternalMediaSource";
        /**
         * Media Source ID for the DMR source.
         */
        public static final String DMR_ORIG_ID = "com.fenmevik.media.DMRMediaSource";
        /**
         * The table name of the sources.
         */
        public static final String TABLE_NAME = "sources";

        /**
         * The content URI that will request a list of media sources.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * The types of media sources.
         */
        public static class Types
        {
            /**
             * Unknown source type.
             */
            public static final int UNKNOWN = 0;
            /**
             * Local disk source type.
             * 
             * @see #INTERNAL
             * @see #EXTERNAL
             */
            public static final int LOCAL_DISK = 1;
            /**
             * DLNA source type.
             */
            public static final int DLNA = 2;
            /**
             * Cloud source type.
             */
            public static final int CLOUD = 3;
            /**
             * DMR source type.
             */
            public static final int DMR = 4;
            /**
             * External media folder source type.
             * 
             * @see #INTERNAL
             */
            public static final int EXTERNAL = 5;
            /**
             * Internal media folder source type.
             * 
             * @see #EXTERNAL
             */
            public static final int INTERNAL = 6;
        }

        /**
         * The publicly supported columns for sources.
         */
        public static class Columns
        {
            /**
             * Id of the source.
             */
            public static final String ORIG_ID = "orig_id";
            /**
             * The type of the source (Sources.Types.*). [INTEGER]
             */
            public static final String TYPE = "type";
            /**
             * The description of the source [TEXT]
             */
            public static final String TITLE = "title";
            /**
             * The time the source was connected. [INTEGER]
             */
            public static final String DATE_CONNECTED = "date_connected";
            /**
             * The time the source was updated. [INTEGER]
             */
            public static final String DATE_UPDATED = "date_updated";
            /**
             * Additional metadata from the source. [TEXT] See Sources.Extra*
             * for possible values
             */
            public static final String EXTRA = "extra";
            /**
             * The public columns made available out the provider.
             */
            public static final String[] COLUMN_LIST =
            { Columns.ORIG_ID, Columns.TYPE, Columns.TITLE, Columns.DATE_CONNECTED,
                    Columns.DATE_UPDATED, Columns.EXTRA };
        }

        /**
         * The fields exposed in the EXTRA metadata about the media source.
         */
        public static class Extra
        {
            /**
             * Keys that may appear in the Sources EXTRA column. MAKE and MODEL share their strings
             * with Item.Extra.MAKE and Item.Extra.MODEL, but they belong to a different column, so
             * they do not clash.
             */
            public static final String UPDATE_ID = "UpdateID";
            public static final String MAKE = "Make";
            public static final String MODEL = "Model";
            public static final String SERIAL_NUMBER = "SerialNumber";
            public static final String DESCRIPTION = "Description";
            public static final String SUB_TYPE = "SubType";
            public static final String SIZE = "Size";
            public static final String AVAILABLE_SPACE = "AvailableSpace";
        }
    }

    /**
     * Url fields
     */
    public static class Url
    {
        /**
         * Url does not extend List, so it inherits neither List.Types nor the list column names.
         */
        public static final String TABLE_NAME = "url";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Unlike Item.Columns and PicturesList.Columns, this class does not extend List.Columns,
         * so none of the list columns are inherited here.
         */
        public static class Columns
        {
            /**
             * URL to media resource. [String]
             */
            public static final String URL = "url";

            /**
             * URL to video preview resource [String]
             */
            public static final String PREVIEW_URL = "preview_url";

            /**
             * URL to media resource's thumbnail. [String]
             */
            public static final String THUMBNAIL_URL = "thumbnail_url";

            /**
             * Headers for HTTP transfers of resource(s) defined in this Url
             * record. [String]
             */
            public static final String HEADERS = "headers";

            /**
             * Projection of the four URL columns. Unlike the other tables, Url.Columns declares no
             * ORIG_ID or TYPE, so a Url row carries only these strings and no item identity of its
             * own.
             */
            public static final String[] COLUMN_LIST =
            { Columns.URL, Columns.PREVIEW_URL, Columns.THUMBNAIL_URL, Columns.HEADERS };
        }

    }

}
