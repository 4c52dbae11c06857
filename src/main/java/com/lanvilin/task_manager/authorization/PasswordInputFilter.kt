package com.lanvilin.task_manager.authorization

import android.text.InputFilter
import android.text.Spanned

/**
 * The only filter on the password fields: keeps the text within PASSWORD_MAX_LENGTH and drops
 * whitespace typed or pasted into it.
 */
class PasswordInputFilter : InputFilter.LengthFilter(PASSWORD_MAX_LENGTH) {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filterNot { it.isWhitespace() }
        if (kept.length == end - start) {
            return super.filter(source, start, end, dest, dstart, dend)
        }
        return super.filter(kept, 0, kept.length, dest, dstart, dend) ?: kept
    }
}
