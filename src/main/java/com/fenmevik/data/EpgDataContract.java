/*
 * Defines the names that clients and the EPG content provider share: the authority, a content URI
 * for each table, and the column-name constants used in projections and selections. Each nested
 * class pairs a table name with a URI built by appending that name to AUTHORITY_URI, so changing a
 * TABLE_NAME also changes where requests go. The Columns classes of eventschannels and
 * eventscategories extend Events.Columns, so one constant set covers the event columns plus the
 * extra channel or category ones. EpgMeta is the only part with behaviour: it reads single named
 * values from the provider's meta path through a ContentResolver.
 */
package com.fenmevik.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class EpgDataContract {

    public static final String AUTHORITY = "com.fenmevik.data.epgdata";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Key-value lookups against the provider's meta path; the string constants below are the keys
     * passed as name to getString or getUriFor.
     */
    public static class EpgMeta {

        /**
         * Private, so outside code reads values through getString and addresses single entries
         * through getUriFor instead of using the bare meta path.
         */
        private static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "meta");

        public static final String CLOUD_EPG_UPDATER_STATE = "cloud_epg_updater_state";

        public static final String CLOUD_LAST_EVENT_TRANSACTION = "cloud_last_event_transaction";

        public static final String STREAM_EPG_UPDATER_STATE = "stream_epg_updater_state";

        public static final String STREAM_LAST_EVENT_TRANSACTION = "stream_last_event_transaction";

        public static final String EPG_DB_VERSION = "epg_db_version";

        /**
         * Projection with a single column, which is why getString reads column index 0.
         */
        private static final String[] SELECT_VALUE = new String[] { "value" };

        public enum EpgUpdaterState {
            INITIALIZED, RUNNING, WAIT, TIMED_WAIT, STOPPED
        }

        public static Uri getUriFor(String name) {
            return Uri.withAppendedPath(CONTENT_URI, name);
        }

        /**
         * The name is bound as a selection argument rather than concatenated into the clause.
         */
        private static final String NAME_SELECTION = "name=?";

        /**
         * Returns the value column of the first row whose name equals the argument. Returns null
         * when the provider gives no cursor, when no row matches, or when the stored value is
         * null. Any extra matching rows are ignored. The method is synchronized on the EpgMeta
         * class, so concurrent lookups run one at a time. The cursor is closed in finally even
         * when query or getString throws.
         */
        public static synchronized String getString(ContentResolver cr, String name) {
            Cursor c = null;
            try {
                c = cr.query(CONTENT_URI, SELECT_VALUE, NAME_SELECTION, new String[] { name }, null);
                if (c == null) {
                    return null;
                }
                String stringValue = null;
                // On a fresh cursor, moveToNext lands on the first row, and only that row is read.
                if (c.moveToNext()) {
                    stringValue = c.getString(0);
                }
                return stringValue;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Its Columns combine the inherited event columns with channel fields whose names carry a
     * channel_ prefix.
     */
    public static class EventsChannels {

        public static final String TABLE_NAME = "eventschannels";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "Search");

        public static final Uri CONTENT_MULTIPLE_EVENTS_URI = Uri.withAppendedPath(CONTENT_URI,
                "MultipleEvents");

        /**
         * Equals the last path segment of CONTENT_MULTIPLE_EVENTS_URI, so changing one without the
         * other makes them disagree.
         */
        public static final String MULTIPLE_EVENTS = "MultipleEvents";

        /**
         * This is an inner (non-static) class, but it holds only compile-time constants, so they
         * are read through the class name without an instance. Extending Events.Columns makes
         * every event column, such as TITLE or START_TIME, reachable here. CHANNEL_ID is declared
         * again with the same value.
         */
        public class Columns extends Events.Columns {

            public static final String CHANNEL_ID = "channel_id";

            public static final String CHANNEL_NAME = "channel_name";

            public static final String CHANNEL_LCN = "channel_lcn";

            public static final String CHANNEL_NUMBER = "channel_number";

            public static final String CHANNEL_TUNER_MODE = "channel_tuner_mode";

            public static final String CHANNEL_IS_FAVORITE = "channel_is_favorite";

            public static final String CHANNEL_IS_HIDDEN = "channel_is_hidden";

            public static final String CHANNEL_IS_ANALOG = "channel_is_analog";

            public static final String CHANNEL_IS_SCRAMBLED = "channel_is_scrambled";

            public static final String CHANNEL_LOGO_URL = "channel_logo_url";
        }

    }

    /**
     * Hides TABLE_NAME, CONTENT_URI and CONTENT_SEARCH_URI with eventschannels_full values.
     * Columns and CONTENT_MULTIPLE_EVENTS_URI are inherited unchanged, so
     * EventsChannelsFull.CONTENT_MULTIPLE_EVENTS_URI still resolves under eventschannels.
     */
    public static class EventsChannelsFull extends EventsChannels {

        public static final String TABLE_NAME = "eventschannels_full";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "Search");

    }

    /**
     * As with EventsChannels, its Columns inherit all event columns and add category_name.
     */
    public static class EventsCategories {

        public static final String TABLE_NAME = "eventscategories";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public class Columns extends Events.Columns {

            public static final String NAME = "category_name";
        }
    }

    /**
     * Event table; its Columns class is the parent of the column sets for the eventschannels and
     * eventscategories paths.
     */
    public static class Events {

        public static final String TABLE_NAME = "events";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "Search");

        public static class Columns {

            public static final String _ID = "_id";

            public static final String CHANNEL_ID = "channel_id";

            public static final String TITLE = "title";

            public static final String SERIES_ID = "series_id";

            public static final String STREAM_EVENT_ID = "stream_event_id";

            public static final String CLOUD_EVENT_ID = "cloud_event_id";

            public static final String CLOUD_CHANNEL_ID = "cloud_channel_id";

            public static final String START_TIME = "start_time";

            public static final String DURATION = "duration";

            public static final String TYPE = "type";

            public static final String DESCRIPTION = "description";

            public static final String EPISODE_NUMBER = "episode_number";

            public static final String EPISODE_COUNT = "episode_count";

            public static final String SEASON_NUMBER = "season_number";

            public static final String EPISODE_NAME = "episode_name";

            public static final String EPISODE_NAME_PINIYIN = "episode_name_pinyin";

            public static final String CATEGORY_ID = "category_id";

            /**
             * Plural counterpart of CATEGORY_ID; nothing here defines how several ids are encoded
             * in one value.
             */
            public static final String CATEGORY_IDS = "category_ids";

            public static final String AUDIO_FORMAT = "audio_format";

            public static final String VIDEO_FORMAT = "video_format";

            public static final String RATING = "rating";

            public static final String THUMBNAIL_URL = "thumbnail_url";

            public static final String IS_SCRAMBLED = "is_scrambled";

            public static final String TITLE_PINIYIN = "title_pinyin";

            public static final String DESCRIPTION_PINYIN = "description_pinyin";

            public static final String IS_FAVORITE = "is_favorite";

            public static final String HAS_SUBTITLES = "has_subtitles";

            public static final String FIRST_AIR_INDICATOR = "first_air_indicator";

            public static final String REMINDER_ID = "reminder_id";
        }
    }

    /**
     * Channel table with unprefixed column names; EventsChannels.Columns exposes the same fields
     * with a channel_ prefix, for example is_favorite here and channel_is_favorite there.
     */
    public static class Channels {

        public static final String TABLE_NAME = "channels";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {

            public static final String _ID = "_id";

            public static final String CLOUD_ID = "cloud_id";

            public static final String NUMBER = "number";

            public static final String LCN = "lcn";

            public static final String NAME = "name";

            public static final String IS_FAVORITE = "is_favorite";

            public static final String IS_HIDDEN = "is_hidden";

            public static final String ANALOG = "analog";

            public static final String IS_SCRAMBLED = "is_scrambled";

            public static final String LOGO_URL = "logo_url";

            public static final String TUNER_MODE = "tuner_mode";

            public static final String RADIO_ONLY = "radio_only";

            public static final String HD = "hd";
        }

        /**
         * Integer codes 0, 1 and 2 for tuner_mode values.
         */
        public static final int TUNER_MODE_DEFAULT = 0;

        public static final int TUNER_MODE_DVBC = 1;

        public static final int TUNER_MODE_DTMB = 2;

        /**
         * Only ATV_ANALOG_DEFAULT is 1; the other three defaults are 0.
         */
        public static final int ATV_HD_DEFAULT = 0;

        public static final int ATV_ANALOG_DEFAULT = 1;

        public static final int ATV_RADIO_ONLY_DEFAULT = 0;

        public static final int DTV_ANALOG_DEFAULT = 0;
    }

    public static class Categories {

        public static final String TABLE_NAME = "categories";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {

            public static final String _ID = "_id";

            public static final String PARENT_ID = "parent_id";

            public static final String NAME = "name";
        }
    }

    /**
     * Data structure for user favorite channels
     */
    public static class FavoriteChannels {

        /**
         * Rows hold a title and a channel_id under the favorite_channels path.
         */
        public static final String TABLE_NAME = "favorite_channels";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {

            public static final String _ID = "_id";
            public static final String TITLE = "title";
            public static final String CHANNEL_ID = "channel_id";
        }

        public static class TargetTypes {

            public static final int BY_TITLE = 1;
            public static final int DLNA = 2;
        }
    }

    /**
     * Data structure for favorite events (programs)
     */
    public static class FavoriteEvents {

        /**
         * Rows store a target and a target_type code from TargetTypes, along with a title and a
         * tuner_mode.
         */
        public static final String TABLE_NAME = "favorite_events";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {

            public static final String _ID = "_id";

            public static final String TITLE = "title";
            public static final String TARGET = "target";
            public static final String TARGET_TYPE = "target_type";

            public static final String TUNER_MODE = "tuner_mode";
        }

        /**
         * Codes stored in target_type: BY_TITLE is 1 and BY_SERIES_ID is 2, the same values
         * ReminderEvents.TargetTypes uses.
         */
        public static class TargetTypes {

            public static final int BY_TITLE = 1;
            public static final int BY_SERIES_ID = 2;
        }
    }

    /**
     * Data structure for reminder events (programs)
     */
    public static class ReminderEvents {

        /**
         * Uses the same target and target_type scheme as FavoriteEvents, and adds channel number,
         * channel id and a time_of_day column.
         */
        public static final String TABLE_NAME = "reminder_events";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {

            public static final String _ID = "_id";

            public static final String TITLE = "title";
            public static final String TARGET = "target";
            public static final String TARGET_TYPE = "target_type";

            public static final String CHANNEL_NUMBER = "channel_number";

            public static final String CHANNEL_ID = "channel_id";

            public static final String TIME_OF_DAY = "time_of_day";
        }

        public static class TargetTypes {

            public static final int BY_TITLE = 1;
            public static final int BY_SERIES_ID = 2;
        }
    }

}
