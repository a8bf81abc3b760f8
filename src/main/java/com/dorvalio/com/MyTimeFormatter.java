/*
 * Turns a Calendar into a relative-age label by comparing it with the current clock, choosing
 * seconds, minutes, hours or days by size and adding getPlural's suffix.
 */
package com.dorvalio.com;

import com.github.bassaer.chatmessageview.util.ITimeFormatter;

import java.util.Calendar;

public class MyTimeFormatter implements ITimeFormatter {

    @Override
    public String getFormattedTimeText(Calendar calendar) {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        long postTime = calendar.getTimeInMillis();
        // Integer division truncates, so 125 seconds elapsed reaches the minute branch as 2; a
        // future calendar gives a negative value, which falls into "just now".
        long secondsAgo = (timestamp - postTime ) / 1000;
        if (secondsAgo < 3) {
            return "just now";
        } else if (secondsAgo < 60) {
            return secondsAgo + " ثانیه"+getPlural(secondsAgo)+ " پیش";
        } else if (secondsAgo/60 < 60) {
            long minutesAgo = secondsAgo / 60;
            return minutesAgo + " دقیقه"+getPlural(minutesAgo)+ " پیش";
        } else if (secondsAgo/60/60 < 24) {
            long HoursAgo = secondsAgo / 60 / 60;
            return HoursAgo + " ساعت"+getPlural(HoursAgo)+ " پیش";
        } else {
            long daysAgo = secondsAgo / 60 / 60 / 24;
            return daysAgo + " روز"+getPlural(daysAgo)+ " پیش";
        }
    }
    private String getPlural(long number) {
        // Only counts above one get the space suffix; zero and one get nothing.
        if(number > 1)
            return " " ;
        return "";
    }
}
