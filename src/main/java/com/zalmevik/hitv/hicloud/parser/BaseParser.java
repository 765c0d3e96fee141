/*
 * Converts raw XML text into trimmed strings, ints and dates. Missing or bad input becomes "" or 0
 * instead of throwing.
 */
package com.zalmevik.hitv.hicloud.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Field conversions of the XML parsers.
 */
public class BaseParser {

    protected static String getText(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * 0 when the text is no number.
     */
    protected static int getInt(String text) {
        try {
            // The text is trimmed first, so " 42 " gives 42. Null becomes "", which fails to parse
            // and yields 0.
            return Integer.parseInt(getText(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A "yyyy-MM-dd" date in milliseconds, 0 when it can't be read.
     */
    protected static long getDate(String text) {
        try {
            // Locale.US keeps the digit parsing independent of the device language. A new
            // formatter is made on each call because SimpleDateFormat is not thread-safe to share.
            // Midnight falls in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getText(text)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
