/*
 * An IllegalArgumentException whose message names the unrecognised integer device code.
 */
package com.selrivel.exception

class UnknownDeviceException(code: Int) : IllegalArgumentException("Unknown device code: $code")
