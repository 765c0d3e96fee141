/*
 * Formats a Date as 24-hour hours and minutes. Each call builds its own SimpleDateFormat, so the
 * static method can be used from any thread.
 */
package com.torvoto.wyoga.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the player's clock.
 */
public class DateFormate {

    /** The time of day as hours and minutes, e.g. "09:05". */
    public static String dateToStringHM(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }
}
