package com.alvorix.lanvilin.db.entity.field_head_lands

/**
 * Kinds of field headland as stored by name in fields_head_lends.head_lend_type.
 */
enum class HeadLandType {
    RING,
    SIDE_LINE,
    SIDE_FIELD
}
