/*
 * Sealed view events for the details step, with the object Load as one case.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ImplementDetailsEvent : IViewEvent {
    object Load : ImplementDetailsEvent()
}
