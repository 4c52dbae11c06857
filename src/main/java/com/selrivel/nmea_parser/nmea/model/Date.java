package com.selrivel.nmea_parser.nmea.model;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC date as NMEA writes it, "ddmmyy". Two-digit years above PIVOT_YEAR are taken as 19xx, the
 * others as 20xx.
 */
public class Date {

    public static final int PIVOT_YEAR = 50;

    private int day;
    private int month;
    private int year;

    /**
     * Creates today's date in UTC.
     */
    public Date() {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param date text of the form "ddmmyy"
     * @throws IllegalArgumentException if the text is not of that form
     */
    public Date(String date) {
        if (date == null || date.length() != 6) {
            throw new IllegalArgumentException("Invalid date [" + date + "]");
        }
        try {
            setDay(Integer.parseInt(date.substring(0, 2)));
            setMonth(Integer.parseInt(date.substring(2, 4)));
            setYear(Integer.parseInt(date.substring(4, 6)));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid date [" + date + "]", e);
        }
    }

    public Date(int year, int month, int day) {
        setYear(year);
        setMonth(month);
        setDay(day);
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        if (day < 1 || day > 31) {
            throw new IllegalArgumentException("Day out of bounds 1..31");
        }
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("Month out of bounds 1..12");
        }
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    /**
     * Takes a four-digit year, or a two-digit one as described in the class comment.
     */
    public void setYear(int year) {
        if (year < 0 || (year > 99 && year < 1000) || year > 9999) {
            throw new IllegalArgumentException("Year must be two or four digits");
        }
        if (year < 100) {
            this.year = year > PIVOT_YEAR ? 1900 + year : 2000 + year;
        } else {
            this.year = year;
        }
    }

    /**
     * @return midnight (UTC) of this date
     */
    public java.util.Date toDate() {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(year, month - 1, day, 0, 0, 0);
        return cal.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Date)) return false;
        Date d = (Date) o;
        return d.day == day && d.month == month && d.year == year;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(day, month, year);
    }

    /**
     * @return "ddmmyy"
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%02d%02d%02d", day, month, year % 100);
    }
}
