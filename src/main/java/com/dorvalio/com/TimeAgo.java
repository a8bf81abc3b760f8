package com.dorvalio.com;

// "time ago" text of a moment in the past, as the chart list shows it
public class TimeAgo {

    public static String DateDifference(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) return "لحظاتی پیش";
        if (minutes < 60) return minutes + " دقیقه پیش";
        long hours = minutes / 60;
        if (hours < 24) return hours + " ساعت پیش";
        long days = hours / 24;
        if (days < 30) return days + " روز پیش";
        if (days < 365) return (days / 30) + " ماه پیش";
        return (days / 365) + " سال پیش";
    }
}
