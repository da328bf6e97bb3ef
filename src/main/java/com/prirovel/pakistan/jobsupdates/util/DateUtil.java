/*
 * Formats dates with US-English names and shifts them by whole calendar days. datePattern is the
 * form shown on screen; datePatternForPaperPK is the form sent in the site's date query.
 */
package com.prirovel.pakistan.jobsupdates.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil
{
    public static final String datePattern = "EEEE, dd MMMM yyyy";
    public static final String datePatternForPaperPK = "yyyy-MM-dd";

    public static String getDateTime(String pattern, Date date)
    {
        // Locale.US keeps day and month names in English and digits in ASCII, whatever the device
        // locale.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static Date incrementDate(Date date, int days)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over months and years: adding 1 to 31 December gives 1 January of the
        // next year.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static Date decrementDate(Date date, int days)
    {
        // Counts back, so decrementDate(d, 1) is the day before d.
        return incrementDate(date, -days);
    }
}
