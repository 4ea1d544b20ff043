/*
 * Formats, compares and does arithmetic on dates held as Calendar, Date or strings. Most string
 * input goes through getParseTime, which uses the pattern "yyyy-MM-dd HH:mm:ss" or a given one and
 * returns null on a parse error. Each caller then decides what null means: current time, false, 0
 * or an exception. Several methods take a Calendar and move it with add/set, so the caller's
 * object changes. All formatting uses the default time zone and builds a fresh SimpleDateFormat on
 * each call.
 */
package com.elverix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日历工具类
 */
public class CalendarUtils {
    /**
     * 获取当前日期
     * @return
     */
    public static String getNowTime(){
        // A new GregorianCalendar holds the current moment in the default time zone.
        GregorianCalendar calendar=new GregorianCalendar();
        return getCalendarDay(calendar);
    }


    /**
     * 获取当前月的第一天
     * @return
     */
    public static String getMonthFirstDayTime(){
        GregorianCalendar calendar=new GregorianCalendar();
        // Only the day changes, so the year and month stay those of today.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        return getCalendarDay(calendar);
    }


    /**
     * 日历转yyyymmdd格式
     * @param calendar
     * @return
     */
    public static String getCalendarDay(Calendar calendar){
        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. For April 5, 2016 this gives month 4 and
        // the result "20160405". The year is not padded.
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);

        StringBuilder sb=new StringBuilder();
        sb.append(year);
        if(month<10){
            sb.append("0");
        }
        sb.append(month);
        if(day<10){
            sb.append("0");
        }
        sb.append(day);

        return sb.toString();
    }



    /**
     * 日历转yyyy-mm-dd格式
     * @param calendar
     * @return
     */
    public static String getCalendarDayFormart(Calendar calendar){
        // Same fields as getCalendarDay but with dashes, for example "2016-04-05".
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);

        StringBuilder sb=new StringBuilder();
        sb.append(year);
        sb.append("-");
        if(month<10){
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        if(day<10){
            sb.append("0");
        }
        sb.append(day);

        return sb.toString();
    }

    /**
     * 日历转xxxx年xx月 格式
     * @param calendar
     * @return
     */
    public static String getCalendarMonth(Calendar calendar){
        int year=calendar.get(Calendar.YEAR);
        // Gives, for example, "2016年04月" with the month padded to two digits.
        int month=calendar.get(Calendar.MONTH)+1;

        StringBuilder sb=new StringBuilder();
        sb.append(year);
        sb.append("年");
        if(month<10){
            sb.append("0");
        }
        sb.append(month);
        sb.append("月");

        return sb.toString();
    }

    /**
     * 比较两个日历是否同一天
     * @param old
     * @param calendar
     * @return
     */
    public static boolean compareCalendarDay(Calendar old,Calendar calendar){
        // Compares only year, month and day, so the hour and time zone fields do not affect the
        // result.
        if(old.get(Calendar.YEAR)==calendar.get(Calendar.YEAR)
                &&old.get(Calendar.MONTH)==calendar.get(Calendar.MONTH)
                &&old.get(Calendar.DAY_OF_MONTH)==calendar.get(Calendar.DAY_OF_MONTH)){
            return true;
        }
        return false;
    }


    /**
     * 获取下一个月第一天
     * @param calendar
     * @return
     */
    public static String getNextMonthFirstDay(Calendar calendar){
        // The passed Calendar is changed in place. If the month is added first on Jan 31, Calendar
        // clamps the date to the end of February, and setting day 1 then gives "YYYY0201".
        calendar.add(Calendar.MONTH,1);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        return getCalendarDay(calendar);
    }


    /**
     * 获取上一个月第一天
     * @param calendar
     * @return
     */
    public static String getPreMonthFirstDay(Calendar calendar){
        // The passed Calendar is changed in place. Mar 15 becomes Feb 15 and then Feb 1.
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        return getCalendarDay(calendar);
    }



    /**
     * 获取某个日期那个月的最后一天 e.g 20160414 --》20160430
     * @param calendar 传入的日期
     * @return
     */
    public static String getMonthLastDay(Calendar calendar){
        //先获取下一个月第一天
        calendar.add(Calendar.MONTH,1);
        // Trace for 20160414: adding a month gives 20160514, day 1 gives 20160501, and minus one
        // day gives 20160430. This also handles 28/29/30/31-day months without a table.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        return getCalendarDay(calendar);
    }

    /**
     * 获取某个月第一天
     * @param calendar
     * @return
     */
    public static String getMonthFirstDay(Calendar calendar){
        // The passed Calendar is changed in place; only the day of month is reset.
        calendar.set(Calendar.DAY_OF_MONTH,1);

        return getCalendarDay(calendar);
    }


    /**
     * 计算当前年龄
     */
    public static int countAge(String time) {
        if (StrUtils.isEmpty(time)) {
            return 0;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today is formatted as yyyy-MM-dd so that it matches the format the two-argument overload
        // parses.
        String today = df.format(new Date(System.currentTimeMillis()));
        return countAge(time, today);
    }

    /**
     * 根据出生日期和询征时间计算出当前的日龄，如果出生日期为空则返回 0
     *
     * @param birthday
     * @param checkDay
     * @return
     */
    public static int countAge(String birthday, String checkDay) {
        // A birthday of 2000-06-15 checked on 2016-06-14 gives 20160614 - 20000615 = 159999, and
        // 159999 / 10000 = 15. On 2016-06-15 the difference is 160000, giving 16.
        if (StrUtils.isEmpty(birthday)) {
            return 0;
        }
        // Both strings are expected as yyyy-MM-dd. Whole years: as yyyyMMdd numbers a year is 10000.
        return (Integer.parseInt(getFormatTime("yyyyMMdd", getParseTime(checkDay, "yyyy-MM-dd")))
                - Integer.parseInt(getFormatTime("yyyyMMdd", getParseTime(birthday, "yyyy-MM-dd")))) / 10000;
    }

    /**
     * 根据两个时间获取 日期相差天数 仅仅支持日期的比较
     *
     * @param firstString
     * @param secondString
     * @return
     */
    public static int getDiffDay(String firstString, String secondString) {
        // Only the leading yyyy-MM-dd part is parsed, so any trailing time text is ignored.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date firstDate = null;
        Date secondDate = null;
        try {
            firstDate = df.parse(firstString);
            secondDate = df.parse(secondString);
        } catch (Exception e) {
            // A null or unparsable date gives 0 days.
            return 0;
        }
        // The millisecond difference is divided by 86,400,000 and truncated toward zero. The
        // result is negative when secondString is earlier.
        return (int) ((secondDate.getTime() - firstDate.getTime())
                / (24 * 60 * 60 * 1000));
    }

    /**
     * 根据现在的数据 获取当前时间距离传入时间的天数
     *
     * @param dateStr 格式为 2018-02-14 时分秒可有可无
     * @return
     */
    public static int getDiffDay(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            // If parsing fails, the current time is used, which makes the difference 0 and the
            // result 1.
            date = df.parse(dateStr);
        } catch (Exception e) {
            date = new Date();
        }
        // The result is never below 1. A date later than now, or less than a full day ago, also
        // returns 1.
        return Math.max((int) ((new Date().getTime() - date.getTime()) / (24 * 60 * 60 * 1000)), 1);
    }


    /**
     * "2018-02-14 10:00:00" with units "年","月","日" gives "2018年02月14日". A null unit leaves out
     * both that part and its unit.
     */
    public static String getUnitDate(String dateStr,String yearUnit,String monthUnit,String dayUnit) {
        String[] dates;
        try {
            dates = dateStr.split(" ")[0].split("-");
        } catch (Exception e) {
            // Reached, for example, when dateStr is null. In that case today's date is split
            // instead.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String date = df.format(new Date());
            dates = date.split(" ")[0].split("-");
        }
        StringBuilder builder = new StringBuilder();
        if (yearUnit!=null) {
            builder.append(dates[0]).append(yearUnit);
        }
        if( monthUnit!=null) {
            builder.append(dates[1]).append(monthUnit);
        }
        if( dayUnit!=null) {
            builder.append(dates[2]).append(dayUnit);
        }
        return builder.toString();
    }


    public static String getFormatNowTime() {
        return getFormatTime(new Date());
    }

    public static String getFormatNowTime(String format) {
        return getFormatTime(format, new Date());
    }

    public static String getFormatTime(String format, Date date) {
        SimpleDateFormat formatYmd = new SimpleDateFormat(format);
        return formatYmd.format(date);

    }

    public static String getFormatTime(String format, String date) {
        SimpleDateFormat formatYmd = new SimpleDateFormat(format);
        // The date is parsed with the full "yyyy-MM-dd HH:mm:ss" pattern. A string without the
        // time part fails, so the current time is formatted instead.
        Date parsedDate = getParseTime(date);
        return parsedDate != null ? formatYmd.format(parsedDate) : formatYmd.format(new Date());
    }

    public static Date getParseTime(String date) {
        return getParseTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns null on a ParseException, and callers rely on that null.
     */
    public static Date getParseTime(String date, String pattern) {
        SimpleDateFormat formatParse = new SimpleDateFormat(pattern);
        Date parseDate = null;
        try {
            parseDate = formatParse.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parseDate;
    }


    /**
     * 日期转yyyy-MM-dd HH:mm:ss格式
     *
     * @return 返回yyyy-MM-dd HH:mm:ss的时间
     */
    public static String getFormatTime(Date date) {
        SimpleDateFormat formatYmd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatYmd.format(date);
    }


    /**
     * 获取当前时间的过去天数的时间
     *
     * @param day
     * @return
     */
    public static String getFormatBeforeTime(int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year borders. With day=3 at 2019-04-18 16:00:05
        // the result is "2019-04-15 16:00:05". A negative day moves forward.
        calendar.add(Calendar.DAY_OF_MONTH, 0 - day);
        return getFormatTime(calendar.getTime());
    }

    /**
     * 获取当前时间的过去天数的时间
     *
     * @param day
     * @return
     */
    public static String getFormatBeforeTime(String date, int day) {
        Calendar calendar = Calendar.getInstance();
        // If date cannot be parsed, the calculation starts from the current time.
        Date parsedDate = getParseTime(date);
        if (parsedDate != null) {
            calendar.setTime(parsedDate);
        }
        calendar.add(Calendar.DAY_OF_MONTH, 0 - day);
        return getFormatTime(calendar.getTime());
    }


    /**
     * 传入的时间要大于过去的时间
     * @param beforeTime
     * @param nowTime
     * @return
     */
    public static long minusTime(String beforeTime, String nowTime) {
        SimpleDateFormat formatYmd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long minValue = 0;
        try {
            Date before = formatYmd.parse(beforeTime);
            Date now = formatYmd.parse(nowTime);
            // Gives milliseconds, which are negative if nowTime is earlier. Any parse failure
            // leaves the result at 0.
            minValue = now.getTime() - before.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minValue;
    }

    /**
     * 判断日期是不是同一个月
     *
     * @param reportDate
     * @param date
     * @return
     */
    public static boolean isSameMoth(String reportDate, Date date) {
        // reportDate is parsed as yyyy-MM-dd only, and an unparsable value gives false.
        Date rDate = getParseTime(reportDate,"yyyy-MM-dd");
        if (rDate == null) {
            return false;
        }
        Calendar calendarR=Calendar.getInstance();
        calendarR.setTime(rDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendarR.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendarR.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
    }

    /**
     * 判断传入的日期是不是在同一个月
     *
     * @param fromDate 距定的日期
     * @param toDate   要判断的日期
     * @return 是否是同一月
     */
    public static boolean isSameMonth(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null) return false;
        // The months are compared as "yyyy-MM" strings, so 2019-04-01 and 2019-04-30 match but
        // 2018-04 and 2019-04 do not.
        String monFromTime = getFormatTime("yyyy-MM", fromDate);
        String monToTime = getFormatTime("yyyy-MM", toDate);
        return monFromTime != null && monFromTime.equals(monToTime);
    }



    /**
     * 获取当前时间是否在两个时间之间
     *
     * @param timeStart  开始时间
     * @param timeEnd    结束时间
     * @param curSysDate 当前时间
     * @return
     */
    public static boolean isBetween(String timeStart, String timeEnd, String curSysDate) {
        long times = 0;
        long timee = 0;
        long timeC = 0;
        try {
            // Any unparsable string makes getParseTime return null. Calling getTime on it then
            // throws, and the catch returns false.
            times = getParseTime(timeStart).getTime();
            timee = getParseTime(timeEnd).getTime();
            timeC = getParseTime(curSysDate).getTime();
            // Both ends are inclusive.
            if (timeC >= times && timeC <= timee) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 时间直接判断时间是否在两个时间范围内
     * @param time 时间 2019-04-18 16:00:05
     * @param start
     * @param end
     * @return
     */
    public static boolean isHourBetween(String time, int start, int end) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getParseTime(time));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            // The hour must lie in [start, end), and exactly end:00:00 is also accepted. With 8
            // and 18, 17:59:59 and 18:00:00 are true and 18:00:01 is false.
            if ((hour >= start && hour < end) || (hour == end && min == 0 && second == 0)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断当前是否超时,毫秒级
     * @param fromTimeStr
     * @param overdueTime 超时时长（毫秒）
     * @return
     */
    public static boolean isOverdue(String fromTimeStr, long overdueTime){
        try {
            long fromTime = getParseTime(fromTimeStr).getTime();
            long nowTime = new Date().getTime();
            // With a start of 10:00:00, overdueTime 60000 and now 10:01:00.500, the elapsed time
            // is 60500 > 60000, so the result is true. A start time in the future also counts as
            // overdue.
            if( nowTime- fromTime >overdueTime || (nowTime- fromTime)<0){
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            // An unparsable fromTimeStr is treated as not overdue.
            return false;
        }

    }





}
