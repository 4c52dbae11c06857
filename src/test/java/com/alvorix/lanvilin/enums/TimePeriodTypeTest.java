package com.alvorix.lanvilin.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import org.junit.After;
import org.koin.core.context.GlobalContext;

/**
 * The period filters (task and POI lists): a day is today from midnight, a week and a month end
 * with today, a year is unbounded.
 */
@RunWith(RobolectricTestRunner.class)
public class TimePeriodTypeTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static long todayMidnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void dayWeekAndMonthEndAtTheEndOfToday() {
        long midnight = todayMidnight();
        Pair<Long, Long> day = TimePeriodType.getInterval(TimePeriodType.ID_DAY);
        assertEquals(midnight, (long) day.first);
        assertEquals(midnight + DAY - 1, (long) day.second);

        Pair<Long, Long> week = TimePeriodType.getInterval(TimePeriodType.ID_WEEK);
        assertEquals(midnight - 6 * DAY, (long) week.first);
        assertEquals(day.second, week.second);

        Pair<Long, Long> month = TimePeriodType.getInterval(TimePeriodType.ID_MONTH);
        assertEquals(midnight - 29 * DAY, (long) month.first);
        assertTrue(month.first < week.first);
    }

    @Test
    public void yearCoversAllTime() {
        Pair<Long, Long> year = TimePeriodType.getInterval(TimePeriodType.ID_YEAR);
        assertEquals(0L, (long) year.first);
        assertEquals(Long.MAX_VALUE, (long) year.second);
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    public void stopAppKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
