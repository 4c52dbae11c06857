/*
 * Side of an offset; UNDEFINE is the installation default before a side is set.
 */
package com.lanvilin.domain.entity.vehicle

enum class OffsetPosition {
    CENTER,
    LEFT,
    RIGHT,
    UNDEFINE
}
