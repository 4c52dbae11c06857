package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.OffsetPosition

/** Name of the implement offset for its side; center and undefined read as the plain offset. */
@StringRes
fun OffsetPosition.getImplementOffsetNameId(): Int = when (this) {
    OffsetPosition.LEFT -> R.string.asb_implement_offset_left
    OffsetPosition.RIGHT -> R.string.asb_implement_offset_right
    OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> R.string.asb_implement_offset
}

/** Left is an overlap, right a gap between rows (interrow); center has neither. */
@StringRes
fun OffsetPosition.getImplementOverLapOffsetNameId(): Int = when (this) {
    OffsetPosition.LEFT -> R.string.common_overlap
    OffsetPosition.RIGHT -> R.string.common_interrow
    OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> R.string.common_intention_overlap
}
