package com.lanvilin.domain.entity.base

/**
 * Result of an operation that gives back no value, with an optional note of what finished.
 */
class Complete(val message: String = "")

/**
 * Drops the value, keeping only that the operation finished.
 */
fun Any?.asComplete(): Complete = Complete()
