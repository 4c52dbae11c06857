package com.lanvilin.domain.common.exceptions

/**
 * The device firmware does not allow the asked operation, or there is no update to offer.
 */
class FirmwareException(message: String) : Exception(message)
