/*
 * Clamps the new value into valueFrom..valueTo before setting it, so 15 on a 0..10 slider sets 10.
 */
package com.lanvilin.asb_connect.presentation.common.extention.view

import com.google.android.material.slider.Slider

fun Slider.setSafetyValueOrDefault(newValue: Float) {
    value = when {
        newValue > valueTo -> valueTo
        newValue < valueFrom -> valueFrom
        else -> newValue
    }
}
