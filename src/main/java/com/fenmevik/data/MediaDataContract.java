/*
 * Defines the fixed contract between the media data content provider and its clients: the
 * authority, the content URIs of each table or view, MIME types, operation path names and the
 * column-name strings. Each nested class pairs a table or path name with a CONTENT_URI built by
 * appending it to AUTHORITY_URI, or to the Media, Sources or DetailPlaylist content URI for nested
 * paths. Columns classes extend one another, so a subclass exposes every inherited name; for
 * example QueuedMedia.Columns reaches every MediaItems.Columns name through Media.Columns. A few
 * static helpers build item URIs by adding an id segment, or pack query arguments into repeated
 * query parameters. Every field is static and final, so nothing here holds mutable state.
 */
package com.fenmevik.data;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class MediaDataContract {
    public static final String AUTHORITY = "com.fenmevik.data.mediadata";
    /**
     * Root of every URI in this class; each other URI derives from it either directly or through
     * another CONTENT_URI.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri UPDATE_STATS_URI = Uri.withAppendedPath(AUTHORITY_URI, MediaDataContract.OPERATION_UPDATE_STATS);
    public static final Uri UPDATE_ALBUMS_URI = Uri.withAppendedPath(AUTHORITY_URI, MediaDataContract.OPERATION_UPDATE_ALBUMS);

    /**
     * MIME types in the vnd.android.cursor.dir and vnd.android.cursor.item forms, the Android
     * convention for a set of rows and for a single row.
     */
    public static final String PROVIDER_DIR_TYPE = "vnd.android.cursor.dir/media";
    public static final String PROVIDER_ITEM_TYPE = "vnd.android.cursor.item/media";

    public static final String EXTRA_AUDIO_METADATA = "extra_audio_metadata";

    public static final String OPERATION_UPDATE_STATS = "updatestats";
    public static final String OPERATION_UPDATE_ALBUMS = "update_albums";

    /**
     * Per-source totals; because its Columns extends Sources.Columns, callers can use source names
     * such as _ID, TITLE or CONNECTED alongside the size, type and total names added here.
     */
    public static class SourceTotalByMediaType {
        public static final String TABLE_NAME = "media_source_total_by_media_type";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,TABLE_NAME);
        public static class Columns extends Sources.Columns {
        	public static final String SIZE = "size";
        	public static final String MEDIA_TYPE = "media_type";
        	public static final String MEDIA_SUB_TYPE = "media_sub_type";
        	public static final String TOTAL = "total";
        }
    }    

    public static class AlbumTotalByMediaType {
        public static final String TABLE_NAME = "album_total_by_media_type";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,TABLE_NAME);
        public static class Columns {
        	public static final String _ID = "_id";
        	public static final String MEDIA_SUB_TYPE = "media_sub_type";
        	public static final String TITLE = "title";
        	public static final String SIZE = "size";
        	public static final String CONNECTED = "connected";
        	public static final String DATE_CREATED = "date_created";
        	public static final String MEDIA_TYPE = "media_type";
        	public static final String TOTAL = "total";
        }
    }    


	/**
	 * Per-folder totals keyed by both folder and source original ids, with no inherited column
	 * names.
	 */
	public static class FolderTotalByMediaType {
        public static final String TABLE_NAME = "folder_total_by_media_type";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,TABLE_NAME);
        public static class Columns {
        	public static final String _ID = "_id";
        	public static final String FOLDER_ORIG_ID = "folder_orig_id";
        	public static final String SOURCE_ORIG_ID = "source_orig_id";
        	public static final String SIZE = "size";
        	public static final String SOURCE_TYPE = "source_type";
        	public static final String MEDIA_TYPE = "media_type";
        	public static final String MEDIA_SUB_TYPE = "media_sub_type";
        	public static final String TOTAL = "total";
        }
    }    
	public static class MediaTypeCount {
		public static final String TABLE_NAME = "media_type_count";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,TABLE_NAME);
		
		public static class Columns {
			/**
			 * The column name is the same string as TABLE_NAME, media_type_count, but the two are
			 * separate literals, so changing one does not change the other.
			 */
			public static final String COUNT= "media_type_count";
			public static final String MEDIA_TYPE= "media_type";
			public static final String MEDIA_SUB_TYPE= "media_sub_type";
		}
	}   
	
	public static class MediaSearchTypeCount {
		public static final String TABLE_NAME = "searched_media_type_count";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,TABLE_NAME);
		
		/**
		 * Inherits COUNT, MEDIA_TYPE and MEDIA_SUB_TYPE unchanged, so search counts and plain
		 * counts are read with identical column names and differ only in TABLE_NAME and
		 * CONTENT_URI.
		 */
		public static class Columns extends MediaTypeCount.Columns{ }
	}   

    public static class MediaByCombinedCollections {
        public static final String TABLE_NAME = "media_by_combined_collection";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        public static final String PARAM_UNION = "union";

        /**
         * Empty subclass: every name comes from Media.Columns, so combined-collection rows are
         * read with the media column set.
         */
        public static class Columns extends Media.Columns {
        }

        public static Uri getContentUri(Uri uri1, Uri uri2) {
            Uri.Builder builder = CONTENT_URI.buildUpon();

            builder.appendQueryParameter(PARAM_UNION, uri1.toString());
            builder.appendQueryParameter(PARAM_UNION, uri2.toString());

            return builder.build();
        }

    }

    public static class MediaByCollection {
        public static final String TABLE_NAME = "media_by_collection";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        public static final String PARAM_URI = "uri";
        public static final String PARAM_SELECTION = "selection";
        public static final String PARAM_ARG = "arg";
        public static final String PARAM_SORT_ORDER = "sort";
        public static final String PARAM_MIXED_MEDIA_FILTER = "mixedFilter";

        public static class Columns extends Media.Columns {
        }

        /**
         * Packs a target uri and its query pieces into query parameters of CONTENT_URI: uri is
         * always added and must be non-null, selection and its args only when selection is
         * non-null, sort and mixedFilter only when non-empty. For uri X, selection "title=?", args
         * {"a", "b"}, sortOrder "title" and a null filter the result is
         * media_by_collection?uri=X&selection=…&arg=a&arg=b&sort=title, with every value
         * percent-encoded.
         */
        public static Uri getContentUri(Uri uri, String selection,
                String[] selectionArgs, String sortOrder,
                String mixedMediaFilter) {
            Uri.Builder builder = CONTENT_URI.buildUpon();

            builder.appendQueryParameter(PARAM_URI, uri.toString());

            // Only null is tested here, so an empty selection string is still appended, unlike
            // sortOrder and mixedMediaFilter below, which TextUtils.isEmpty drops when null or
            // empty.
            if (selection != null) {
                builder.appendQueryParameter(PARAM_SELECTION, selection);
                // Arguments are appended only inside the selection branch, so selectionArgs given
                // with a null selection are dropped; each becomes a repeated arg value in array
                // order, the order getQueryParameters returns them in.
                if (selectionArgs != null) {
                    for (String arg : selectionArgs) {
                        builder.appendQueryParameter(PARAM_ARG, arg);
                    }
                }
            }

            if (!TextUtils.isEmpty(sortOrder)) {
                builder.appendQueryParameter(PARAM_SORT_ORDER, sortOrder);
            }

            if (!TextUtils.isEmpty(mixedMediaFilter)) {
                builder.appendQueryParameter(PARAM_MIXED_MEDIA_FILTER,
                        mixedMediaFilter);
            }

            return builder.build();
        }

    }

    public static class Playlist {
        public static final String TABLE_NAME = "playlist";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        public static final String ADD_MODE = "add_mode";
        public static final String PLAYLIST_PROVIDER_TYPE = "vnd.android.cursor.dir/playlist";
        public static final String PLAYLIST_PROVIDER_ITEM_TYPE = "vnd.android.cursor.item/playlist";

        public static class AddMode {
            public static final int PLAY_NOW_IN_PLAYLIST = 0;
            public static final int ADD_TO_PLAYLIST = 1;
            public static final int REPLACE_PLAYLIST = 2;
        }

        public static class Columns {

            public static final String _ID = "_id";
            public static final String MEDIA_ID = "media_id";
            public static final String PLAYED_STATE ="played_state";

        }

        public static class NowPlaying {

            public static final String NOW_PLAYING = "now_playing";
            public static final Uri CONTENT_URI = Uri.withAppendedPath(
                    AUTHORITY_URI, NOW_PLAYING);

            public static class PlayMode {
                public static final int STOPPED = 0;
                public static final int PLAYING = 1;
            }

            /**
             * Extends PlayPattern.Columns, so a now-playing row also exposes REPEAT_MODE,
             * SHUFFLE_MODE and PLAY_ALL_MODE; _ID is declared here because PlayPattern.Columns has
             * none.
             */
            public static class Columns extends PlayPattern.Columns {
                public static final String _ID = "_id";
                // current play mode :STOPPED or PLAYING
                public static final String PLAY_MODE = "play_mode";
                // thumbnail URI address
                public static final String ALBUM_THUMBNAIL_URI = "album_thumbnail_uri";
                // album title
                public static final String ALBUM_TITLE = "album_title";
                // media connection state
                public static final String CONNECTED = "connected";
                // duration of media being played
                public static final String DURATION = "duration";
                // title of the media shown on playlist display
                public static final String TITLE = "title";
            }
        }

        public static class CurrentTrackPos {

            public static final String TABLE_NAME = "current_track_pos";
            public static final Uri CONTENT_URI = Uri.withAppendedPath(
                    AUTHORITY_URI, TABLE_NAME);
            public static final String MOVE_TO_NEXT = "move_to_next";
            public static final String MOVE_TO_ITEM = "move_to_item";
        }

        public static class PlayPattern {
            public static final String PLAY_PATTERN = "play_pattern";
            public static final Uri CONTENT_URI = Uri.withAppendedPath(
                    AUTHORITY_URI, PLAY_PATTERN);

            public static class PatternMode{
                public static final int DISABLE = 0;
                public static final int ENABLE = 1;
            }

            public static class Columns {
                public static final String REPEAT_MODE = "repeat_mode";
                public static final String SHUFFLE_MODE = "shuffle_mode";
                public static final String PLAY_ALL_MODE = "play_all_mode";
            }
        }


    }

    public static class DetailPlaylist {
        public static final String TABLE_NAME = "detail_playlist";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        /**
         * Extends Playlist.Columns, so each detail row carries _ID, MEDIA_ID and PLAYED_STATE from
         * the playlist plus the media, source and album details declared here.
         */
        public static class Columns extends Playlist.Columns {

            public static final String MEDIA_TYPE = "media_type";
            /**
             * Same "orig_id" string as MediaItems.Columns.ORIG_ID and Media.Columns.MEDIA_ORIG_ID,
             * so these names pick the same column in a projection.
             */
            public static final String MEDIA_ORIG_ID = "orig_id";
            public static final String SOURCE_ORIG_ID = "source_orig_id";
            public static final String SOURCE_TYPE = "source_type";

            public static final String TITLE = "title";
            public static final String ARTIST_NAME = "artist";
            public static final String DURATION = "duration";
            public static final String DETAIL_URI = "detail_uri";
            public static final String CONNECTED = "connected";
            public static final String DATE_CREATED = "date_created";
            public static final String THUMBNAIL_URI = "thumbnail_uri";
            public static final String LAST_POSITION = "last_position";
            // source's title
            public static final String SOURCE_TITLE = "source_title";
            // extended info for each item
            public static final String EXTRA_METADATA = "extra_metadata";
            // item's album info
            public static final String ALBUM_ID = "album_id";
            public static final String ALBUM_TITLE = "album_title";
            public static final String ALBUM_THUMBNAIL_URI = "album_thumbnail_uri";
            public static final String FAVORITE = "favorite";
            public static final String HIDDEN = "hidden";
            public static final String IGNORED = "ignored";
        }

        public static final String UP_NEXT_TRACKS = "up_next_tracks";
        public static final Uri NEXT_TRACKS_CONTENT_URI = Uri.withAppendedPath(
                DetailPlaylist.CONTENT_URI, UP_NEXT_TRACKS);
        public static final String PREVIOUS_TRACKS = "previous_tracks";
        public static final Uri PREVIOUS_TRACKS_CONTENT_URI = Uri
                .withAppendedPath(DetailPlaylist.CONTENT_URI,
                        PREVIOUS_TRACKS);

        public static class CurrentTrack {

            public static final String TABLE_NAME = "current_track";
            public static final Uri CONTENT_URI = Uri.withAppendedPath(
                    AUTHORITY_URI, TABLE_NAME);
            /**
             * Compile-time concatenation gives current_track_read_only_notifier; its URI hangs
             * directly off the authority, not off current_track.
             */
            public static final String READ_ONLY_NOTIFIER = TABLE_NAME
                    + "_read_only_notifier";
            public static final Uri NOTIFIER_CONTENT_URI = Uri.withAppendedPath(
                    AUTHORITY_URI, READ_ONLY_NOTIFIER);
        }

    }

    public static class MediaAlbumsByArtist {

        public static final String ARTIST_ALBUMS_TABLE_NAME = "artist_albums";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                Media.CONTENT_URI, ARTIST_ALBUMS_TABLE_NAME);

    }

    public static class MediaAudioCountByArtist {
        public static final String TABLE_NAME = "media_audio_count_by_artist";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, "media/" + TABLE_NAME);

        /**
         * Implementing BaseColumns brings in _ID ("_id") and _COUNT ("_count"); AUDIO_COUNT is the
         * separate name "count".
         */
        public static class Columns implements BaseColumns {

            public static final String ARTIST_NAME = "artist";
            public static final String AUDIO_COUNT = "count";

            // whether an artist is new
            public static final String IS_NEW = "is_new";

        }

    }

    public static class QueuedMedia {

        public static final String TABLE_NAME = "queued";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                Media.CONTENT_URI, TABLE_NAME);

        public static Uri getItemUri(long URI) {
            return getItemUri(Long.toString(URI));
        }

        public static Uri getItemUri(String URI) {
            return CONTENT_URI.buildUpon().appendPath(URI).build();
        }

        public static class Columns extends Media.Columns {
            /**
             * The column name equals TABLE_NAME, "queued".
             */
            public static final String MEDIA_QUEUED = "queued";
        }

    }

    public static class Hotkey {
        public static final String ACTION_ATTR = "action";
        public static final String REMOVE_VIEWED = "removeViewed";
    }

    public static class Media {

        public static final String TABLE_NAME = "media";
        public static final String TABLE_NAME_BY_TYPE = "mediabytype";
        public static final String TABLE_NAME_BY_TYPE_IGNORED = "mediabytype_ignored";
        public static final String TABLE_SIMPLE = "media_simple";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(
                CONTENT_URI, "Search");
        /**
         * The by-type and simple variants sit directly under the authority as mediabytype and
         * media_simple, not under media.
         */
        public static final Uri CONTENT_URI_BY_TYPE = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME_BY_TYPE);
        public static final Uri CONTENT_URI_SIMPLE = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_SIMPLE);

        public static Uri getItemUri(long URI) {
            return getItemUri(Long.toString(URI));
        }

        public static Uri getItemUri(String URI) {
            return CONTENT_URI.buildUpon().appendPath(URI).build();
        }

        /**
         * Extends MediaItems.Columns, so it has every media_items name plus the source-side names
         * below; MediaByCollection, MediaByCombinedCollections and QueuedMedia get the whole set
         * through this class.
         */
        public static class Columns extends MediaItems.Columns {

            public static final String MEDIA_ORIG_ID = "orig_id";
            public static final String SOURCE_ORIG_ID = "source_orig_id";
            /**
             * Same string as the inherited TYPE, "media_type", so MEDIA_TYPE and TYPE name one
             * column.
             */
            public static final String MEDIA_TYPE = "media_type";
            public static final String SOURCE_TYPE = "source_type";
            public static final String SOURCE_TITLE = "source_title";
            public static final String IS_NEW = "is_new";
            public static final String DETAIL_URI = "detail_uri";
            public static final String THUMBNAIL_URI = "thumbnail_uri";
            public static final String ARTIST_NAME = "artist";
            public static final String CONNECTED = "connected";
            public static final String NO_SCAN = "no_scan";
            public static final String SCAN_PRIORITY = "scan_priority";

        }
    }

    public static class MediaItems {

        public static final String TABLE_NAME = "media_items";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(
                MediaItems.CONTENT_URI, "Search");

        public static Uri getItemUri(long URI) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(URI))
                    .build();
        }

        public static class Types {

            // Types
            public static final int UNKNOWN = 0x00;
            public static final int AUDIO = 0x01;
            public static final int PICTURE = 0x02;
            public static final int VIDEO = 0x03;
            /**
             * The codes are distinct ints, but not consecutive: ALBUM is 0x0A, which is 10, not
             * the next value after VIDEO's 3.
             */
            public static final int ALBUM = 0x0A;

        }

        // Sub Types
        public static class SubTypes {
            /**
             * Sub-type codes run 0 to 6 with no gaps; equal numbers in Types and SubTypes do not
             * match up, e.g. AUDIO is 1 in Types but 5 here.
             */
            public static final int UNKNOWN = 0x00;
            public static final int MOVIE = 0x01;
            public static final int EPISODE = 0x02;
            public static final int DIRECTORY = 0x03;
            public static final int PHOTO = 0x04;
            public static final int AUDIO = 0x05;
            public static final int SERIES = 0x06;

        }

        // Need for Thumbnail values
        public static class NeedThumbnail {
            public static final int NOT_NEEDED = 0;
            public static final int THUMBNAIL_NEEDED = 1;
            public static final int META_NEEDED = 2;
            public static final int RETRY_NEEDED = 3;
        }

        /**
         * Base column set for media rows; every Columns class that extends Media.Columns inherits
         * these names too.
         */
        public static class Columns {
            public static final String _ID = "_id";
            public static final String ORIG_ID = "orig_id";

            public static final String TITLE = "title";
            public static final String ALBUM_ID = "album_id";
            /**
             * Field names and strings differ here: TYPE and SUB_TYPE map to media_type and
             * media_sub_type, the strings other classes in this contract declare as MEDIA_TYPE and
             * MEDIA_SUB_TYPE.
             */
            public static final String TYPE = "media_type";
            public static final String SUB_TYPE = "media_sub_type";
            public static final String NEED_THUMBNAIL = "need_thumbnail";

            public static final String SOURCE_ID = "source_id";
            public static final String PARENT_ID = "parent_id";

            public static final String DATE_ADDED = "date_added";
            public static final String DATE_LASTMOD = "date_lastmod";
            public static final String DATE_INDEXED = "date_indexed";
            public static final String DATE_LASTUSED = "date_lastused";
            public static final String DATE_CREATED = "date_created";

            public static final String DATE_VIEWED = "date_viewed";
            public static final String VIEWED = "viewed";
            public static final String NUM_VIEWED = "num_viewed";
            public static final String LAST_POSITION = "last_position";
            public static final String FAVORITE = "favorite";

            public static final String HIDDEN = "hidden";
            public static final String IGNORED = "ignored";

            public static final String RATING = "rating";
            public static final String PARENTAL_RATING = "parental_rating";

            public static final String EXTRA_METADATA = "extra_metadata";
            public static final String DURATION = "duration";

            public static final String PROGRESS = "progress";
            public static final String SIZE = "size";

            public static final String FILE_NAME = "file_name";
            public static final String TITLE_PINYIN = "title_pinyin";

            // fields for photos
            // photo latitude
            public static final String LATITUDE = "latitude";
            // photo longitude
            public static final String LONGITUDE = "longitude";
            // image's width in pixels
            public static final String WIDTH = "width";
            // image's height in pixels
            public static final String HEIGHT = "height";
            // image's orientation angle
            public static final String ORIENTATION = "orientation";

            // fields for music
            public static final String ITEM_NUMBER = "item_number";

            // description: normal and pinyin
            public static final String DESCRIPTION = "description";
            public static final String DESCRIPTION_PINYIN = "description_pinyin";
            public static final String SYNOPSIS = "synopsis";

            public static final String NUM_ITEMS = "num_items";
        }
    }

    public static class NewSources {
        public static final String TABLE_NAME = "new_sources";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                Sources.CONTENT_URI, TABLE_NAME);

        public static Uri getItemUri(long URI) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(URI))
                    .build();
        }

        /**
         * Adds only the IS_NEW name to the inherited Sources.Columns set.
         */
        public static class Columns extends Sources.Columns {
            public static final String IS_NEW = "is_new";
        }
    }

    public static class People {

        public static final String TABLE_NAME = "people";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        public static class Columns {

            public static final String _ID = "_id";

            public static final String NAME = "name";
            public static final String ROLE = "role";

        }

        public static class Roles {

            public static final int ARTIST = 0;
            public static final int COMPOSER = 1;
            public static final int WRITER = 2;
            public static final int ALBUMARTIST = 3;
            public static final int AUTHOR = 4;

        }
    }

    public static class PeopleMap {

        public static final String TABLE_NAME = "people_map";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        public static class Columns {
            /**
             * Only these two names are declared, with no _ID, unlike People.Columns.
             */
            public static final String MEDIA_ID = "media_id";
            public static final String PEOPLE_ID = "people_id";
        }
    }

    public static class Sources {

        public static final String TABLE_NAME = "sources";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        public static Uri getItemUri(long URI) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(URI))
                    .build();
        }

        public static class Columns {

            public static final String _ID = "_id";

            public static final String ORIG_ID = "orig_id";
            public static final String TYPE = "type";
            public static final String THUMBNAIL_URI = "thumbnail_uri";
            public static final String TITLE = "title";
            public static final String EXTRA = "extra";
            /**
             * This is a column-name string, unlike the ScanState int with the same identifier;
             * likewise Columns.NO_SCAN is the string no_scan while ScanState.NO_SCAN is the int 0,
             * so these names must be qualified in full.
             */
            public static final String SCAN_IN_PROGRESS = "scan_in_progress";

            public static final String VIEWED = "viewed";
            public static final String GUEST = "guest";

            public static final String HIDDEN = "hidden";
            public static final String NO_SCAN = "no_scan";
            public static final String SCAN_PRIORITY = "scan_priority";
            public static final String CONFIGURED = "configured";

            public static final String DATE_FIRST_CONNECTED = "date_first_connected";
            public static final String DATE_LAST_CONNECTED = "date_last_connected";
            public static final String DATE_LAST_DISCONNECTED = "date_last_disconnected";
            public static final String DATE_LAST_UPDATED = "date_last_updated";
            public static final String DATE_LAST_SCAN_STARTED = "date_last_scan_started";
            public static final String DATE_LAST_SCANNED = "date_last_scanned";
            public static final String CONNECTED = "connected";

        }

        /**
         * Scan state codes 0 to 2.
         */
        public static class ScanState {

            // Scan States
            public static final int NO_SCAN = 0x00;
            public static final int SCAN_IN_PROGRESS = 0x01;
            public static final int SCAN_IN_PAUSE = 0x02;
        }

        /**
         * Static constants of MediaBrowserContract.Sources.Types are also reachable through this
         * subclass name, so Sources.Types.X and MediaBrowserContract.Sources.Types.X give the same
         * value.
         */
        public static class Types extends MediaBrowserContract.Sources.Types {
            // use the constants defined in MediaBrowserContract.Sources.Types
            // directly and do not define additional constants here.
        }

    }
};
