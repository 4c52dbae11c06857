package com.lanvilin.domain.common

/**
 * Several failures reported as one; the first is the cause, the others are suppressed.
 */
class CompositeThrowable(val errors: List<Throwable>) :
    Throwable(errors.joinToString { it.message ?: it.javaClass.simpleName }, errors.firstOrNull()) {
    init {
        errors.drop(1).forEach { addSuppressed(it) }
    }
}
