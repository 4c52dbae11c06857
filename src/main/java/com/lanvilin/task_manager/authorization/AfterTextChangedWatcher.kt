package com.lanvilin.task_manager.authorization

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that passes only the text after each change.
 */
class AfterTextChangedWatcher(private val afterTextChanged: (Editable?) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged.invoke(s)
    }
}
