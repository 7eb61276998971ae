package com.meldaro.kids.forms.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates stored as text, e.g. the trial start. A new format per call, so any thread may use it.
 */
public class DateTimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateString() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    /**
     * Returns null when the text is not a date of getCurrentDateString's form.
     */
    public static Date toDate(String date) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
