/*
 * Renders one page of a multi-page info dialog. The title and content both come from the page at
 * the index held in the caller-owned currentStep, so changing that state switches the page.
 * Tablets get a landscape layout and phones a portrait one, with identical callbacks. Next moves
 * forward until the last page and then dismisses; skip always dismisses.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
internal fun ColumnScope.InfoDialogStep(
    pages: List<InfoDialogPage>,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain : (Boolean) -> Unit,
    onDismiss: () -> Unit,
    currentStep: MutableState<Int>
) {
    // currentStep.value must be a valid index into pages; an empty list or an out-of-range step
    // throws here.
    InfoDialogTitle(title = pages[currentStep.value].title)

    if (isTablet()) {
        // Tablets use the landscape layout
        InfoDialogContentLandscapeStatic(
            page = pages[currentStep.value],
            isLast = currentStep.value == pages.lastIndex,
            displayDoNotShowAgain = displayDoNotShowAgain,
            onChangeNotShowAgain = onChangeNotShowAgain,
            onNext = {
                if (currentStep.value < pages.lastIndex) {
                    // With three pages, step 1 becomes 2, which recomposes with isLast true.
                    currentStep.value++
                } else {
                    onDismiss()
                }
            },
            onSkip = { onDismiss() }
        )
    } else {
        // Phones use the portrait layout
        InfoDialogContentPortraitStatic(
            page = pages[currentStep.value],
            isLast = currentStep.value == pages.lastIndex,
            displayDoNotShowAgain = displayDoNotShowAgain,
            onChangeNotShowAgain = onChangeNotShowAgain,
            onNext = {
                if (currentStep.value < pages.lastIndex) {
                    // Uses the same paging rule as the tablet branch.
                    currentStep.value++
                } else {
                    onDismiss()
                }
            },
            onSkip = { onDismiss() }
        )
    }
}
