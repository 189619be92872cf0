// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Date parsing and formatting. */
public final class DateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    private DateUtil() {
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" when longer than a date, else "yyyy-MM-dd". */
    public static Date getDateFromString(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        return getDateFromString(s, s.trim().length() > DATE.length() ? DATE_TIME : DATE);
    }

    /**
     * Parses the whole string with the pattern. Null or blank gives null; text that does not
     * match throws IllegalArgumentException.
     */
    public static Date getDateFromString(String s, String pattern) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String text = s.trim();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(text, pos);
        if (date == null || pos.getIndex() != text.length()) {
            throw new IllegalArgumentException("date '" + s + "' does not match " + pattern);
        }
        return date;
    }
}
