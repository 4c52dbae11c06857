package com.alvorix.lanvilin.db.entity.attachment;

/**
 * Kinds of cached preview images. The name starts the attachment's file name
 * ("LINE_..._cache.png"), and attachments of a kind are found by that prefix.
 */
public enum FileNamesPrefix {
    LINE,
    BUFFER,
    ROUTE,
    TRAM_LINE,
    HEAD_LAND
}
