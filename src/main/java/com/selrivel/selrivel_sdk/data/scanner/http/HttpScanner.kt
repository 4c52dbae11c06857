/*
 * Base for scanners that find devices over HTTP: subclasses emit found devices as a flow, run work
 * on this IO scope, and can probe an address with checkIsSelrivel.
 */
package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.selrivel_sdk.data.scanner.Scanner
import com.selrivel.model.SelrivelDevice

import java.util.logging.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow

internal abstract class HttpScanner : Scanner {
    companion object {
        private const val TAG = "Scanner_HTTP"
        private val LOGGER = Logger.getLogger(TAG)

        /**
         * Asks the address's repository for the device, logging but still returning any failure
         * unchanged.
         */
        suspend fun checkIsSelrivel(deviceIp: String): Result<SelrivelDevice> {
            val repository = deviceIp.makeRepository()
            val res = repository.getDeviceL2()
            if (res.isFailure) {
                LOGGER.info("it's not selrivel, ip:${deviceIp}")
            }
            return res
        }

    }

    /**
     * SupervisorJob stops one failed child coroutine from cancelling its siblings.
     */
    internal val coroutineScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob())

    abstract override fun startScan(): Flow<SelrivelDevice>
    abstract override fun stopScan()
}
