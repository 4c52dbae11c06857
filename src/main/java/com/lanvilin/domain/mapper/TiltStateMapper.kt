/*
 * Translates the SDK's nullable tilt state into the app's tilt ability, where a null state means
 * not available.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.status.TiltStateAbility
import com.selrivel.selrivel_sdk.model.TiltState

fun TiltState?.toTiltStateAbility(): TiltStateAbility {
    // With no else branch, this when must cover every constant.
    return when (this) {
        null -> TiltStateAbility.NOT_AVAILABLE
        TiltState.ENABLED -> TiltStateAbility.ENABLED
        TiltState.DISABLED -> TiltStateAbility.DISABLED
    }
}
