/*
 * Hands the remote side's save result to the suspended coroutine, resuming it with that Boolean
 * response.
 */
package com.selrivel.section_control.resolver

import com.selrivel.section_control.IResultListener

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class SaveMatrixResultListener(private val continuation: CancellableContinuation<Boolean>) :
    IResultListener.Stub() {
    override fun onResponse(response: Boolean) {
        continuation.resume(response)
    }
}
