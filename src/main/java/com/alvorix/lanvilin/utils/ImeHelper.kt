/*
 * Runs listener when the user finishes input in an EditText, by the IME Done action or a hardware
 * Enter key. A null EditText registers nothing.
 */
package com.alvorix.lanvilin.utils

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText

object ImeHelper {
    fun setImeOnDoneListener(doneEditText: EditText?, listener: () -> Unit) {
        doneEditText?.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER))) {
                // Enter sends both a down and an up event. Acting only on up runs listener once,
                // while the down event is still consumed.
                if (event.action == KeyEvent.ACTION_UP) {
                    listener()
                }
                true
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                listener()
                true
            } else {
                false
            }
        }
    }
}
