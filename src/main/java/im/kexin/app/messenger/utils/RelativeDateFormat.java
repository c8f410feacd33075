/*
 * Turns a millisecond timestamp into a short relative phrase such as N minutes, hours or days ago.
 * Very recent times fall back to DateUtils.getTimeHMToString, and older ones to a yyyy/MM/dd date.
 * formatStr reloads the localized unit words before each use and joins a count and a unit through
 * one localized template.
 */
package im.kexin.app.messenger.utils;

import im.kexin.app.messenger.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.telegram.messenger.LocaleController;

public class RelativeDateFormat {

    /**
     * These defaults are replaced with localized strings by initData each time formatStr runs.
     */
    private static String ONE_SECOND_AGO = "秒前";
    private static String ONE_MINUTE_AGO = "分钟前";
    private static String ONE_HOUR_AGO = "小时前";
    private static String ONE_DAY_AGO = "天前";
    private static String ONE_MONTH_AGO = "月前";
    private static String ONE_YEAR_AGO = "年前";

    private static void initData(){
        ONE_SECOND_AGO = LocaleController.formatString("",R.string.time_seconds);
        ONE_MINUTE_AGO = LocaleController.formatString("",R.string.time_mins);
        ONE_HOUR_AGO = LocaleController.formatString("",R.string.time_hours);
        ONE_DAY_AGO = LocaleController.formatString("",R.string.time_days);
        ONE_MONTH_AGO = LocaleController.formatString("",R.string.time_months);
        ONE_YEAR_AGO = LocaleController.formatString("",R.string.time_years);
    }

    private static String format(int now,String format){
        return LocaleController.formatString("",R.string.time_time_ago,now,format);
    }

    public static String formatStr(long ms) {
        // Zero is treated as no timestamp and gives an empty string.
        if(ms == 0){
            return "";
        }
        Date date = new Date(ms);
        initData();
        Date now = new Date();
        long diffTime = now.getTime() - date.getTime();
        // Differences under one minute, including any future time (where the difference is
        // negative), return DateUtils.getTimeHMToString(ms) instead of a relative phrase.
        if (diffTime < 60 * 1000) {
            toSeconds(diffTime);
            return DateUtils.getTimeHMToString(ms);
        }

        if (diffTime<45*60*1000) {
            // 45分钟
            long minutes = toMinutes(diffTime);
            int int_min = (int)minutes;
            int_min = int_min <=0 ? 1 : int_min;
            return format(int_min,ONE_MINUTE_AGO);
        }

        // From 45 to 59 minutes toHours floors to 0, which is raised to 1, so 50 minutes reads as
        // 1 hour ago.
        if (diffTime < 24*60*60*1000) {
            long hours = toHours(diffTime);
            int int_hours = (int)hours;
            int_hours = int_hours <=0 ? 1 : int_hours;
            return format(int_hours,ONE_HOUR_AGO);
        }
        // 30L keeps the arithmetic in long: 30 days is 2,592,000,000 ms, which is more than the
        // int maximum of 2,147,483,647.
        if (diffTime < 30L*24*60*60*1000) {
            long days = toDays(diffTime);
            int int_days = (int)days;
            // Only 1 to 3 days are shown as a relative phrase, and 4 to 29 days fall through to
            // the plain date. For example, 2 days 5 hours gives 2, while 10 days gives yyyy/MM/dd.
            if(int_days<=3){
                int_days = int_days <=0 ? 1 : int_days;
                return format(int_days,ONE_DAY_AGO);
            }
        }

        return getDateToString(date.getTime());
    }

    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        // Uses the default locale. A new formatter is created on each call, so no SimpleDateFormat
        // instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return format.format(date);
    }


    private static long toSeconds(long date) {
        return date/1000L;
    }

    /**
     * Each unit conversion floors its result: 119,999 ms is 119 s, which is 1 minute.
     */
    private static long toMinutes(long date) {
        return toSeconds(date)/60L;
    }

    private static long toHours(long date) {
        return toMinutes(date)/60L;
    }

    private static long toDays(long date) {
        return toHours(date)/24L;
    }
}
