/*
 * Formats and converts timestamps for display. Timestamps may arrive in seconds or in
 * milliseconds, and the methods tell them apart by the count of decimal digits. getRelativeTime
 * builds on toDate and formatTimestamp to choose between a relative phrase and a formatted date,
 * based on how long ago the time was. splitDuration fills a caller-supplied array with days,
 * hours, minutes and seconds.
 */
package com.evvilio.eshop.util;

import android.content.Context;

import com.evvilio.eshop.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String shortDatePattern = "MM-dd";    //短格式时间
    public static String minuteDatePattern = "yyyy-MM-dd HH:mm";    //以分钟为单位的时间精度
    public static String secondDatePattern = "yyyy-MM-dd HH:mm:ss";        //以秒钟为单位的时间精度

    /**
     * 时间格式化，支持不同时间精度
     */
    public static String formatTimestamp(String pattern, long timestamp){
        // Any value that does not have exactly 13 digits is scaled up as seconds: 1700000000
        // becomes 1700000000000 ms, while a 13-digit value is used as is.
        if(String.valueOf(timestamp).length()!=13){
            timestamp = timestamp * 1000;
        }
        Timestamp ts = new Timestamp(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(ts);
    }

    /**
     * 获取跟现在时间相隔的相对时间
     */
    public static String getRelativeTime(long timestamp, Context context){
        Date date = DateUtils.toDate(timestamp);
        if(date==null){
            return null;
        }
        Calendar cal = Calendar.getInstance();
        // The difference is in whole seconds and is negative for times in the future.
        long interval = (cal.getTimeInMillis() - date.getTime())/1000;   //秒
        // Branches run from the longest span down. Over a year gives a full date; over two days
        // gives month-day; over one day gives "yesterday"; after that, whole hours or minutes. For
        // example, 5400 s (90 minutes) gives 1 plus the hours-ago text.
        if(interval>365*24*60*60){
            return formatTimestamp(minuteDatePattern, timestamp);
        }else if(interval>48*60*60){
            return formatTimestamp(shortDatePattern, timestamp);
        }else if(interval>24*60*60){
            return context.getResources().getString(R.string.time_yesterday);
        }else if(interval>60*60) {
            return (int)(interval/(60*60)) + context.getResources().getString(R.string.time_hours_ago);
        }else if(interval>60) {
            return (int)(interval/60) + context.getResources().getString(R.string.time_minutes_ago);
        }else if(interval < 0){
            return formatTimestamp(minuteDatePattern, timestamp);
        }else{
            return context.getResources().getString(R.string.time_just);
        }
    }

    /**
     * 将字符串按格式解析为Date
     */
    public static Date parseDate(String pattern, String timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = simpleDateFormat.parse(timeStamp);
        } catch (ParseException e1) {
            // A parse failure is only printed, and null is returned to the caller.
            e1.printStackTrace();
        }
        return date;
    }

    /**
     * 将时间戳（10位秒级或毫秒级）转换为Date日期
     */
    public static Date toDate(long timestamp){
        // Only a 10-digit value is scaled as seconds. Any other length is taken as milliseconds,
        // unlike formatTimestamp, which scales everything that is not 13 digits.
        if(String.valueOf(timestamp).length()==10){
            timestamp = timestamp * 1000;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal.getTime();
    }

    /**
     * 将秒数分解成日时分秒，毫秒位固定为0
     */
    public static void splitDuration(long[] duration, long timeStamp){
        long day = 0L;    //天
        long hour = 0L;    //小时
        long minute = 0L;    //分钟
        long second = 0L;    //秒
        long milleSecond = 0L; //毫秒
        day = timeStamp / (24 * 60 * 60);
        hour = (timeStamp - day * 24 * 60 * 60) / (60 * 60);
        minute = (timeStamp - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
        second = timeStamp - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
        duration[0] = day;
        duration[1] = hour;
        duration[2] = minute;
        duration[3] = second;
        duration[4] = milleSecond;
    }
}
