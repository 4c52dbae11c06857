package com.lanvilin.domain.common.extention

/**
 * No value arrived within the allowed time.
 */
class TimeoutException : Exception("Timeout")
