package com.lanvilin.domain.usecase.auto_steer

/**
 * A WiFi scan found no autosteer ECU.
 */
class EcuSearchException : IllegalStateException("No autosteer ECU found")
