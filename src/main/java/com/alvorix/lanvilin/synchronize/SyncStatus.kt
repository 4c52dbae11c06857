package com.alvorix.lanvilin.synchronize

/**
 * Outcome of a sync run, as reported to analytics.
 */
enum class SyncStatus {
    OK,
    ERROR
}
