package com.lanvilin.gps_guidance.ui.dialog.steeradjust

import com.lanvilin.gps_guidance.ui.dialog.steeradjust.presenter.SteerAdjustPresenterImpl
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener
import com.lanvilin.task_manager.AppProcess
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The steering adjust list's presenter, as SteerAdjustListDialogFragment sets it up, passes a slider
 * value to the host for the parameter it was adjusting, even when another parameter is tapped within the debounce.
 */
@RunWith(RobolectricTestRunner::class)
class SteerAdjustPresenterTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aValueGoesToTheParameterAdjustedNotToTheOneTappedNext() {
        // The host activity's side: what reaches the autosteer, as (parameter, value).
        val sent = Collections.synchronizedList(mutableListOf<Pair<Int, Int>>())
        val host = object : AdjustSteeringListener {
            override fun onSteerAdjustValueChanged(param: Int, value: Int) {
                sent.add(param to value)
            }

            override fun onSteerAdjustFinished() {}
        }
        val presenter = SteerAdjustPresenterImpl(AppProcess.app, host)
        presenter.loadSteerParams()
        presenter.subscribeOnAdjustChange()

        // The first parameter (key 0) is selected; the slider moves to 7, then the second one is tapped at once.
        presenter.publishAdjustValue(7)
        presenter.onAdjustSelect(AdjustParamModel(1, "Line acquisition", "How quickly the vehicle comes onto the line", false))
        Thread.sleep(1000)

        assertEquals(listOf(0 to 7), sent.toList())
    }
}
