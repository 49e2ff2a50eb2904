/*
 * Turns two "yyyy-MM-dd HH:mm:ss" timestamps into a days-hours-minutes string, or returns null
 * when either one fails to parse.
 */
package com.evribex.drive.station.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


    // 时间差
    public static String diff(String strStartTime,String strEndTime)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = null;
        try {
            Date start = df.parse(strStartTime);
            Date end = df.parse(strEndTime);
            long diff = end.getTime()-start.getTime();

            // Each unit drops what the larger units already hold: 93,900,000 ms gives day 1, hour
            // 26-24=2 and min 1565-1440-120=5, so 1天2小时5分, and seconds are cut off.
            long day = diff / (1000 * 60 * 60 * 24);

            long hour = (diff / (1000 * 60 * 60)) - day * 24;

            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);

            result = day+"天"+hour+"小时"+min+"分";

        }catch (ParseException e){
            e.printStackTrace();
        }

       return result;



    }

}
