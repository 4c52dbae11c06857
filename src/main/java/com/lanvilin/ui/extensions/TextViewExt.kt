/*
 * Adds TextView helpers: one copies the displayed text and shows a message that quotes it, the
 * other puts one drawable in the left slot and clears the other three.
 */
package com.lanvilin.ui.extensions

import android.widget.TextView
import androidx.annotation.DrawableRes
import com.lanvilin.core.ui.R

fun TextView.copyTextWithConfirmationToast() {
    val copiedText = this.text.toString()
    val context = this.context
    context.copyToClipBoard(copiedText)
    val msg = context.getString(R.string.common_copied_to_clipboard_format, "\"$copiedText\"")
    context.toast(msg)
}

fun TextView.setStartDrawable(@DrawableRes drawableId: Int){
    this.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
}
