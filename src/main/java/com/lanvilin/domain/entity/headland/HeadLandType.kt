/*
 * Kinds of headland: ring, side line or side field.
 */
package com.lanvilin.domain.entity.headland

enum class HeadLandType {
    RING,
    SIDE_LINE,
    SIDE_FIELD
}
