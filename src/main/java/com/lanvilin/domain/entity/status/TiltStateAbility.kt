/*
 * Whether tilt is enabled, disabled, or not available at all.
 */
package com.lanvilin.domain.entity.status

enum class TiltStateAbility {
    ENABLED,
    DISABLED,
    NOT_AVAILABLE
}
