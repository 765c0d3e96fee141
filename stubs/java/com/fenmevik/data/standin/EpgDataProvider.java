package com.fenmevik.data.standin;

import com.fenmevik.data.EpgDataContract;

/**
 * Stand-in for the epgdata provider (EpgDataContract), another app's: channels, events and the
 * favourite and reminder tables on SQLite, and eventschannels, a view joining each event to its
 * channel, with the event's favourite and reminder state worked out from those tables. Events
 * and channels are served by _id; eventschannels/Search searches event titles.
 */
public class EpgDataProvider extends SQLiteTableProvider {

    public EpgDataProvider() {
        final String a = EpgDataContract.AUTHORITY;
        for (String table : new String[] { "channels", "events", "eventschannels" }) {
            addPath(a, table, table, null);
            addPath(a, table + "/#", table, "_id = ?");
        }
        addPath(a, "events/Search", "events", "title LIKE '%' || ? || '%'");
        addPath(a, "eventschannels/Search", "eventschannels", "title LIKE '%' || ? || '%'");
        addPath(a, "favorite_channels", "favorite_channels", null);
        addPath(a, "favorite_events", "favorite_events", null);
        addPath(a, "reminder_events", "reminder_events", null);
    }

    @Override
    protected String[] schema() {
        // An event's target is its series, or its title when it has none (TaggingServiceHelper).
        final String target = "COALESCE(e.series_id, e.title)";
        final String targetType = "(CASE WHEN e.series_id IS NULL THEN 1 ELSE 2 END)";
        return new String[] {
                "CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT,"
                        + " logo_url TEXT, tuner_mode INTEGER DEFAULT 1, analog INTEGER DEFAULT 0,"
                        + " is_scrambled INTEGER DEFAULT 0, is_hidden INTEGER DEFAULT 0)",
                "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                        + " title TEXT, series_id TEXT, start_time INTEGER, duration INTEGER,"
                        + " category_id INTEGER, first_air_indicator INTEGER, video_format INTEGER,"
                        + " thumbnail_url TEXT)",
                "CREATE TABLE favorite_channels (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " channel_id INTEGER, title TEXT)",
                "CREATE TABLE favorite_events (_id INTEGER PRIMARY KEY AUTOINCREMENT, target TEXT,"
                        + " target_type INTEGER, title TEXT, tuner_mode INTEGER)",
                "CREATE TABLE reminder_events (_id INTEGER PRIMARY KEY AUTOINCREMENT, target TEXT,"
                        + " target_type INTEGER, title TEXT, time_of_day TEXT, channel_number TEXT,"
                        + " channel_id INTEGER)",
                "CREATE VIEW eventschannels AS SELECT e.*,"
                        + " EXISTS (SELECT 1 FROM favorite_events f WHERE f.target = " + target
                        + " AND f.target_type = " + targetType + " AND f.tuner_mode = c.tuner_mode) AS is_favorite,"
                        + " (SELECT r._id FROM reminder_events r WHERE r.target = " + target
                        + " AND r.target_type = " + targetType + " AND r.channel_id = e.channel_id) AS reminder_id,"
                        + " c.name AS channel_name, c.number AS channel_number, c.logo_url AS channel_logo_url,"
                        + " EXISTS (SELECT 1 FROM favorite_channels fc WHERE fc.channel_id = c._id) AS channel_is_favorite,"
                        + " c.is_scrambled AS channel_is_scrambled, c.analog AS channel_is_analog,"
                        + " c.tuner_mode AS channel_tuner_mode, c.is_hidden AS channel_is_hidden"
                        + " FROM events e LEFT JOIN channels c ON c._id = e.channel_id"
        };
    }
}
