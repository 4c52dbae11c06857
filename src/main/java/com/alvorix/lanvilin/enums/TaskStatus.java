package com.alvorix.lanvilin.enums;

/**
 * Status of a task. The ordinal is what the task table stores in task_status, so the order of the
 * constants matters.
 */
public enum TaskStatus {
    OPEN,           // 0
    IN_WORK_ON_FO,  // 1
    EXECUTED        // 2
}
