package com.lanvilin.ui.common.barcode

/**
 * Reads a QR code with the camera. [init] prepares the scanner ahead of time; [scan] gives the
 * code's text, or a failure when nothing was read.
 */
interface BarcodeScanner {
    suspend fun init()
    suspend fun scan(): Result<String>
}
