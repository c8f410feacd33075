/*
 * Formats epoch-millisecond timestamps into fixed text patterns, each method creating its own
 * SimpleDateFormat in the default locale and time zone. It also holds month and weekday name
 * tables and a snapshot of the current date.
 */
package im.kexin.app.messenger.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *日期时间工具类
 */
public class DateUtils {
    /*
    返回固定格式字符串 eg:2018-10-10
     */
    public static String getDateString(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(time));
        return date;
    }

    /**
     * Same date as getDateString but written as eight digits, year then month then day, with no
     * separators.
     */
    public static String getDateStringSplit(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(new Date(time));
        return date;
    }
    /*
    返回固定格式字符串 eg:2018-10-10 10:10
     */
    public static String getTimeToString(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = simpleDateFormat.format(new Date(time));
        return date;
    }
    /*
    返回固定格式字符串 eg:2018/10/10 10:10
     */
    public static String getTimeToString2(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String date = simpleDateFormat.format(new Date(time));
        return date;
    }

    /**
     * HH is the 24-hour clock, so an afternoon time prints as "15:30" rather than "3:30".
     */
    public static String getTimeHMToString(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String date = simpleDateFormat.format(new Date(time));
        return date;
    }

    /**
     * Both month tables are indexed from 0 for January, matching the value of Calendar.MONTH.
     */
    private static final String[] dateENMonth={"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
    private static final String[] dateenMonth={".jan",".feb",".mar",".apr",".may",".jun",".jul",".agu",".sep",".oct",".nov",".dec"};

    /**
     * Weekday tables start with Sunday at index 0, while Calendar.DAY_OF_WEEK is 1 for Sunday, so
     * week must be reduced by one before indexing them.
     */
    private static final String[] dateEnWeek={"SUNDAY","MONDAY","TUESDAY","WEDNESDAY","THUSRDAY","FRIDAY","SATURDAY"};
    private static final String[] dateChWeek={"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
    /**
     * These are read once when the class is initialised and nothing here refreshes them, so they
     * keep that moment's date for as long as the process runs.
     */
    static Calendar curDate = Calendar.getInstance();
    static int month = curDate.get(Calendar.MONTH);
    static int year = curDate.get(Calendar.YEAR);
    static int day = curDate.get(Calendar.DAY_OF_MONTH);
    static int week = curDate.get(Calendar.DAY_OF_WEEK);





}
