/*
 * Drives WhatsNewDialogViewModel through events and checks its state and the actions it emits.
 * collectActions gathers the action flow on Dispatchers.Main into a list. Under Robolectric that
 * dispatcher runs on the main looper, so each sendEvent is followed by idling the looper before
 * state or actions are read. Each test cancels its scope at the end. The first test steps through
 * every page to the close, and the second checks the knowledge-base link and Previous on the first
 * page.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import android.os.Looper
import com.alvorix.lanvilin.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.koin.core.context.stopKoin

/**
 * Job 94 (what's new): Next walks through the update pages, Next on the last one closes the
 * dialog; Previous on the first closes it too; the link opens the page's knowledge-base entry.
 */
@RunWith(RobolectricTestRunner::class)
class WhatsNewDialogViewModelTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The collector is launched and the looper idled before any event is sent, so the collector is
     * already running when the first action comes.
     */
    private fun collectActions(vm: WhatsNewDialogViewModel, into: MutableList<WhatsNewDialogAction>): CoroutineScope {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { vm.action.collect { into += it } }
        idle()
        return scope
    }

    @Test
    fun nextWalksThroughThePagesAndClosesAfterTheLast() {
        val vm = WhatsNewDialogViewModel()
        val actions = mutableListOf<WhatsNewDialogAction>()
        val scope = collectActions(vm, actions)
        // updates holds the pages in order; the first page is current at the start, and Previous
        // is titled Skip.
        val pages = vm.currentState.updates
        assertEquals(pages.first(), vm.currentState.currentStep)
        assertEquals(R.string.common_skip, vm.currentState.prevBtnTitle)

        // Starts at 1 because page 0 is already current; with three pages this sends Next twice
        // and ends at index 2.
        for (i in 1 until pages.size) {
            vm.sendEvent(WhatsNewDialogEvent.GoNextStep); idle()
            assertEquals(pages[i], vm.currentState.currentStep)
        }
        // On the last page Next is titled Close, and no action has been emitted yet.
        assertEquals(R.string.common_close, vm.currentState.nextBtnTitle)
        assertEquals(emptyList<WhatsNewDialogAction>(), actions)

        // One more Next on the last page gives exactly one Dismiss.
        vm.sendEvent(WhatsNewDialogEvent.GoNextStep); idle()
        assertEquals(listOf<WhatsNewDialogAction>(WhatsNewDialogAction.Dismiss), actions)
        scope.cancel()
    }

    @Test
    fun previousOnTheFirstPageClosesAndTheLinkOpensTheKnowledgeBase() {
        val vm = WhatsNewDialogViewModel()
        val actions = mutableListOf<WhatsNewDialogAction>()
        val scope = collectActions(vm, actions)

        vm.sendEvent(WhatsNewDialogEvent.OnOpenKnowledgeBaseLinkClick); idle()
        vm.sendEvent(WhatsNewDialogEvent.GoPrevStep); idle()

        // Order matters: the link action comes first, carrying the first page's moreInfoLink, and
        // then the Dismiss from Previous on the first page.
        assertEquals(
            listOf(
                WhatsNewDialogAction.OpenKnowledgeBase(vm.currentState.updates.first().moreInfoLink.link!!),
                WhatsNewDialogAction.Dismiss
            ),
            actions
        )
        scope.cancel()
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
