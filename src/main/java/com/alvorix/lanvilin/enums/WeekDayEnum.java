package com.alvorix.lanvilin.enums;

public enum WeekDayEnum {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;

    /**
     * Ids are ordinals from 0 for MONDAY to 6 for SUNDAY; other ids throw
     * ArrayIndexOutOfBoundsException.
     */
    public static WeekDayEnum getWeekDayById(int weekDay) {
        WeekDayEnum[] values = WeekDayEnum.values();
        return values[weekDay];
    }
}
