/*
 * Date helpers built on Calendar and SimpleDateFormat: month lengths, the current date or
 * timestamp as text, conversion between pattern-formatted dates and second-based timestamps, and a
 * weekday code. Timestamps pass in and out as decimal strings of seconds, made by dividing or
 * multiplying milliseconds by 1000. Parsing and formatting use the device's default time zone, and
 * each call builds its own formatter. getWeekDayCode formats the weekday as a Chinese name, and
 * weekNameToNumber maps that name to "0"-"6".
 */
package com.ralnoto.android.linghua.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 根据年月获取当月的天数
     * @param month 1-12
     * @return 月份不合法时返回0
     */
    public static int getDaysInMonth(int year, int month) {
        int days = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; 2000
                // gives 29 days and 1900 gives 28.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            default:
                break;
        }
        return days;
    }

    public static int getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // 设置年份
        cal.set(Calendar.YEAR, year);
        // 设置月份
        // 注意，在java中0表示1月份
        cal.set(Calendar.MONTH, month - 1);
        // 获取某月最大天数
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Starting from day 1, rolling back one day wraps within the same month to its last day
        // without changing month or year, e.g. February of a leap year gives 29.
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int lastDay = cal.get(Calendar.DAY_OF_MONTH);
        return lastDay;
    }

    public static String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = dateFormat.format(date);
        return todayDate;
    }

    public static String getCurrentDate(String formattedPattern) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // A null or empty pattern gets formatDate's default of yyyy/MM/dd HH:mm.
        return formatDate(date, formattedPattern);
    }

    /**
     * 按指定格式的日期转时间戳(秒)，失败时返回空串
     *
     * @param time
     * @param pattern
     * @return
     */
    public static String dateToTimestamp(String time, String pattern) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            // Text that the pattern cannot parse throws ParseException here, which the catch turns
            // into the empty string.
            date = simpleDateFormat.parse(time);
            long ts = date.getTime();
            // Integer division drops the milliseconds, e.g. 12345678 ms gives "12345".
            res = String.valueOf(ts / 1000);
        } catch (Exception e) {
            res = "";
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 获取当前的时间戳(秒)
     */
    public static String getCurrentTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }


    /**
     * 判断yyyy-MM-dd格式的日期是周几，"0"-"6" 分别表示周日到周六，出错时返回"-1"
     */
    public static String getWeekDayCode(String dateText) {
       String weekName = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date ds = dateFormat.parse(dateText);
            // "E" in the simplified Chinese locale gives short weekday names such as 周一, the only
            // names mapped below, whatever the device's locale.
            SimpleDateFormat sdf2 = new SimpleDateFormat("E", Locale.CHINA);
            weekName = sdf2.format(ds);
            // A name outside the seven mapped ones also comes back as "-1", the same code the
            // catch uses for unparsable text.
            weekName = weekNameToNumber(weekName);
        } catch (Exception e) {
            weekName = "-1";
            System.out.println("错误!");
        }
        return weekName;
    }

    /**
     * 秒级时间戳转日期字符串，默认格式 yyyy-MM-dd
     *
     * @param seconds
     * @param pattern
     * @return
     */
    public static String formatTimestamp(String seconds, String pattern) {
        // The literal text "null" is treated like a missing value and gives an empty result.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // Appending three zeros turns seconds into milliseconds as text, e.g. "12" becomes 12000
        // ms; non-numeric text throws NumberFormatException, which is not caught here.
        Date date = new Date(Long.valueOf(seconds + "000").longValue()); //时间戳转换成时间

        String format = formatter.format(date);
        return format;
    }

    /**
     * Matches exactly the short Chinese weekday names that getWeekDayCode produces; any other
     * text, including names from another locale, gives "-1".
     */
    public static String weekNameToNumber(String weekName) {
        if (weekName.equals("周日")) {
            return "0";
        } else if (weekName.equals("周一")) {
            return "1";
        } else if (weekName.equals("周二")) {
            return "2";
        } else if (weekName.equals("周三")) {
            return "3";
        } else if (weekName.equals("周四")) {
            return "4";
        } else if (weekName.equals("周五")) {
            return "5";
        } else if (weekName.equals("周六")) {
            return "6";
        } else {
            return "-1";
        }
    }

    public static String formatDate(Date date, String pattern) {
        // getCurrentDate passes its pattern straight through, so its null or empty case also gets
        // this default.
        if (pattern == null || "".equals(pattern)) {
            pattern = "yyyy/MM/dd HH:mm";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

}
