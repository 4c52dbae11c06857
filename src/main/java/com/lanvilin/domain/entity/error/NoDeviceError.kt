package com.lanvilin.domain.entity.error

/**
 * There is no active device (or it is not a receiver).
 */
class NoDeviceError : IllegalStateException("No active device")
