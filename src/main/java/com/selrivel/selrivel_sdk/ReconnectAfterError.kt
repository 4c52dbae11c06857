/*
 * Reports a connection error on the controller's throwable flow, then either retries the
 * connection or gives up.
 */
package com.selrivel.selrivel_sdk

internal class ReconnectAfterError(
	private val controller: SelrivelController,
	private val error: Throwable
) {
	suspend fun run() {
		controller._throwable.emit(error)
		controller.connectionAttempt++
		if (controller.connectionAttempt <= controller.maxAttempts) {
			SelrivelController.LOGGER.info("reconnect, attempt ${controller.connectionAttempt}")
			controller.reconnect()
		} else {
			SelrivelController.LOGGER.info("disconnect")
			controller.disconnect()
		}
	}
}
