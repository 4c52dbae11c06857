package com.selrivel.nmea_parser.nmea.model;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC time of day as NMEA writes it, "hhmmss" with optional decimal seconds, e.g. "123519.25".
 */
public class Time {

    private int hour;
    private int minutes;
    private double seconds;

    /**
     * Creates a time of 00:00:00.
     */
    public Time() {
    }

    /**
     * @param time text of the form "hhmmss" or "hhmmss.s..."
     * @throws IllegalArgumentException if the text is not of that form
     */
    public Time(String time) {
        if (time == null || time.length() < 6) {
            throw new IllegalArgumentException("Invalid time [" + time + "]");
        }
        try {
            setHour(Integer.parseInt(time.substring(0, 2)));
            setMinutes(Integer.parseInt(time.substring(2, 4)));
            setSeconds(Double.parseDouble(time.substring(4)));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid time [" + time + "]", e);
        }
    }

    public Time(int hour, int minutes, double seconds) {
        setHour(hour);
        setMinutes(minutes);
        setSeconds(seconds);
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        if (hour < 0 || hour > 23) {
            throw new IllegalArgumentException("Valid hour value is between 0..23");
        }
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        if (minutes < 0 || minutes > 59) {
            throw new IllegalArgumentException("Valid minutes value is between 0..59");
        }
        this.minutes = minutes;
    }

    public double getSeconds() {
        return seconds;
    }

    public void setSeconds(double seconds) {
        // 60 is allowed for a leap second.
        if (seconds < 0 || seconds >= 61) {
            throw new IllegalArgumentException("Valid seconds value is between 0..60");
        }
        this.seconds = seconds;
    }

    /**
     * Takes hour, minutes and seconds of the given instant in UTC; the day is dropped.
     */
    public void setTime(java.util.Date date) {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        setHour(cal.get(Calendar.HOUR_OF_DAY));
        setMinutes(cal.get(Calendar.MINUTE));
        setSeconds(cal.get(Calendar.SECOND) + cal.get(Calendar.MILLISECOND) / 1000.0);
    }

    /**
     * @return milliseconds since midnight, to be added to {@link Date#toDate()}
     */
    public long getMilliseconds() {
        return hour * 3600000L + minutes * 60000L + Math.round(seconds * 1000);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Time)) return false;
        Time t = (Time) o;
        return t.hour == hour && t.minutes == minutes && Double.compare(t.seconds, seconds) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(hour, minutes, seconds);
    }

    /**
     * @return "hhmmss.sss", the form the String constructor reads
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%02d%02d%06.3f", hour, minutes, seconds);
    }
}
