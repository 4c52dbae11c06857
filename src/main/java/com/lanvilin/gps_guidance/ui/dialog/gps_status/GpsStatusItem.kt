package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.content.Context
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.action.Action0

/**
 * One row of the status panel: the state, the text, an optional second line naming what a tap
 * does, and that action.
 */
data class GpsStatusItem(
    val statusCode: StatusCode,
    val text1: String,
    val text2: String?,
    val action: Action0?
) {
    companion object {
        /**
         * The text comes from the event's description; a description with an action gets its
         * action text as the second line and runs it on tap.
         */
        @JvmStatic
        fun create(context: Context, event: StatusChangedEvent): GpsStatusItem {
            val description = event.statusDescription
            val hasAction = description?.hasAction() == true
            return GpsStatusItem(
                event.statusCode,
                description?.getDescription(context) ?: "",
                if (hasAction) description?.getActionDescription(context) else null,
                if (hasAction) Action0 { description?.performAction(context) } else null
            )
        }
    }
}
