/*
 * Defines the MVI messages of the what's-new dialog: user events coming in, one-off actions going
 * out, and reduce events that turn one state into the next. The knowledge base action carries a
 * string resource id, not the text itself.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import androidx.annotation.StringRes
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

/** Taps on the what's-new dialog. */
sealed interface WhatsNewDialogEvent : IViewEvent {
    data object GoNextStep : WhatsNewDialogEvent
    data object GoPrevStep : WhatsNewDialogEvent
    data object OnOpenKnowledgeBaseLinkClick : WhatsNewDialogEvent
}

/** One-off orders to the dialog. */
sealed interface WhatsNewDialogAction : ISingleAction {
    data object Dismiss : WhatsNewDialogAction
    data class OpenKnowledgeBase(@StringRes val linkRes: Int) : WhatsNewDialogAction
}

/** State changes of the dialog. */
sealed interface WhatsNewDialogReduceEvent : IReduceEvent<WhatsNewDialogState> {
    data class UpdateCurrentStep(val step: WhatsNewEntity) : WhatsNewDialogReduceEvent {
        /**
         * Only currentStep changes, and copy carries every other field of the previous state over
         * as it was.
         */
        override fun reduce(previousState: WhatsNewDialogState): WhatsNewDialogState =
            previousState.copy(currentStep = step)
    }
}
