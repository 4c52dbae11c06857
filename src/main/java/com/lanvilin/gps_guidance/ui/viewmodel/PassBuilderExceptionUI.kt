/*
 * Describes a pass builder failure for the UI; the defaults give a NONE type with no toast, and
 * only isEmpty can change after construction.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

data class PassBuilderExceptionUI(
        val type:TypePassBuilderExceptionUI = TypePassBuilderExceptionUI.NONE,
        val passBuilderName: String = "",
        val stepDescription:String = "",
        val exceptionMessage: String = "",
        var isEmpty:Boolean = false,
        val shouldShowExceptionToast: Boolean = false
)
