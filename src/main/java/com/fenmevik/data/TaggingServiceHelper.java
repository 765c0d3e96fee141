package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaggingServiceHelper {
    private static final String TAG = "TaggingServiceHelper";
    private static final String sTimeOfDayFormatString = "HHmm";

    /**
     * Worker handler on a dedicated HandlerThread started in the static block; every async helper
     * posts here, so tag writes run one at a time, in the order they were posted.
     */
    private static final Handler sHandler;
    /**
     * Main-looper handler; Executer posts every callback through it, so UpdateCallback code always
     * runs on the main thread.
     */
    private static final Handler sUiHandler;

    static {
        HandlerThread thread = new HandlerThread("TaggingServiceHelper handler");
        thread.start();
        sHandler = new Handler(thread.getLooper());
        sUiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Identifies what an event favorite points at: the series id or the title, its target type,
     * and the tuner mode of the event's channel. Insert, delete and lookup in FavoriteEvents all
     * match on these same three values.
     */
    private static final class Target {
        public final int mType;
        public final String mValue;
        public final String mTitle;
        public final int mTunerMode;

        private Target(final int type, final String value, final String title, final int tunerMode) {
            mType = type;
            mValue = value;
            mTitle = title;
            mTunerMode = tunerMode;
        }
    }

    public interface UpdateCallback<RESULT> {
        void onUpdateComplete(RESULT data);
    }

    /**
     * Runs onExecute on the worker thread, then hands the result to the callback on the main
     * thread. A null callback is allowed; the work still runs and its result is dropped.
     */
    private static abstract class Executer<RESULT> implements Runnable {
        UpdateCallback<RESULT> mCallback;

        public Executer(UpdateCallback<RESULT> cb) {
            mCallback = cb;
        }

        @Override
        public void run() {
            // Computed here on the worker thread; the value is captured as a final local so the
            // main-thread Runnable sees exactly this result.
            final RESULT result = onExecute();
            if (mCallback != null) {
                sUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onUpdateComplete(result);
                    }
                });
            }
        }

        public abstract RESULT onExecute();
    }

    /**
     * @param context
     * @param channelId : channelName="_id"
     * @param isFav : true to tag as favorite, false to remove the tag
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setFavoriteChannelTag(final Context context,
                                             final long channelId,
                                             final boolean isFav,
                                             UpdateCallback<Integer> cb) {
        // Returns immediately; the provider work runs later on the worker thread and cb receives
        // the affected row count.
        sHandler.post(new Executer<Integer>(cb) {
            @Override
            public Integer onExecute() {
                return setFavoriteChannelTag(context, channelId, isFav);
            }
        });
    }

    /**
     * This method handles channel favorite tag insert and delete operations.
     *
     * @param context
     * @param channelId
     * @param isFav
     * @return Number of rows affected (0 if no favorite channel or no change)
     */
    @Deprecated
    public static int setFavoriteChannelTag(Context context, long channelId, boolean isFav) {

        ContentResolver resolver = context.getContentResolver();

        Uri channelUri = Uri.withAppendedPath(
                EpgDataContract.Channels.CONTENT_URI,
                Long.toString(channelId));
        // The channel row is read first so the favorite row stores the provider's _id and the
        // current channel name as its title.
        Cursor cr = resolver.query(channelUri,
                new String[]{
                        "_id",
                        "name"
                }, null, null, null);
        // An unknown channel, or a provider that returns no cursor, yields 0 and nothing is
        // written.
        if (cr == null) {
            return 0;
        }
        if (!cr.moveToFirst()) {
            cr.close();
            return 0;
        }
        final long dbChannelId = cr.getLong(0);
        String channelName = cr.getString(1);
        cr.close();

        if (isFav) {
            ContentValues values = new ContentValues();
            values.put("channel_id", dbChannelId);
            values.put("title", channelName);
            // insert returns a Uri rather than a count, so a non-null Uri is mapped to 1 and null
            // to 0.
            int count = resolver.insert(EpgDataContract.FavoriteChannels.CONTENT_URI, values) != null ? 1 : 0;
            if (count > 0) {
                // Observers of FavoriteChannels are only notified when a row actually changed.
                resolver.notifyChange(EpgDataContract.FavoriteChannels.CONTENT_URI, null);
            }
            return count;

        } else {
            // Deletes every favorite row for this channel, so duplicate rows are all removed and
            // the count can be more than 1.
            int count = resolver.delete(EpgDataContract.FavoriteChannels.CONTENT_URI,
                    "channel_id = ?",
                    new String[]{String.valueOf(dbChannelId)});
            if (count > 0) {
                resolver.notifyChange(EpgDataContract.FavoriteChannels.CONTENT_URI, null);
            }
            return count;
        }
    }

    /**
     * @param context
     * @param channelId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagChannelFavorite(Context context, long channelId, UpdateCallback<Integer> cb) {
        setFavoriteChannelTag(context, channelId, true, cb);
    }

    /**
     * @param context
     * @param channelId
     * @return Number of rows affected (1 if success, 0 otherwise)
     */
    @Deprecated
    public static int tagChannelFavorite(Context context, long channelId) {
        return setFavoriteChannelTag(context, channelId, true);
    }

    /**
     * @param context
     * @param channelId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagChannelNotFavorite(Context context, long channelId, UpdateCallback<Integer> cb) {
        setFavoriteChannelTag(context, channelId, false, cb);
    }

    /**
     * @param context
     * @param channelId
     * @return Number of rows affected (0 if nothing removed)
     */
    @Deprecated
    public static int tagChannelNotFavorite(Context context, long channelId) {
        return setFavoriteChannelTag(context, channelId, false);
    }

    /**
     * Set is scrambled channel flag
     * @param context
     * @param channelId : channelName="_id"
     * @param isScrambled : channelName="is_scrambled"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setScrambledChannelTag(final Context context,
                                             final long channelId,
                                             final boolean isScrambled,
                                             UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return setScrambledChannelTag(context, channelId, isScrambled);
            }
        });
    }

    /**
     * This method handles channel scrambled tag update operations.
     * 
     * @param context
     * @param channelId
     * @param isScrambled
     * @return True on success, false otherwise 
     */
    @Deprecated
    public static boolean setScrambledChannelTag(Context context, long channelId, boolean isScrambled) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("is_scrambled", isScrambled ? 1 : 0);
        // The id is concatenated into the selection rather than bound as an argument; that works
        // here because channelId is a long, so the clause is always a plain number comparison.
        String where = "_id" + "=" + channelId;
        return resolver.update(EpgDataContract.Channels.CONTENT_URI,
                values,
                where,
                null) > 0;
    }

    /**
     * @param context
     * @param channelId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagChannelScrambled(Context context, long channelId, UpdateCallback<Boolean> cb) {
        setScrambledChannelTag(context, channelId, true, cb);
    }

    /**
     * @param context
     * @param channelId
     * @return True on success, false otherwise 
     */
    @Deprecated
    public static boolean tagChannelScrambled(Context context, long channelId) {
        return setScrambledChannelTag(context, channelId, true);
    }

    /**
     * @param context
     * @param channelId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagChannelNotScrambled(Context context, long channelId, UpdateCallback<Boolean> cb) {
        setScrambledChannelTag(context, channelId, false, cb);
    }

    /**
     * @param context
     * @param channelId
     * @return True on success, false otherwise 
     */
    @Deprecated
    public static boolean tagChannelNotScrambled(Context context, long channelId) {
        return setScrambledChannelTag(context, channelId, false);
    }

    /**
     * @param context
     * @param eventId : channelName="_id"
     * @param isFav : true to tag as favorite, false to remove the tag
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setFavoriteEventTag(final Context context,
                                             final long eventId,
                                             final boolean isFav,
                                             UpdateCallback<Integer> cb) {
        sHandler.post(new Executer<Integer>(cb) {
            @Override
            public Integer onExecute() {
                return setFavoriteEventTag(context, eventId, isFav);
            }
        });
    }

    /**
     * @param context
     * @param eventId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */

    public static void switchFavoriteEventTag(final Context context,
                                           final long eventId,
                                           UpdateCallback<Integer> cb) {
        sHandler.post(new Executer<Integer>(cb) {
            @Override
            public Integer onExecute() {
                // An event with no Target reads as not favorite, so the toggle tries to add it;
                // setFavoriteEventTag then returns 0 for the same missing Target.
                return setFavoriteEventTag(context, eventId, !isEventFavorite(context.getContentResolver(), eventId));
            }
        });
    }

    /**
     * @param context
     * @param channelId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void switchFavoriteChannelTag(final Context context,
                                           final long channelId,
                                           UpdateCallback<Integer> cb) {
        sHandler.post(new Executer<Integer>(cb) {
            @Override
            public Integer onExecute() {
                return setFavoriteChannelTag(context,
                        channelId,
                        !isChannelFavorite(context.getContentResolver(), channelId));
            }
        });
    }

    /**
     * @param context
     * @param channelId
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagChannelHidden(final Context context, final long channelId, UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                // The callback always receives true; the result of the update is not reported.
                tagChannelHidden(context, channelId);
                return true;
            }
        });
    }

    /**
     * @param context
     * @param channelId
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagChannelNotHidden(final Context context, final long channelId, UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                tagChannelNotHidden(context, channelId);
                return true;
            }
        });
    }

    /**
     * Tag a channel as hidden. It also removes the channel from favorites.
     * @param context
     * @param channelId
     */
    public static void tagChannelHidden(Context context, long channelId) {
        ContentResolver cr = context.getContentResolver();

        // un-favorite to insure that a hidden channel is not winded up in favorites list
        tagChannelNotFavorite(context, channelId);

        ContentValues values = new ContentValues(1);
        values.put("is_hidden", 1);
        int count = cr.update(EpgDataContract.Channels.CONTENT_URI,
                values,
                "_id" + " = ?",
                new String[]{String.valueOf(channelId)});
        if (count > 0) {
            cr.notifyChange(EpgDataContract.Channels.CONTENT_URI, null);
        }
    }

    /**
     * Tag a channel as not hidden. It also removes the channel from favorites.
     * @param context
     * @param channelId
     */
    public static void tagChannelNotHidden(Context context, long channelId) {
        ContentResolver cr = context.getContentResolver();

        // un-favorite the channel as well
        tagChannelNotFavorite(context, channelId);

        ContentValues values = new ContentValues(1);
        values.put("is_hidden", 0);
        int count = cr.update(EpgDataContract.Channels.CONTENT_URI,
                values,
                "_id" + " = ?",
                new String[]{String.valueOf(channelId)});
        if (count > 0) {
            cr.notifyChange(EpgDataContract.Channels.CONTENT_URI, null);
        }
    }

    /**
     * This method handles event favorite tag operations.
     * 
     * @param context
     * @param eventId
     * @param isFav
     * @return Number of rows affected (0 if no favorite event or no change)
     */
    @Deprecated
    public static int setFavoriteEventTag(Context context, long eventId, boolean isFav) {

        ContentResolver resolver = context.getContentResolver();
        Target target = getTarget(resolver, eventId);
        if (target == null) {
            return 0;
        }

        if (isFav) {
            ContentValues values = new ContentValues();
            values.put("target", target.mValue);
            values.put("target_type", target.mType);
            values.put("title", target.mTitle);
            values.put("tuner_mode", target.mTunerMode);
            // Each call inserts a new row; this method does not check for an existing favorite
            // with the same target first.
            int count = resolver.insert(EpgDataContract.FavoriteEvents.CONTENT_URI, values) != null ? 1 : 0;
            if (count > 0) {
                resolver.notifyChange(EpgDataContract.FavoriteEvents.CONTENT_URI, null);
            }
            return count;
        } else {
            // Matches on the same three fields stored by the insert branch, so the delete removes
            // every favorite for that series or title on channels with this tuner mode, not just
            // this event.
            final String selection = "target" + " = ? and "
                    + "target_type" + " = ? and "
                    + "tuner_mode" + " = ?";
            final String[] args = {
                    target.mValue, Integer.toString(target.mType), Integer.toString(target.mTunerMode)
            };
            int count = resolver.delete(EpgDataContract.FavoriteEvents.CONTENT_URI, selection, args);
            if (count > 0) {
                resolver.notifyChange(EpgDataContract.FavoriteEvents.CONTENT_URI, null);
            }
            return count;
        }
    }

    private static boolean isEventFavorite(ContentResolver resolver, long eventId) {
        Target target = getTarget(resolver, eventId);
        if (target == null) {
            return false;
        }
        final String selection = "target" + " = ? and "
                + "target_type" + " = ? and "
                + "tuner_mode" + " = ?";
        final String[] args = {
                target.mValue, Integer.toString(target.mType), Integer.toString(target.mTunerMode)
        };
        // query is assumed to return a non-null cursor here; setFavoriteEventTag has a null check
        // for the same kind of call, but this method does not.
        Cursor c = resolver.query(EpgDataContract.FavoriteEvents.CONTENT_URI, null, selection, args, null);
        // Any matching row counts as a favorite.
        boolean res = c.moveToFirst();
        c.close();
        return res;
    }

    private static boolean isChannelFavorite(ContentResolver resolver, long channelId) {
        Cursor c = resolver.query(EpgDataContract.FavoriteChannels.CONTENT_URI,
                null,
                "channel_id" + " = ?",
                new String[]{String.valueOf(channelId)},
                null);
        boolean res = c.moveToFirst();
        c.close();
        return res;
    }

    /**
     * Returns null when the event row is missing or the channels query returns no cursor. A
     * missing channel row does not return null; it falls back to tuner mode 1.
     */
    private static Target getTarget(ContentResolver resolver, long eventId) {

        final int type;
        final String value;
        final String title;
        int tunerMode;

        Cursor cursor = resolver.query(
                Uri.withAppendedPath(EpgDataContract.Events.CONTENT_URI,
                        Long.toString(eventId)),
                new String[]{
                        "title",
                        "series_id",
                        "channel_id"
                }, null, null, null);
        if (cursor == null)
            return null;
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        title = cursor.getString(0);
        String seriesId = cursor.getString(1);
        // getLong returns 0 for a NULL column, so an event with no channel looks up channel 0 and
        // gets the fallback tuner mode.
        Long channelId = cursor.getLong(2);
        cursor.close();

        // target type 2 is a series, 1 a single program
        if (seriesId != null) {
            type = 2;
            value = seriesId;
        } else {
            type = 1;
            value = title;
        }

        Cursor cr = resolver.query(Uri.withAppendedPath(EpgDataContract.Channels.CONTENT_URI, Long.toString(channelId)),
                new String[]{"tuner_mode"},
                null, null, null);
        if (cr == null) {
            return null;
        }
        // If the channel row is absent, tuner mode falls back to 1 instead of failing.
        tunerMode = (cr.moveToFirst()) ? cr.getInt(0) : 1;
        cr.close();

        return new Target(type, value, title, tunerMode);
    }

    /**
     * @param context
     * @param eventId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagEventFavorite(Context context, long eventId, UpdateCallback<Integer> cb) {
        setFavoriteEventTag(context, eventId, true, cb);
    }

    /**
     * @param context
     * @param eventId
     * @return Number of rows affected (1 if success, 0 otherwise)
     */
    @Deprecated
    public static int tagEventFavorite(Context context, long eventId) {
        return setFavoriteEventTag(context, eventId, true);
    }

    /**
     * @param context
     * @param eventId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagEventNotFavorite(Context context, long eventId, UpdateCallback<Integer> cb) {
        setFavoriteEventTag(context, eventId, false, cb);
    }

    /**
     * @param context
     * @param eventId
     * @return Number of rows affected (0 if nothing removed)
     */
    @Deprecated
    public static int tagEventNotFavorite(Context context, long eventId) {
        return setFavoriteEventTag(context, eventId, false);
    }

    /**
     * @param context
     * @param eventId : channelName="_id"
     * @param isReminder : true to add a reminder, false to remove it
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setReminderEventTag(final Context context,
            final long eventId,
            final boolean isReminder,
            UpdateCallback<Integer> cb) {
        sHandler.post(new Executer<Integer>(cb) {
            @Override
            public Integer onExecute() {
                return setReminderEventTag(context, eventId, isReminder);
            }
        });
    }

    /**
     * This method handles event reminder tag operations.
     * 
     * @param context
     * @param eventId : channelName="_id"
     * @param isReminder : true to add a reminder, false to remove it
     * @return Number of rows affected (0 if no add/delete reminder event).
     */
    @Deprecated
    public static int setReminderEventTag(Context context, long eventId, boolean isReminder) {

        ContentResolver resolver = context.getContentResolver();
        Uri eventsUri = Uri.withAppendedPath(
                EpgDataContract.EventsChannels.CONTENT_URI,
                Long.toString(eventId));
        // Reads from the EventsChannels URI so one query returns both the event fields and the
        // channel number.
        Cursor cr = resolver.query(eventsUri,
                new String[]{
                        "title",
                        "series_id",
                        "start_time",
                        "channel_number",
                        "channel_id"
                },
                null, null, null);
        if (cr == null) {
            return 0;
        }
        if (!cr.moveToFirst()) {
            cr.close();
            return 0;
        }
        String title = cr.getString(0);
        String seriesId = cr.getString(1);
        Long startTime = cr.getLong(2);
        String channelNumber = cr.getString(3);
        Long channelId = cr.getLong(4);

        // start_time is stored in seconds, and getTimeOfDay expects milliseconds. For example,
        // 3600 s becomes 3600000 ms, formatted as HHmm in the device's default time zone.
        String timeOfDay = getTimeOfDay(startTime * 1000); //put in milliseconds format
        cr.close();

        final String target;
        final int targetType;
        // target type 2 is a series, 1 a single program
        if (seriesId != null) {
            target = seriesId;
            targetType = 2;
        } else {
            target = title;
            targetType = 1;
        }

        // add/delete from reminder event based on isReminder flag.
        if (isReminder) {
            ContentValues values = new ContentValues();
            values.put("target", target);
            values.put("target_type", targetType);
            values.put("title", title);
            values.put("time_of_day", timeOfDay);
            values.put("channel_number", channelNumber);
            values.put("channel_id", channelId);
            int count = resolver.insert(EpgDataContract.ReminderEvents.CONTENT_URI, values) != null ? 1 : 0;
            if (count > 0) {
                resolver.notifyChange(EpgDataContract.ReminderEvents.CONTENT_URI, null);
            }
            return count;
        } else {
            // A reminder is keyed by target, channel, target type and HHmm time of day. Deleting
            // removes the series or title reminder at that time on that channel, whatever the
            // date.
            String selection = "target" + " = ? and "
                    + "channel_id" + " = ? and "
                    + "target_type" + " = ? and "
                    + "time_of_day" + " = ?";
            String[] whereArgs = new String[]{
                    target,
                    Long.toString(channelId),
                    Integer.toString(targetType),
                    timeOfDay
            };
            
            int count = resolver.delete(EpgDataContract.ReminderEvents.CONTENT_URI, selection, whereArgs);
            if (count > 0) {
                resolver.notifyChange(EpgDataContract.ReminderEvents.CONTENT_URI, null);
            }
            return count;
        }
    }

    /**
     * @param context
     * @param eventId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setReminderForEvent(Context context, long eventId,
                                           UpdateCallback<Integer> cb) {
        setReminderEventTag(context, eventId, true, cb);
    }

    /**
     * @param context
     * @param eventId
     * @return Number of rows affected (1 if reminder added/ 0 otherwise).
     */
    @Deprecated
    public static int setReminderForEvent(Context context, long eventId) {
        return setReminderEventTag(context, eventId, true);
    }


    /**
     * @param context
     * @param eventId : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void deleteReminderForEvent(Context context, long eventId,
                                           UpdateCallback<Integer> cb) {
        setReminderEventTag(context, eventId, false, cb);
    }

    /**
     * @param context
     * @param eventId : channelName="_id"
     * @return Number of rows affected (0 if nothing deleted).
     */
    @Deprecated
    public static int deleteReminderForEvent(Context context, long eventId) {
        return setReminderEventTag(context, eventId, false);
    }

    /**
     * This method converts millis into string.
     * @param timeInMillis time in millis
     * @return convert time in millis to time of day in String
     */
    public static String getTimeOfDay(long timeInMillis) {
        Date date = new Date(timeInMillis);
        // A new SimpleDateFormat is created on each call because the class is not thread-safe;
        // this method can be called from the worker thread and from callers at the same time.
        SimpleDateFormat sdf = new SimpleDateFormat(sTimeOfDayFormatString);
        return sdf.format(date);
    }

    /**
     * @param context
     * @param provider   : channelName="provider"
     * @param title      : channelName="title"
     * @param contentType: channelName="contentType"
     * @param programId  : channelName="program_id"
     * @param poster_url   : channelName="poster_url"
     * @param detail_url   : channelName="detail_url"
     * @param appData    : channelName="app_data"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagVodFavorite(final Context context,
            final String provider,
            final String title,
            final String contentType,
            final String programId,
            final String poster_url,
            final String detail_url,
            final String appData,
            UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return setVodTag(context,
                        provider,
                        title,
                        contentType,
                        programId,
                        poster_url,
                        detail_url,
                        appData,
                        true,
                        null);
            }
        });
    }

    /**
     * This method handles VOD title favorite tag operations.
     *
     * @param context
     * @param provider
     * @param title
     * @param contentType
     * @param programId
     * @param poster_url
     * @param detail_url
     * @param appData
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean tagVodFavorite(Context context,
                          String provider,
                          String title,
                          String contentType,
                          String programId,
                          String poster_url,
                          String detail_url,
                          String appData) {
        return setVodTag(context,
                provider,
                title,
                contentType,
                programId,
                poster_url,
                detail_url,
                appData,
                true,
                null);
    }

    /**
     * @param context
     * @param provider  : channelName="provider"
     * @param programId : channelName="program_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagVodNotFavorite(final Context context,
                                   final String provider,
                                   final String programId,
                                   UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return tagVodNotFavorite(context, provider, programId);
            }
        });
    }

    /**
     * @param context
     * @param provider  : channelName="provider"
     * @param programId : channelName="program_id"
     * @return True if any tag data for the matching provider and programId is updated
     */
    @Deprecated
    public static boolean tagVodNotFavorite(Context context,
                                         String provider,
                                         String programId) {
        boolean rVal = false;
        ContentResolver resolver = context.getContentResolver();
        String whereClause;

        // Both keys must be non-null; otherwise the error is logged and false is returned without
        // querying.
        if (provider != null && programId != null) {
            whereClause = "provider" + " = ? and "
                    + "program_id" + " = ?";
            String[] where = {provider, programId};

            ContentValues values = new ContentValues();
            values.put("favorite", 0);
            // This only clears the favorite flag and never deletes the Tagged row, so watched data
            // stored in the same row is kept.
            rVal = resolver.update(VodDataContract.Tagged.CONTENT_URI, values, whereClause, where) > 0;
        } else {
            Log.e(TAG, "provider and program ID are required");
        }
        return rVal;
    }

    /**
     * @param context
     * @param provider   : channelName="provider"
     * @param title      : channelName="title"
     * @param contentType: channelName="contentType"
     * @param programId  : channelName="program_id"
     * @param poster_url   : channelName="poster_url"
     * @param detail_url   : channelName="detail_url"
     * @param appData    : channelName="app_data"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagVodWatched(final Context context,
            final String provider,
            final String title,
            final String contentType,
            final String programId,
            final String poster_url,
            final String detail_url,
            final String appData,
            UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return setVodTag(context,
                        provider,
                        title,
                        contentType,
                        programId,
                        poster_url,
                        detail_url,
                        appData,
                        null,
                        true);
            }
        });
    }

    /**
     * This method handles VOD title watched tag operations.
     * @param context
     * @param provider   : channelName="provider"
     * @param title      : channelName="title"
     * @param contentType: channelName="contentType"
     * @param programId  : channelName="program_id"
     * @param poster_url   : channelName="poster_url"
     * @param detail_url   : channelName="detail_url"
     * @param appData    : channelName="app_data"
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean tagVodWatched(Context context,
            String provider,
            String title,
            String contentType,
            String programId,
            String poster_url,
            String detail_url,
            String appData) {
        return setVodTag(context,
                provider,
                title,
                contentType,
                programId,
                poster_url,
                detail_url,
                appData,
                null,
                true);
    }

    /**
     * Upsert keyed by provider and program_id. A null isFav leaves favorite unchanged, and a null
     * or false viewed leaves date_watched unchanged, so the favorite and watched paths do not
     * overwrite each other.
     */
    private static boolean setVodTag(Context context,
                                     String provider,
                                     String title,
                                     String contentType,
                                     String programId,
                                     String poster_url,
                                     String detail_url,
                                     String appData,
                                     Boolean isFav,
                                     Boolean viewed) {
        boolean rVal = false;
        ContentResolver resolver = context.getContentResolver();
        String whereClause;
        String[] where;

        if (provider != null && programId != null) {
            ContentValues values = new ContentValues();
            values.put("provider", provider);
            values.put("title", title);
            values.put("contentType", contentType);
            values.put("program_id", programId);
            values.put("poster_url", poster_url);
            values.put("detail_url", detail_url);
            values.put("app_data", appData);

            if (viewed != null && viewed) { // if viewed and true, update tag with date watched timestamp
                // Seconds since the epoch, for example 1700000000123 ms is stored as 1700000000.
                values.put("date_watched", System.currentTimeMillis()/1000);
            }
            if (isFav != null) {
                values.put("favorite", isFav ? 1 : 0);
            }

            whereClause = "provider" + " = ? and "
                    + "program_id" + " = ?";
            where = new String[]{provider, programId};

            // An existence check followed by an update or insert. This is not atomic, but posts to
            // the single worker thread do not race with each other.
            Cursor c = resolver.query(VodDataContract.Tagged.CONTENT_URI, new String[]{"_id"},
                    whereClause,
                    where,
                    null);
            if (c == null) {
                Log.e(TAG, "No data from VOD provider");
                // This early return happens before a cursor exists, so there is nothing to close.
                return rVal;
            }

            if (c.moveToFirst()) {
                int count = resolver.update(VodDataContract.Tagged.CONTENT_URI, values, whereClause, where);
                rVal = count > 0;
            } else {
                rVal = resolver.insert(VodDataContract.Tagged.CONTENT_URI, values) != null;
            }

            c.close();
        } else {
            Log.e(TAG, "provider and program ID are required");
        }
        return rVal;
    }

    /**
     * @param context
     * @param provider       : channelName="provider"
     * @param programId      : channelName="program_id"
     * @param episodeId      : channelName="episode_id"
     * @param lastPositionInfo : channelName="last_position_info"
     * @param lastPercentage : channelName="last_percentage"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setVodPosition(final Context context,
                                   final String provider,
                                   final String programId,
                                   final String episodeId,
                                   final int lastPositionInfo,
                                   final int lastPercentage,
                                   UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return setVodPosition(context,
                        provider,
                        programId,
                        episodeId,
                        lastPositionInfo,
                        lastPercentage);
            }
        });
    }

    /**
     * This method handles VOD title last position info tag operations.
     *
     * @param context
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean setVodPosition(Context context,
                                         String provider,
                                         String programId,
                                         String episodeId,
                                         int lastPositionInfo,
                                         int lastPercentage) {
        boolean rVal = false;
        ContentResolver resolver = context.getContentResolver();
        String whereClause;
        String[] where;

        if (provider != null && programId != null) {
            ContentValues values = new ContentValues();
            values.put("provider", provider);
            values.put("program_id", programId);
            values.put("episode_id", episodeId);
            values.put("last_position_info", lastPositionInfo);
            values.put("last_percentage", lastPercentage);
            String time = String.valueOf(System.currentTimeMillis() / 1000); // store in seconds
            values.put("watched_time", time);

            // Rows are keyed by episode as well, so each episode of a program keeps its own resume
            // position. A null episodeId is bound as an argument, so it should not be passed here.
            whereClause = "provider" + " = ? and "
                    + "program_id" + " = ? and "
                    + "episode_id" + " = ?";
            where = new String[]{provider, programId, episodeId};

            Cursor c = resolver.query(VodDataContract.Positions.CONTENT_URI, new String[]{"_id"},
                    whereClause,
                    where,
                    null);

            if (c == null) {
                Log.e(TAG, "No data from VOD provider");
                // A null cursor ends the call with false and no write.
                return rVal;
            }

            if (c.moveToFirst()) {
                int count = resolver.update(VodDataContract.Positions.CONTENT_URI, values, whereClause, where);
                rVal = count > 0;
            } else {
                rVal = resolver.insert(VodDataContract.Positions.CONTENT_URI, values) != null;
            }
            c.close();
        } else {
            Log.e(TAG, "provider and program ID are required");
        }
        return rVal;
    }

    /**
     * @param context
     * @param id : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagMediaFavorite(final Context context, final long id, UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return tagMediaFavorite(context, id);
            }
        });
    }

    /**
     * This method handles media favorite tag operations.
     *
     * @param context
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean tagMediaFavorite(Context context, long id) {
        boolean rVal = false;
        ContentValues values = new ContentValues();
        values.put("favorite", 1);

        rVal = tagMedia(context, id, values);

        return rVal;
    }

    /**
     * @param context
     * @param id : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagMediaNotFavorite(final Context context, final long id, UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return tagMediaNotFavorite(context,id);
            }
        });
    }

    /**
     * This method handles media not favorite tag operations.
     *
     * @param context
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean tagMediaNotFavorite(Context context, long id) {
        boolean rVal = false;
        ContentValues values = new ContentValues();
        values.put("favorite", 0);

        rVal = tagMedia(context, id, values);

        return rVal;
    }

    /**
     * @param context
     * @param id     : channelName="_id"
     * @param progress : channelName="last_position"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setMediaPosition(final Context context, final long id,
                                        final int progress, UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return setMediaPosition(context, id, progress);
            }
        });
    }

    /**
     * This method handles media position tag operations.
     *
     * @param context
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean setMediaPosition(Context context, long id, int progress) {
        boolean rVal = false;
        ContentValues values = new ContentValues();
        values.put("last_position", progress);

        rVal = tagMedia(context, id, values);

        return rVal;
    }

    /**
     * @param context
     * @param id      : channelName="_id"
     * @param progress: channelName="progress"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setMediaProgress(final Context context, final long id,
                                          final int progress, UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return setMediaProgress(context, id, progress);
            }
        });
    }

    /**
     * This method handles media progress tag operations.
     *
     * @param context
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean setMediaProgress(Context context, long id, int progress) {
        boolean rVal = false;
        ContentValues values = new ContentValues();
        values.put("progress", progress);

        rVal = tagMedia(context, id, values);

        return rVal;
    }

    /**
     * @param context
     * @param id : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void setMediaLastViewedDate(final Context context, final long id, UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return setMediaLastViewedDate(context, id);
            }
        });
    }

    /**
     * This method handles media last viewed date tag operations.
     *
     * @param context
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean setMediaLastViewedDate(Context context, long id) {
        boolean rVal = false;
        ContentValues values = new ContentValues();
        values.put("date_viewed", System.currentTimeMillis() / 1000); // store in seconds

        rVal = tagMedia(context, id, values);

        return rVal;
    }

    /**
     * @param context
     * @param id : channelName="_id"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagMediaViewed(final Context context, final long id, UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return tagMediaViewed(context, id);
            }
        });
    }

    /**
     * This method handles media viewed tag operations.
     *
     * @param context
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean tagMediaViewed(Context context, long id) {
        boolean rVal = false;

        // get from media data provider
        Uri uri = MediaDataContract.MediaItems.getItemUri(id);
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(
                uri,
                new String[]{"num_viewed"},
                null, null, null);

        if (c == null) {
            Log.e(TAG, "No data from MediaData provider");
            return rVal;
        }

        // A missing row counts as 0 views, so the first call stores num_viewed = 1. The read and
        // the increment are separate steps, so concurrent calls can lose a count.
        int numViewed = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();

        ContentValues values = new ContentValues();
        values.put("date_viewed", System.currentTimeMillis() / 1000); // store in seconds
        values.put("num_viewed", numViewed + 1);

        rVal = tagMedia(context, id, values);

        return rVal;
    }

    /**
     * @param context
     * @param id     : channelName="_id"
     * @param viewed : channelName="viewed"
     * @param cb : <code>UpdateCallback</code> that will be executed by the main thread.
     */
    public static void tagMediaViewedWatched(final Context context,
                                       final long id,
                                       final boolean viewed,
                                       UpdateCallback<Boolean> cb) {
        sHandler.post(new Executer<Boolean>(cb) {
            @Override
            public Boolean onExecute() {
                return tagMediaViewedWatched(context, id, viewed);
            }
        });
    }

    /**
     * This method handles media viewed/watched tag operations.
     *
     * @param context
     * @return True on successful tagging.
     */
    @Deprecated
    public static boolean tagMediaViewedWatched(Context context, long id, boolean viewed) {
        // When viewed is true: viewed = 1, progress = 100, num_viewed + 1, date_viewed = now. When
        // false: all four are reset to 0, which also clears the view count.
        boolean rVal = false;
        int vViewed;
        int vProg;
        long vTime;
        int numViewed = 0;

        if (viewed) {
            // get from media data provider
            Uri uri = MediaDataContract.MediaItems.getItemUri(id);
            ContentResolver resolver = context.getContentResolver();
            Cursor c = resolver.query(
                    uri,
                    new String[]{"num_viewed"},
                    null, null, null);

            if (c == null) {
                Log.e(TAG, "No data from MediaData provider");
                return rVal;
            }

            if (c.moveToFirst()) {
                numViewed = c.getInt(0);
            }

            c.close();

            vViewed = 1;
            vProg = 100;
            numViewed++;
            vTime = System.currentTimeMillis() / 1000; // store in seconds
        } else {
            vViewed = 0;
            vProg = 0;
            vTime = 0;
        }

        ContentValues values = new ContentValues(4);
        values.put("viewed", vViewed);
        values.put("progress", vProg);
        values.put("num_viewed", numViewed);
        values.put("date_viewed", vTime);

        rVal = tagMedia(context, id, values);

        return rVal;
    }

    /**
     * Updates the single item row by its URI with no selection. Returns true when at least one row
     * changed. No change notification is sent from here.
     */
    private static boolean tagMedia(Context context, long id, ContentValues values) {
        boolean rVal = false;

        // Writes go to Media, while the num_viewed reads above come from MediaItems.
        Uri uri = MediaDataContract.Media.getItemUri(id);
        ContentResolver resolver = context.getContentResolver();
        int count = resolver.update(uri, values, null, null);

        rVal = count > 0;

        return rVal;
    }

    /**
     * Toggles the watched state. If the progress is 100 or more it is now marked
     * as not viewed and the progress is reset to 0. Otherwise num_viewed is incremented,
     * date_viewed is set to now and the progress to 100.
     * @param context
     * @param id
     */
    public static void toggleWatchedAsync(final Context context, final String id) {
        // Runs on the shared AsyncTask thread pool, not on sHandler, so it is not ordered with the
        // other posted tag updates.
        new ToggleWatchedTask(context, id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds the Context weakly so a pending task does not keep an Activity alive; if the Context
     * has been collected, the task does nothing.
     */
    public static class ToggleWatchedTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> mContext;
        private final String mMediaIdStr;

        /**
         * The id is kept as a String; it is parsed to a long only at the point where it is
         * written. A non-numeric id throws NumberFormatException on the background thread.
         */
        private ToggleWatchedTask(final Context context, final String id) {
            mContext = new WeakReference<Context>(context);
            mMediaIdStr = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context context = mContext.get();
            if (context == null) {
                return null;
            }
            int progress = 0;
            Uri uri = MediaDataContract.Media.getItemUri(mMediaIdStr);
            ContentResolver resolver = context.getContentResolver();
            Cursor c = resolver.query(uri,
                    new String[]{"progress"},
                    null, null, null);
            try {
                if (c != null) {
                    if (c.moveToFirst()) {
                        // A missing row or null cursor leaves progress at 0, which the next step
                        // treats as unwatched and so marks as watched.
                        progress = c.getInt(c.getColumnIndex("progress"));
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // Progress of 100 or more counts as watched and is reset; anything below 100 is marked
            // watched. For example, 40 becomes 100 and 100 becomes 0.
            boolean viewed = progress < 100;
            tagMediaViewedWatched(context, Long.parseLong(mMediaIdStr), viewed);
            return null;
        }
    }
}
