package com.lanvilin.ui.extensions

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Sets the text on the view's next frame, after a pending layout or input pass.
 */
fun TextView.postText(text: CharSequence) {
    post { this.text = text }
}

/**
 * Sets the text only when it differs, so the cursor and text watchers are not disturbed by an
 * unchanged value.
 */
fun TextView.setTextIfNotEquals(text: CharSequence?) {
    if (this.text?.toString() != text?.toString()) setText(text)
}

fun TextView.textOrEmpty(): String = text?.toString().orEmpty()

fun CharSequence?.textOrEmpty(): String = this?.toString().orEmpty()

fun TextView.textTrimOrEmpty(): String = textOrEmpty().trim()

fun TextView.hasText(): Boolean = !text.isNullOrBlank()

/**
 * The text after each change, starting with the current text.
 */
fun TextView.textChanges(): Flow<String> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            trySend(s?.toString().orEmpty())
        }
    }
    trySend(text?.toString().orEmpty())
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}

/**
 * Read-only drop-down field look: bold text, no cursor, opened by a tap rather than typed into.
 */
fun TextView.setStyle() {
    setTypeface(typeface, Typeface.BOLD)
    isCursorVisible = false
    keyListener = null
}

fun LottieAnimationView.setAndPlayAnimation(@RawRes rawRes: Int) {
    setAnimation(rawRes)
    playAnimation()
}
