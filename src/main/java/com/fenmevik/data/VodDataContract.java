/*
 * Defines the contract for a content provider at one authority: the table names, column names,
 * query-parameter keys and value strings that callers and the provider must agree on, and the
 * content URIs built from them. Most URIs are AUTHORITY_URI with a single path segment appended.
 * The history, favorite, retrieval and search URIs instead take the content_collection URI and add
 * a collectionId query parameter to pick a collection. One static helper reads the source and type
 * query parameters of a detail URL to decide whether it names a cloud show. The only shared
 * mutable state is VOD_SOURCE and the three vendor-config flag ints, which any code in the process
 * can reassign.
 */
package com.fenmevik.data;

import android.net.Uri;

public class VodDataContract {

    /**
     * Returns true only for a detail URL whose "source" query parameter is FENMEVIK_CLOUD_SOURCE and
     * whose "type" query parameter is present and is not "movie". Any exception thrown while
     * parsing or reading parameters, for example on a null URL, is caught and gives false, so
     * callers never see a throw from here.
     */
    public static boolean isFenmevikCloudTvShow(String detailURL) {
        // Starts as false and is returned unchanged on every path that does not reach the
        // assignment below, including the caught-exception path.
        boolean rtn = false;
        try {
            Uri detailUri = Uri.parse(detailURL);
            // The key read here is ContentDetailData.Columns.TYPE, whose value is "type", so
            // renaming that column constant also changes which query parameter this check reads.
            String contentType = detailUri.getQueryParameter(ContentDetailData.Columns.TYPE);
            // A URL with no type parameter gives false before the source is looked at, so
            // "...?source=FENMEVIK_CLOUD" alone is not a show.
            if (contentType == null)
                return rtn;
            // The source must equal FENMEVIK_CLOUD_SOURCE exactly; the comparison is case-sensitive,
            // so "fenmevik_cloud" gives false. Any type other than "movie" counts as a show,
            // including "tv", "variety", "micVideo" and "vodAlbum". For example,
            // "...?source=FENMEVIK_CLOUD&type=tv" gives true and
            // "...?source=FENMEVIK_CLOUD&type=movie" gives false. The URL is parsed a second time
            // here, so the "source" literal must stay in step with SOURCE.
            if (FENMEVIK_CLOUD_SOURCE.equals(Uri.parse(detailURL).getQueryParameter("source"))
                    && !contentType.equals("movie")) {
                rtn = true;
            }
        } catch (Exception e) {
            // a malformed URL is treated as not being a TV show
        }
        // Reached both after a normal check and after a caught exception, so the result is false
        // unless both conditions held.
        return rtn;
    }

    /**
     * This is an inner class, not a static one, but its fields are compile-time String constants,
     * so reading them needs no instance. SUCCESS and FAILURE are the strings "0" and "-1", so
     * compare them with equals rather than as numbers.
     */
    public class ResultMessage {
        public static final String STATUS = "status";
        public static final String MESSAGE = "message";
        public static final String SUCCESS = "0";
        public static final String FAILURE = "-1";
    }

    /**
     * Every URI in this contract is built on this authority, so changing it moves all of them at
     * once.
     */
    public static final String AUTHORITY = "com.fenmevik.data.vod";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String UNLOAD_SOURCE_PLUGIN = "unload_source";
    public static final Uri UNLOAD_SOURCE_PLUGIN_URI = Uri.withAppendedPath(AUTHORITY_URI, UNLOAD_SOURCE_PLUGIN);

    public static final String PERSONAL_CENTER_POSTER = "personal_center_poster";
    public static final Uri PERSONAL_CENTER_POSTER_URI = Uri.withAppendedPath(AUTHORITY_URI, PERSONAL_CENTER_POSTER);

    public static final String PERSONAL_CENTER_TOTAL_COLLECTIONS = "personal_center_total_collections";
    public static final Uri PERSONAL_CENTER_TOTAL_COLLECTIONS_URI =
        Uri.withAppendedPath(AUTHORITY_URI, PERSONAL_CENTER_TOTAL_COLLECTIONS);
    
    public static final String VOD_SOURCE_PROPERTY_NAME = "com.fenmevik.vod_source";

    public static final String CNTV_SOURCE = "CNTV";
    /**
     * isFenmevikCloudTvShow compares against this value, so changing it changes which URLs count as
     * cloud shows.
     */
    public static final String FENMEVIK_CLOUD_SOURCE = "FENMEVIK_CLOUD";
    /**
     * Same string as ExternalPlayerAction.PlayerActionParameter.SOURCE, so both name one query
     * key.
     */
    public static final String SOURCE = "source";
    public static final String ITEM_CLICKED_FLAG = "itemClickedFlag";
    public static final String FORCE_REFRESH_FLAG = "forceRefreshFlag";

    /**
     * This field is mutable and not final, and FENMEVIK_CLOUD_SOURCE is only its starting value. Any
     * assignment to it is seen by every reader in the process.
     */
    public static String VOD_SOURCE = FENMEVIK_CLOUD_SOURCE;

    public static final class VideoSource {
        public static final String TABLE_NAME = "vendor_configs";

        // flag values in vendor config
        public static int VENDOR_CONFIG_FLAG_CURRENTSOURCE = 1;
        /**
         * These three flag ints are static but not final, unlike the rest of the contract, so they
         * are not compile-time constants. Other classes read their current value at run time, and
         * an assignment anywhere changes it for every reader in the process.
         */
        public static int VENDOR_CONFIG_FLAG_ENABLESOURCE = 0;
        public static int VENDOR_CONFIG_FLAG_DISABLESOURCE = 9;

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * The constant names are shorter than the column strings, for example CODE maps to
         * vendor_code and NAME to vendor_name, so build projections from the constants.
         */
        public static final class Columns {
            public static final String _ID = "_id";
            public static final String CODE = "vendor_code";
            public static final String NAME = "vendor_name";
            public static final String FLAG = "flag";
            public static final String ICON_URL = "icon_url";
            public static final String VIDEO_PLAY_METHOD = "video_play_method";
            public static final String VIDEO_PLAY_PARAM = "video_play_param";
            public static final String PLAYER_PACKAGE_NAME = "player_package_name";
            public static final String PACKAGE_NAME = "package_name";
        }

    }
    /**
     * Plain string labels for resolution. _1080P carries a leading underscore because a Java
     * identifier cannot begin with a digit; its value is still "1080P".
     */
    public static final class ContentResolution{
        public static final String HD = "HD";
        public static final String SD = "SD";
        public static final String UHD = "UHD";
        public static final String _1080P = "1080P";
    }
    /**
     * Two lowercase labels, "stereo" and "mono"; compare them with equals since they are strings.
     */
    public static final class SoundChannelType{
        public static final String STEREO = "stereo";
        public static final String MONO = "mono";
    }

    public static final class ExternalPlayerAction {
        public static final String TABLE_NAME = "external_player_action";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class PlayerActionParameter {

            public static final String ACTION = "action";
            /**
             * The value here is "programSeriesId", the same string as
             * ContentDetailData.PROGRAM_SERIES_ID, not "program_id".
             */
            public static final String PROGRAM_ID = "programSeriesId";
            public static final String EPISODE_ID = "episodeId";
            public static final String PERCENTAGE = "percentage";
            public static final String POSITION = "position";
            public static final String EVENT = "event";
            public static final String SOURCE = "source";
        }

        /**
         * All values are lowercase snake-case strings; the ten video and list values are distinct,
         * so equality on the string picks one.
         */
        public static final class PlayerActionParameterValue {
            public static final String LOGGING = "logging";
            public static final String HISTORY = "history";
            public static final String VIDEO_START = "video_start";
            public static final String VIDEO_END = "video_end";
            public static final String VIDEO_SEEK = "video_seek";
            public static final String VIDEO_BUFFERING = "video_buffering";
            public static final String VIDEO_ERROR = "video_error";
            public static final String VIDEO_EXIT = "video_exit";
            public static final String VIDEO_RESOLUTION_CHANGE = "video_resolution_change";
            public static final String PACKAGENAMES = "packagenames";
        }
    }

    /**
     * Public static and not final, so the subclasses below inherit COLLECTION_ID and Columns. A
     * subclass that declares its own TABLE_NAME or CONTENT_URI hides these; static fields resolve
     * by the named class, so RecommendedContent.CONTENT_URI and CollectionQuery.CONTENT_URI are
     * different URIs.
     */
    public static class CollectionQuery {
        public static final String TABLE_NAME = "content_collection";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * The query key that the history, favorite, retrieval and search URIs append to choose a
         * collection within content_collection.
         */
        public static final String COLLECTION_ID = "collectionId";

        public static final class DefinitionColumn {
            /**
             * Definition codes are strings stepping by ten, from "11" up to "51"; compare them as
             * strings, since "51" and 51 are not equal.
             */
            public static final String VIDEO_NORMAL_DEFINITION = "11";
            public static final String VIDEO_HIGH_DEFINITION = "21";
            public static final String VIDEO_SUPER_DEFINITION = "31";
            public static final String VIDEO_1080P_DEFINITION = "41";
            public static final String VIDEO_4K_DEFINITION = "51";
        }

        public static final class Columns {
            // highlight range
            public static final String HL_START_INDEX = "hl_start_index";
            public static final String HL_END_INDEX = "hl_end_index";

            /**
             * Column names mix styles, for example "LabelText" and "ImageUri" beside
             * "remote_poster_url", so keep each string exactly as written.
             */
            public static final String _ID = "_id";
            public static final String NAME = "LabelText";
            public static final String POSTER_URL = "ImageUri";
            public static final String REMOTE_POSTER_URL = "remote_poster_url";
            public static final String DETAIL_URL = "DetailUri";
            /**
             * Value "contentType", the same as Tagged.Columns.CONTENT_TYPE but not
             * ContentDetailData.Columns.CONTENT_TYPE, which is "content_type".
             */
            public static final String CONTENT_TYPE = "contentType";
            public static final String DEFINITION = "definition";
            public static final String FAVORITE = "favorite";
            /**
             * Value "Progress" with a capital P, shared with the Progress constants in
             * ContentDetailData and ContentDetailSourceData.
             */
            public static final String PROGRESS = "Progress";
            public static final String IS_CLIP = "clip";
            public static final String PARENT_ID = "ParentId";
            public static final String ITEM_ID = "ItemId";
            public static final String RATING = "Rating";
            public static final String IS_NEW = "New";
            public static final String ONLINE = "Online";
            public static final String VOD_COLLECT = "isVodCollect";
            public static final String WATCH_COUNT = "watch_count";
            public static final String UPDATE_MARK = "update_mark";
            public static final String TYPE_CODE = "typecode";
            public static final String PRICE = "price";
            /**
             * Value "category_id", the same string as SearchQueryParameter.CATEGORYID and
             * SearchCategoryParameter.CATEGORYID.
             */
            public static final String CATEGORY_ID = "category_id";

        }
    }

    public static final class RecommendedContent extends CollectionQuery {
        public static final String TABLE_NAME = "recommended_content";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }

    public static final class RelatedContent extends CollectionQuery {
        public static final String TABLE_NAME = "related_content";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class RelatedContentQueryParameter {
            public static final String PROGRAM_SERIES_ID = "programSeriesId";
            /**
             * Value "content_type", which differs from the inherited column name "contentType", so
             * a parameter and a column with the same Java name are not interchangeable.
             */
            public static final String CONTENT_TYPE = "content_type";
            public static final String DIRECTORS = "directors";
            public static final String ACTORS = "actors";

        }

    }

    public static final class VodAlbumContent extends CollectionQuery {
        public static final String TABLE_NAME = "vodalbum_content";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class VodAlbumContentQueryParameter {
            public static final String PROGRAM_SERIES_ID = "programSeriesId";
        }
    }

    /**
     * Declares no TABLE_NAME, so TABLE_NAME here still reads the inherited "content_collection";
     * only CONTENT_URI is replaced.
     */
    public static final class HistoryCollectionQuery extends CollectionQuery {

        public static final String COLLECTION_ID_HISTORY = "history_collection";
        /**
         * Query key whose values are the six bucket strings below, from "today" to "more_earlier".
         */
        public static final String HISTORY_DATE = "history_Date";
        public static final String HISTORY_DATE_TODAY = "today";
        public static final String HISTORY_DATE_YESTERDAY = "yesterday";
        public static final String HISTORY_DATE_BEFOREYESTERDAY = "before_yesterday";
        public static final String HISTORY_DATE_THISWEEK = "this_week";
        public static final String HISTORY_DATE_LASTWEEK = "last_week";
        public static final String HISTORY_DATE_MOREEARLIER = "more_earlier";

        public static final Uri CONTENT_URI = CollectionQuery.CONTENT_URI.buildUpon()
            .appendQueryParameter(COLLECTION_ID, COLLECTION_ID_HISTORY).build();

    }

    public static final class FavoriteCollectionQuery extends CollectionQuery {

        public static final String COLLECTION_ID_FAVORITE = "favorited_collection";
        public static final Uri CONTENT_URI = CollectionQuery.CONTENT_URI.buildUpon()
            .appendQueryParameter(COLLECTION_ID, COLLECTION_ID_FAVORITE).build();

        public static final class FavoriteCollectionQueryParameters {
            /**
             * Key "type"; the same string is used as the type key in retrieval and search, and as
             * the key isFenmevikCloudTvShow reads.
             */
            public static final String TYPE = "type";
        }

    }

    public static final class RetrievalQuery extends CollectionQuery {

        public static final String COLLECTION_ID_RETRIEVAL = "filter_collection";
        public static final Uri CONTENT_URI = CollectionQuery.CONTENT_URI.buildUpon()
            .appendQueryParameter(COLLECTION_ID, COLLECTION_ID_RETRIEVAL).build();

        public static final class RetrievalQueryParameter {
            /**
             * Four filter keys; each is a separate query parameter name that callers append to
             * CONTENT_URI.
             */
            public static final String TYPE = "type";
            public static final String GENRE = "genre";
            public static final String REGION = "region";
            public static final String YEAR = "year";
        }
    }

    public static final class SearchQuery extends CollectionQuery {

        public static final String COLLECTION_ID_SEARCH = "search_collection";
        public static final Uri CONTENT_URI = CollectionQuery.CONTENT_URI.buildUpon()
            .appendQueryParameter(COLLECTION_ID, COLLECTION_ID_SEARCH).build();

        public static final class SearchQueryParameter {
            /**
             * Whatever the constant's name, the key sent is the value string "keyword".
             */
            public static final String KEYWROD = "keyword";
            public static final String TYPE = "type";
            public static final String CATEGORYID = "category_id";
            public static final String OUTER_SEARCH_RESULT = "outer_search_result";
        }

    }

    public static final class PluginNetworkStatus {

        public static final String TABLE_NAME = "plugin_network_status";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class Columns {

            public static final String RESULT = "result";
            public static final String _ID = "_id";
        }
    }

    public static final class SwitchApplicationDescriptor {
        public static final String TABLE_NAME = "switch_application_descriptor";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class Columns {
            public static final String RESULT = "result";

            public static final String _ID = "_id";
        }

        public static final class SwitchApplicationDescriptorQueryParameter {
            /**
             * Value "token", the same string as ApplicationDescriptor.Columns.TOKEN.
             */
            public static final String TOKEN = "token";
        }

    }

    public static final class ApplicationDescriptor {
        public static final String TABLE_NAME = "application_descriptor";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class Columns {
            public static final String DATA = "data";
            public static final String TOKEN = "token";
            public static final String _ID = "_id";
        }

        public static final class ApplicationDescriptorQueryParameter {
            public static final String FETCH_ONLY = "fetch_only";
        }
    }

    public static final class UserRegistration {

        public static final String USER_REGISTRATION = "user_registration";

        public static final Uri USER_REGISTER_URI = Uri.withAppendedPath(AUTHORITY_URI, USER_REGISTRATION);

        public static final class UserRegistrationParameter {
            /**
             * Registration keys; LOGIN_NAME, PHONE and USER_ID have the same values as the keys in
             * UserInformation.UserInfoData.
             */
            public static final String LOGIN_NAME = "loginName";
            public static final String PASSWORD = "password";
            public static final String VERIFY_PASSWORD = "verifyPassword";
            public static final String USER_ID = "userId";

            public static final String PROVINCE = "province";
            public static final String PHONE = "phone";
            public static final String SEX = "sex";
            public static final String AGE = "age";
        }
    }

    public static final class UserInformation {
        public static final String TABLE_NAME = "get_user_information";
        public static final Uri GET_USER_INFORMATION_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Key "data"; the same string as ApplicationDescriptor.Columns.DATA.
         */
        public static final String DATA = "data";

        public static final class UserInfoData {
            public static final String LOGIN_NAME = "loginName";
            public static final String PHONE = "phone";
            public static final String USER_ID = "userId";
        }
    }

    public static final class JournalReport {
        public static final String JOURNAL_REPORT = "journal_report";

        public static final Uri JOURNAL_REPORT_URI = Uri.withAppendedPath(AUTHORITY_URI, JOURNAL_REPORT);

        public static final String ACTION = "action";

        public static final String MODULE = "module";

        /**
         * Although named JOURNAL_SEND_RESULT, the key string is just "result", the same as several
         * other RESULT keys in this contract.
         */
        public static final String JOURNAL_SEND_RESULT = "result";

        /**
         * Module labels are PascalCase strings; the four EPG values match the PAGE_NAME constants
         * in EpgJournalParam.
         */
        public static final class Module {
            public static final String WEBINDEX = "WebIndex";
            public static final String PANEL = "Panel";
            public static final String EPGDETAIL = "EPGDetail";
            public static final String EPGHISTORY = "EPGHistory";
            public static final String EPGLIST = "EPGList";
            public static final String EPGSEARCH = "EPGSearch";
            public static final String PLAYER = "Player";
            public static final String ALBUM = "Album";
        }

        public static final class Action {
            public static final String APP_LOG = "AppLog";
            /**
             * The constant is named PLAYER_LOG but its value is "PlayLog"; equality checks must
             * use this value.
             */
            public static final String PLAYER_LOG = "PlayLog";
        }

        /**
         * Parameter keys in PascalCase; PRO_GATHER_ID has the same value as
         * EpgJournalParam.PRO_GATHER_ID.
         */
        public static final class PlayerJournalParam {
            public static final String PROGRAM_ID = "ProgramID";
            public static final String OPER_TYPE = "OperType";
            public static final String PRO_GATHER_ID = "ProGatherID";
            public static final String TIME_LINE = "TimeLine";
        }

        public static final class EpgJournalParam {
            public static final String PRO_GATHER_ID = "ProGatherID";
            public static final String PAGE_NAME = "PageName";
            /**
             * Value "Action" with a capital A, unlike JournalReport.ACTION, whose value is
             * "action".
             */
            public static final String ACTION = "Action";
            public static final String CATGID = "CatgID";
            public static final String KEYWORD = "Keyword";
            public static final String URL = "URL";

            /**
             * These page names equal the Module values EPGHISTORY, EPGLIST, EPGDETAIL and
             * EPGSEARCH string for string.
             */
            public static final String PAGE_NAME_EPGHISTORY = "EPGHistory";
            public static final String PAGE_NAME_EPGLIST = "EPGList";
            public static final String PAGE_NAME_EPGDETAIL = "EPGDetail";
            public static final String PAGE_NAME_EPGSEARCH = "EPGSearch";

        }
    }

    public static final class InTimeBehaviorReport {
        public static final String TABLE_NAME = "intime_user_behavior";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final String BEHAVIOR_TYPE = "behavior_type";

        public static final String RESULT = "result";
    }

    public static final class ContentDetailData {
        public static final String TABLE_NAME = "content_detail";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final String PROGRAM_SERIES_ID = "programSeriesId";

        public static final class ContentDetailUpdateParameter {
            public static final String TYPE = "type";
            public static final String DEFINITION = "definition";

            public static final String CONTENT_PROVIDER_NAME = "content_provider_name";
            public static final String EPISODE_ID = "episode_id";
            /**
             * Update key "clip", while the detail column is "is_clip" and the collection column is
             * also "clip".
             */
            public static final String IS_CLIP = "clip";

            /**
             * Update key "favorite" in lowercase, while Columns.FAVORITE below is "Favorite"; the
             * two are different strings.
             */
            public static final String FAVORITE = "favorite";
            public static final String PROGRESS = "Progress";
            public static final String POSTER_URL = "poster_url";
            public static final String TITLE = "title";
            public static final String SHOW_LEFT_BADGE = "is_show";
            /**
             * Same key string as the LAST_POSITION_INFO columns in ContentDetailSourceData and
             * Positions.
             */
            public static final String LAST_POSITION_INFO = "last_position_info";

        }

        public static final class ContentDetailDeleteParameter {
            public static final String HISTORY_ITEM = "history_item";

        }

        public static final class Columns {

            public static final String _ID = "_id";
            public static final String PROGRAM_ID = "program_id";
            public static final String NAME = "name";
            public static final String CATALOG_ID = "catalog_id";
            public static final String POSTER_URL = "poster_url";
            public static final String REMOTE_POSTER_URL = "remote_poster_url";
            public static final String HUMAN_PIC_URL = "human_pic_url";
            public static final String REMOTE_HUMAN_PIC_URL = "remote_human_pic_url";
            public static final String BACKGROUND_PIC_URL = "background_pic_url";
            public static final String REMOTE_BACKGROUND_PIC_URL = "remote_background_pic_url";
            public static final String TEXT_PIC_URL = "text_pic_url";
            public static final String REMOTE_TEXT_PIC_URL = "remote_text_pic_url";
            public static final String DESCRIPTION = "description";

            public static final String CONTENT_TYPE = "content_type";
            public static final String EPISODE_LAST_WATCHED = "episode_last_watched";
            public static final String PROGRESS = "Progress";

            /**
             * Value "type"; isFenmevikCloudTvShow reads this constant as the query-parameter key
             * of a detail URL.
             */
            public static final String TYPE = "type";
            public static final String RELEASE_DATE = "release_date";

            /**
             * Capital F, unlike the lowercase "favorite" in the update parameters and in
             * Tagged.Columns.
             */
            public static final String FAVORITE = "Favorite";
            public static final String ISNEW = "is_new";

            public static final String RATING_VALUE = "rating_value";
            public static final String ACTORS = "actors";
            public static final String DIRECTOR = "director";
            public static final String REGION = "region";
            public static final String CLASSES = "classes";
            public static final String EPISODE_TOTAL = "episode_total";
            public static final String TOTAL_SEASON = "total_season";
            public static final String IS_CLIP = "is_clip";
            public static final String LANGUAGE = "language";
            public static final String RESOLUTION = "resolution";

            public static final String PRODUCT_TYPE = "product_type";
            public static final String PRODUCT_NAME = "product_name";
            public static final String RESOURCE_ID = "resuorce_id";
            public static final String PRODUCT_PRICE = "product_price";

            public static final String VIDEOS_COUNT = "videos_count";

            public static final String SOUND_CHANNEL = "sound_channel";
            public static final String LENGTH = "length";
            public static final String DEFINITION = "definition";
        }
    }

    public static final class ContentDetailSourceData {
        public static final String TABLE_NAME = "content_detail_source";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class ContentDetailSourceQueryParameter {
            public static final String PROGRAM_SERIES_ID = "programSeriesId";
            public static final String SEASON_ID = "seasonId";
        }

        public static final class Columns {

            public static final String _ID = "_id";
            public static final String EPISODE_ID = "episode_id";
            public static final String EPISODE_PROGRAM_ID = "episode_program_id";
            public static final String EPISODE_FILE_SIZE = "episode_file_size";
            public static final String EPISODE_NAME = "episode_name";
            public static final String EPISODE_RESOLUTION_FLAG = "episode_resolution";
            public static final String EPISODE_ACTION_URL = "episode_action_url";
            public static final String EPISODE_SEASON = "episode_season";
            /**
             * Value "content_provider_name", the same as ContentDetailUpdateParameter and
             * Positions.Columns.
             */
            public static final String EPISODE_CONTENT_PROVIDER_NAME = "content_provider_name";
            public static final String EPISODE_CONTENT_FEE = "fee";
            public static final String EPISODE_CONTENT_PLAY_TYPE = "content_play_type";
            public static final String EPISODE_CONTENT_GENERIC_PLAY_PARAMS = "generic_play_params";
            public static final String CHANGE_CONTENT_DEFINITION_PLSY_PARAMS = "all_definiton_play_params";
            public static final String LAST_POSITION_INFO = "last_position_info";
            public static final String EPISODE_ACTION = "episode_action";

            public static final String EPISODE_PROGRESS = "Progress";

        }

    }

    public static final class PlayerAction {

        public static final String TABLE_NAME = "player_action";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class PlayerActionParameter {

            public static final String ACTION = "action";
            public static final String PLAYED_URL = "played_url";
        }

        public static final class PlayerActionParameterValue {

            /**
             * Values for the ACTION key above: "open", "close" and "seek".
             */
            public static final String OPEN = "open";
            public static final String CLOSE = "close";
            public static final String SEEK = "seek";
        }

        public static final class PlayerActionResult {
            /**
             * Result keys; STATUS is "status", the same string as ResultMessage.STATUS.
             */
            public static final String STATUS = "status";
            public static final String VIDEO_STREAM = "video_stream";
        }
    }

    public static final class Tagged {
        public static final String TABLE_NAME = "tagged";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class Columns {

            public static final String _ID = "_id";
            public static final String PROGRAM_ID = "program_id";
            public static final String TITLE = "title";
            public static final String POSTER_URL = "poster_url";
            public static final String TOTAL_COLLECTIONS = "total_collections";
            public static final String FAVORITE = "favorite";
            public static final String DATE_WATCHED = "date_watched";
            /**
             * Value "contentType", matching CollectionQuery.Columns.CONTENT_TYPE.
             */
            public static final String CONTENT_TYPE = "contentType";
            public static final String DETAIL_URL = "detail_url";
            public static final String SHOW_LEFT_BADGE = "is_show";
            public static final String APP_DATA = "app_data";
            public static final String PROVIDER = "provider";
            public static final String LAST_FAVORITE_UPDATE_TIME = "last_favorite_update_time";
            public static final String IS_CLIP = "is_clip";
            public static final String DEFINITION = "definition";

        }

    }

    public static final class Positions {
        public static final String TABLE_NAME = "positions";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class Columns {

            public static final String _ID = "_id";
            public static final String CONTENT_PROVIDER_NAME = "content_provider_name";
            public static final String PROVIDER = "provider";
            public static final String PROGRAM_ID = "program_id";
            public static final String EPISODE_ID = "episode_id";
            public static final String LAST_POSITION_INFO = "last_position_info";
            public static final String WATCHED_TIME = "watched_time";
            public static final String LAST_PERCENTAGE = "last_percentage";

        }

    }

    public static final class SearchCategory {
        public static final String TABLE_NAME = "search_category";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class SearchCategoryParameter {
            public static final String CATEGORYID = "category_id";
            public static final String CATEGORYNAME = "category_name";
        }
    }

    public static final class Thumbnails {

        public static final String TABLE_NAME = "thumbnails";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class Columns {

            public static final String _ID = "_id";
            public static final String URL = "url";
            public static final String MODE_FLAG = "mode_flag";
            public static final String PRIORITY = "priority";
            public static final String DATE_LASTUSED = "date_lastused";
            public static final String LAST_MODIFIED = "last_modified";
            public static final String SYNC_FLAG = "sync_flag";
        }

        public static final class ThumbnailModeFlagValues {

            /**
             * Mode values are ints stored in the mode_flag column; 0 is the default and 1 the
             * other defined value.
             */
            public static final int DEFAULT = 0;

            // Thumbnail is never compressed
            public static final int NOT_COMPRESSED = 1;
        }

        public static final class SyncFlagValues {
            /**
             * Sync values 0, 1 and 2 for the sync_flag column; compare them as ints.
             */
            public static final int NO_ACTION = 0;
            public static final int CHECK_LAST_MODIFIED = 1;
            public static final int FORCE_SYNC = 2;
        }

        /**
         * Nested under Thumbnails, so these keys are reached as Thumbnails.PlayRecord.
         */
        public static final class PlayRecord {
            public static final String PROGRAM_ID = "programId";
            public static final String PROGRAM_SERIAL_ID = "programSerialId";

            public static final String DEVICE_ID = "deviceId";
            public static final String ENTER = "enter";
            public static final String EXIT = "exit";

        }

    }

    public static final class VOD_TYPE_CODE {
        /**
         * Codes fall in three ranges, 1001 to 1004, 2001 to 2009 and 3001 to 3009, and are not
         * declared in numeric order, for example 2003 comes before 2002. Each value appears once
         * here, but 1001 to 1004 also occur in VOD_CONTENT_ID, so an int alone does not show which
         * set it came from.
         */
        public static final int JAMDEOCLOUD_CONTENT_TYPE_CATEGORY = 1001;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_MOVIE = 1002;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_TVSERIAL = 1003;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_APPLICATION = 1004;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_SEARCH = 2001;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_7DAYSNEW = 2003;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_ALLWATCHING = 2002;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_GUESSYOULIKE = 2006;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_HOTLIST = 2004;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_TOPIC = 2005;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_TOPICLIST = 2008;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_RELATEDMEDIAS = 2007;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_HISTORY = 3001;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_CATCH = 3002;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_FAVORITE = 3003;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_FAVORITE_ADD = 3004;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_FAVORITE_DELETE = 3005;
        public static final int JAMDEOCLOUD_CONTENT_TYPE_HISTORY_ADD = 3009;

        public static final int JAMDEOCLOUD_CONTENT_TYPE_SEARCHLIST = 2009;

    }

    public static final class VOD_CONTENT_TYPE {
        /**
         * "movie" is the one type isFenmevikCloudTvShow excludes; the other four values here all
         * count as shows there.
         */
        public static final String MOVIE = "movie";
        public static final String TV = "tv";
        public static final String MIC_VIDEO = "micVideo";
        public static final String VOD_ALBUM = "vodAlbum";
        public static final String VARIETY = "variety";
    }

    public static final class VOD_CONTENT_ID {

        /**
         * Category ids run consecutively from 1001 to 1018, then jump to 1100 for the catch-all
         * category.
         */
        public static final int VIDEO_CATEGORY_TV = 1001;

        public static final int VIDEO_CATEGORY_VARIETY = 1002;

        public static final int VIDEO_CATEGORY_DOCUMENTARY = 1003;

        public static final int VIDEO_CATEGORY_FILM = 1004;

        public static final int VIDEO_CATEGORY_ANIMATION = 1005;

        public static final int VIDEO_CATEGORY_MUSIC = 1006;

        public static final int VIDEO_CATEGORY_SPORTS = 1007;

        public static final int VIDEO_CATEGORY_MICRO_FILM = 1008;

        public static final int VIDEO_CATEGORY_NEWS = 1009;

        public static final int VIDEO_CATEGORY_ENTERTAINMENT = 1010;

        public static final int VIDEO_CATEGORY_EDUCATION = 1011;

        public static final int VIDEO_CATEGORY_CHILDREN = 1012;

        public static final int VIDEO_CATEGORY_OPERA = 1013;

        public static final int VIDEO_CATEGORY_FINANCIAL = 1014;

        public static final int VIDEO_CATEGORY_AUTOMOBILE = 1015;

        public static final int VIDEO_CATEGORY_LIFE = 1016;

        public static final int VIDEO_CATEGORY_INFORMATION = 1017;
        public static final int VIDEO_CATEGORY_WORLD_CUP = 1018;

        public static final int VIDEO_CATEGORY_OTHER = 1100;

    }

    public static final class InitSourcePlugin {
        public static final String INIT_SOURCE_PLUGIN = "init_source";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, INIT_SOURCE_PLUGIN);

        public static final String VERSION_CODE_APP = "app_version_code";

        public static final class InitSourcePluginResult {

            /**
             * Result keys; read RESULT_MESSAGE through the constant rather than retyping its
             * string.
             */
            public static final String RESULT_CODE = "resultCode";

            public static final String RESULT_MESSAGE = "resultMesssage";
        }

    }

}
