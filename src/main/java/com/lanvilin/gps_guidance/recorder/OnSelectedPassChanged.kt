package com.lanvilin.gps_guidance.recorder

/**
 * Told the index of the pass the autosteer now follows.
 */
fun interface OnSelectedPassChanged {
    fun onSelectedPassIndex(passIndex: Int)
}
