/*
 * Keyboard and focus helpers shared by fragments and activities. The fragment versions reach the
 * input method service through the host activity. Each focus helper posts its work to the edit
 * text's message queue and turns the hint animation off around clearFocus.
 */
package com.lanvilin.gps_guidance.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout

fun Fragment.hideKeyboard() {
    val imm = this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (imm.isActive) { imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) }
}

fun Fragment.clearFocusOnInputLayout(inputLayout: TextInputLayout, editText: EditText) {
    editText.post {
        // The hint animation is off only for the clearFocus call, so the floating label changes
        // state without animating and then animation is turned back on.
        inputLayout.isHintAnimationEnabled = false
        editText.clearFocus()
        inputLayout.isHintAnimationEnabled = true
    }
}

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (imm.isActive) { imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) }
}

fun Activity.clearFocusOnInputLayout(inputLayout: TextInputLayout, editText: EditText) {
    editText.post {
        inputLayout.isHintAnimationEnabled = false
        editText.clearFocus()
        inputLayout.isHintAnimationEnabled = true
    }
}
