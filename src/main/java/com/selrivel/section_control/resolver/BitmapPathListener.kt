/*
 * Hands the remote side's bitmap path reply to the suspended coroutine, resuming it with that
 * path.
 */
package com.selrivel.section_control.resolver

import com.selrivel.section_control.IBitmapPathListener

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class BitmapPathListener(private val continuation: CancellableContinuation<String>) :
    IBitmapPathListener.Stub() {
    override fun onResponsePath(path: String) {
        continuation.resume(path)
    }
}
