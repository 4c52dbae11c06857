package com.lanvilin.datastore.converter

/**
 * Values of the integer status column: readers leave out rows marked DELETED.
 */
enum class EntityStatuses(val statusCode: Int) {
    ACTIVE(0),
    DELETED(1)
}
