package com.yy.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the app's date helper (outside code, not served): parses with SimpleDateFormat. */
public class DateUtils {

    /** Null when the string does not match the pattern. */
    public static Date getDateFromStr(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /** True when now is before the given "yyyy-M-d" date, i.e. the date lies in the future. */
    public static boolean before(String date) {
        Date d = getDateFromStr(date, "yyyy-M-d");
        return d != null && new Date().before(d);
    }
}
