package com.alvorix.lanvilin.enums;

/**
 * What the list filters (fields, tasks, POI) group or filter by.
 */
public enum FilterType {
    NONE,
    FIELD,
    CROP,
    TYPE,
    GROUP,
    USER,
    SEASON,
    DATE
}
