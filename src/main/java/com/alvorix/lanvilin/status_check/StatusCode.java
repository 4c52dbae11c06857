package com.alvorix.lanvilin.status_check;

/**
 * State of a status check.
 */
public enum StatusCode {
    NONE,
    IN_PROGRESS,
    READY,
    ERROR
}
