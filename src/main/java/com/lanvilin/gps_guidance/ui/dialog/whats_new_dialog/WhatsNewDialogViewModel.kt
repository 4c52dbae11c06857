/*
 * Moves the dialog through its entries in response to UI events. It turns next or previous into
 * either a state change or a Dismiss action. Stepping past either end closes the dialog. A link
 * click sends a one-off action carrying the current entry's link. It reads currentState for every
 * decision, so each step depends on the last state change having been applied.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog.WhatsNewDialogAction.Dismiss
import com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog.WhatsNewDialogAction.OpenKnowledgeBase
import com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog.WhatsNewDialogReduceEvent.UpdateCurrentStep
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class WhatsNewDialogViewModel : BaseMviReduceViewModel<WhatsNewDialogState, WhatsNewDialogEvent, WhatsNewDialogAction, WhatsNewDialogReduceEvent>(WhatsNewDialogState()) {
    override fun handleEvent(event: WhatsNewDialogEvent) {
        when (event) {
            is WhatsNewDialogEvent.GoNextStep -> {
                // With three entries, GoNextStep on index 2 yields null and dismisses; on index 0
                // it moves to index 1.
                val nextStep = getNextStep(currentState.currentStep)
                if (nextStep == null) sendSingleAction { Dismiss }
                else updateStepIndex(nextStep)
            }
            is WhatsNewDialogEvent.GoPrevStep -> {
                // At index 0 there is no previous entry, so "skip" dismisses the dialog.
                val prevStep = getPreviousElement(currentState.currentStep)
                if (prevStep == null) sendSingleAction { Dismiss }
                else updateStepIndex(prevStep)
            }
            is WhatsNewDialogEvent.OnOpenKnowledgeBaseLinkClick -> {
                // If there is no current step or no link, the click is ignored.
                currentState.currentStep?.moreInfoLink?.link?.let {
                    sendSingleAction { OpenKnowledgeBase(it) }
                }
            }
        }
    }

    /**
     * The state change is launched in viewModelScope instead of being applied inside handleEvent.
     */
    private fun updateStepIndex(stepIndex: WhatsNewEntity) = viewModelScope.launch {
        reduceState(UpdateCurrentStep(stepIndex))
    }

    private fun getNextStep(currentStep: WhatsNewEntity?): WhatsNewEntity? {
        val steps = currentState.updates
        // indexOf matches by equals and returns the first equal entry. A null or unlisted step
        // gives -1 and closes the dialog.
        val currentIndex = steps.indexOf(currentStep)
        if (currentIndex == -1) return null
        return if (currentIndex < steps.lastIndex) steps[currentIndex + 1] else null
    }

    private fun getPreviousElement(currentStep: WhatsNewEntity?): WhatsNewEntity? {
        val steps = currentState.updates
        val currentIndex = steps.indexOf(currentStep)
        // An index of -1 also fails the > 0 test, so an unlisted step dismisses the dialog here
        // too.
        return if (currentIndex > 0) steps[currentIndex - 1] else null
    }
}
