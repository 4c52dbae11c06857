/*
 * Display state of one indicator step; only Selected carries an error flag.
 */
package com.lanvilin.asb_connect.presentation.common.view.indicator

sealed class StepState {
    object Default : StepState()
    class Selected(var showError: Boolean = false) : StepState()
    object Completed : StepState()
}
