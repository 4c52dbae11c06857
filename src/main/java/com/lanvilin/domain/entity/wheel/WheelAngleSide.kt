/*
 * Which side a wheel angle refers to, left or right.
 */
package com.lanvilin.domain.entity.wheel

enum class WheelAngleSide {
    LEFT_SIDE,
    RIGHT_SIDE
}
