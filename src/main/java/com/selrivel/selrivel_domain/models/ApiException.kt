/*
 * Carries an HTTP status code alongside the message and optional cause.
 */
package com.selrivel.selrivel_domain.models

class ApiException(
    val statusCode: Int,
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
