package com.vu.nguyen.fakechatmessageprank.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Formats and parses the app's stored timestamp strings. Every parse method expects the pattern
 * that getFullTime writes under the same language setting. If the setting changes after strings
 * are stored, the parses can fail.
 */
public class DateTime {

    Context context;
    String defaultLanguage ;
    public String convert24To12(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        SimpleDateFormat output_format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return output_format.format(date);
    }

    /**
     * Only "vi" selects the Vietnamese patterns. An empty preference becomes "en", and any other
     * value uses the English patterns.
     */
    public DateTime(Context context) {
        this.context = context;
        defaultLanguage = PrefManager.getInstance().get("language", String.class);
        if (defaultLanguage.isEmpty()) {
            defaultLanguage = "en";
        }
    }

    /**
     * Returns true when dateStart has the current day-of-year and hour, and its minute is at most
     * 5 below the current one. For example, 10:02 checked at 10:06 gives 4, so the result is true.
     * An unparseable string leaves d1 null, setTime throws, and the method returns false.
     */
    public boolean distanceTime( String dateStart){
        SimpleDateFormat format;
        Calendar calendarStart;
        int day = 0;
        int hour = 0;
        int min= 0;
        int day1;
        int hour1;
        int min1;
        if (defaultLanguage.equals("vi")) {
            calendarStart = Calendar.getInstance();
            day1 = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            hour1 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            min1 = Calendar.getInstance().get(Calendar.MINUTE);
            format = new SimpleDateFormat("EEE,d MMM, yyyy 'l\u00fac' HH:mm", Locale.getDefault());
        } else {
            calendarStart = Calendar.getInstance(Locale.ENGLISH);
            day1  = Calendar.getInstance(Locale.ENGLISH).get(Calendar.DAY_OF_YEAR);
            hour1 = Calendar.getInstance(Locale.ENGLISH).get(Calendar.HOUR_OF_DAY);
            min1 = Calendar.getInstance(Locale.ENGLISH).get(Calendar.MINUTE);
            format = new SimpleDateFormat("EEE, MMM d, yyyy 'at' hh:mm aaa", Locale.ENGLISH);
        }

        Date d1 = null;
        try {
            d1 = format.parse(dateStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try{
            calendarStart.setTime(d1);
        }catch (Exception e ){
            return false;
        }
        day = calendarStart.get(Calendar.DAY_OF_YEAR);
        hour = calendarStart.get(Calendar.HOUR_OF_DAY);
        min = calendarStart.get(Calendar.MINUTE);
        if (day == day1 && hour == hour1 && min1-min <=5  )
            return true;
        else return false;
    }
    /**
     * Returns day of month, month, year, hour (0 to 23) and minute, in that order. Month is
     * zero-based, so March gives 2, and 3:07 PM gives hour 15 and minute 7.
     */
    public List<Integer> getDateNumber(String dateValue) {
        List<Integer> list = new ArrayList<>();
        Calendar calendar;
        SimpleDateFormat dateFormat;
        if (defaultLanguage.equals("vi")) {
            calendar = Calendar.getInstance();
            dateFormat = new SimpleDateFormat("EEE, d MMM, yyyy 'l\u00fac' HH:mm", Locale.getDefault());
        } else {
            calendar = Calendar.getInstance(Locale.ENGLISH);
            dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy 'at' hh:mm aaa", Locale.ENGLISH);
        }

        Date d1 = null;
        try {
            d1 = dateFormat.parse(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable value is read as now, as getTimeOrDate does.
        if (d1 == null)
            d1 = new Date();
        calendar.setTime(d1);
        list.add(calendar.get(Calendar.DATE));
        list.add(calendar.get(Calendar.MONTH));
        list.add(calendar.get(Calendar.YEAR));
        list.add(calendar.get(Calendar.HOUR_OF_DAY));
        list.add(calendar.get(Calendar.MINUTE));
        return list;
    }

    /**
     * Produces the string that the other methods parse. Change this pattern and those parsers
     * together.
     */
    public String getFullTime() {
        Date now;
        SimpleDateFormat dateFormat;
        if (defaultLanguage.equals("vi")) {
            now = Calendar.getInstance().getTime();
            dateFormat = new SimpleDateFormat("EEE, d MMM, yyyy 'l\u00fac' HH:mm", Locale.getDefault());
        } else {
            now = Calendar.getInstance(Locale.ENGLISH).getTime();
            dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy 'at' hh:mm aaa", Locale.ENGLISH);
        }
        return dateFormat.format(now);
    }

    /**
     * monthIndex is zero-based, as Calendar.MONTH is. The day is the first, so no month rolls
     * over into the next, and the year comes from today.
     */
    public String getMonthName(int monthIndex) {
        Calendar calendar;
        SimpleDateFormat dateFormat;
        if (defaultLanguage.equals("vi")) {
            calendar = Calendar.getInstance();
            dateFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        } else {
            calendar = Calendar.getInstance(Locale.ENGLISH);
            dateFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, monthIndex);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Input is day-month-year written with "d-M-u", so it needs no zero padding. If parsing fails,
     * the method returns "MON" in either language.
     */
    public String getWeekDayName(String dateValue) {
        LocalDate date = null;
        DateTimeFormatter formatter = null;
        DateTimeFormatter formatterF = null;
        if (defaultLanguage.equals("vi")) {
            formatter = DateTimeFormatter.ofPattern("d-M-u", Locale.getDefault());
            formatterF = DateTimeFormatter.ofPattern("EEE", Locale.getDefault());
        } else {
            try {
                formatter = DateTimeFormatter.ofPattern("d-M-u", Locale.ENGLISH);
            } catch (Exception e) {
            }
            formatterF = DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH);
        }

        String dateString = "MON";
        try {
            date = LocalDate.parse(dateValue, formatter);
            dateString = date.format(formatterF);
        } catch (Exception e ){}

        return dateString;
    }

    /**
     * List-style label. It shows only the time when the date is today, the weekday name when the
     * date is less than 7 days before today (or later), and otherwise the month and day. day counts
     * the date's days from today's day-of-year, across years: day 95 checked on day 100 gives
     * 102 > 100, so the weekday is shown; the same date a year earlier gives a day 365 lower.
     */
    public String getTimeOrDate(String dateValue) {
        Calendar calendar;
        Date now;
        int day1;
        SimpleDateFormat fullFormatDate;
        SimpleDateFormat formatTime;
        SimpleDateFormat formatDate;


        if (defaultLanguage.equals("vi")) {
            calendar = Calendar.getInstance();
            now = Calendar.getInstance().getTime();
            day1 = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            formatDate = new SimpleDateFormat("d MMM");
            formatTime = new SimpleDateFormat("HH:mm");
            fullFormatDate = new SimpleDateFormat("EEE, d MMM, yyyy 'l\u00fac' HH:mm", Locale.getDefault());
        } else {
            calendar = Calendar.getInstance(Locale.ENGLISH);
            now = Calendar.getInstance(Locale.ENGLISH).getTime();
            day1 = Calendar.getInstance(Locale.ENGLISH).get(Calendar.DAY_OF_YEAR);
            formatDate = new SimpleDateFormat("MMM d", Locale.ENGLISH);
            formatTime = new SimpleDateFormat("hh:mm aaa", Locale.ENGLISH);
            fullFormatDate = new SimpleDateFormat("EEE, MMM d, yyyy 'at' hh:mm aaa", Locale.ENGLISH);
        }

        Date d1 = null;
        try {
            d1 = fullFormatDate.parse(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparseable value is shown as if it were now, so the label becomes the current time.
        if (d1 == null)
            d1 = now;
        String d1s = formatDate.format(d1);
        calendar.setTime(d1);
        String dayS = formatDate.format(now);
        String hourS = formatTime.format(d1);
        int day = day1 - (int) ChronoUnit.DAYS.between(LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)), LocalDate.now());
        if (d1s.equals(dayS) && day == day1)
            return hourS;
        else if (day + 7 > day1) {
            if (defaultLanguage.equals("vi")) {
                SimpleDateFormat formatDay = new SimpleDateFormat("EEE");
                return formatDay.format(d1);
            } else {
                SimpleDateFormat formatDay = new SimpleDateFormat("EEE", Locale.ENGLISH);
                return formatDay.format(d1);
            }
        } else
            return d1s;
    }

    /**
     * Same three branches as getTimeOrDate, but the weekday and date forms also carry the time.
     */
    public String getTimeOrDateMessageShow(String dateValue) {
        Calendar calendar;
        Date now;
        int day1;
        SimpleDateFormat fullFormatDate;
        SimpleDateFormat formatTime;
        SimpleDateFormat formatDate;

        SimpleDateFormat monthWeek;
        SimpleDateFormat monthWeekHour;
        if (defaultLanguage.equals("vi")) {
            calendar = Calendar.getInstance();
            now = Calendar.getInstance().getTime();
            day1 = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            formatDate = new SimpleDateFormat("d MMM");
            formatTime = new SimpleDateFormat("HH:mm");
            monthWeek = new SimpleDateFormat("EEE 'l\u00fac' HH:mm");
            monthWeekHour = new SimpleDateFormat("d MMM 'l\u00fac' HH:mm");
            fullFormatDate = new SimpleDateFormat("EEE, d MMM, yyyy 'l\u00fac' HH:mm", Locale.getDefault());
        } else {
            calendar = Calendar.getInstance(Locale.ENGLISH);
            now = Calendar.getInstance(Locale.ENGLISH).getTime();
            day1 = Calendar.getInstance(Locale.ENGLISH).get(Calendar.DAY_OF_YEAR);
            formatDate = new SimpleDateFormat("MMM d", Locale.ENGLISH);
            formatTime = new SimpleDateFormat("hh:mm aaa", Locale.ENGLISH);
            fullFormatDate = new SimpleDateFormat("EEE, MMM d, yyyy 'at' hh:mm aaa", Locale.ENGLISH);
            monthWeek = new SimpleDateFormat("EEE 'at' hh:mm aaa", Locale.ENGLISH);
            monthWeekHour = new SimpleDateFormat("MMM d 'at' hh:mm aaa", Locale.ENGLISH);
        }

        Date d1 = null;
        try {
            d1 = fullFormatDate.parse(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparseable value is shown as if it were now, as in getTimeOrDate.
        if (d1 == null)
            d1 = now;
        String d1s = formatDate.format(d1);
        calendar.setTime(d1);
        String dayS = formatDate.format(now);
        String hourS = formatTime.format(d1);
        int day = day1 - (int) ChronoUnit.DAYS.between(LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)), LocalDate.now());
        if (d1s.equals(dayS) && day == day1)
            return hourS;
        else if (day + 7 > day1)
            return monthWeek.format(d1);
        else
            return monthWeekHour.format(d1);
    }
}
