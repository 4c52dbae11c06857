package com.lanvilin.domain.entity.base

/**
 * Result of an operation that gives back no value.
 */
object Complete

/**
 * Drops the value, keeping only that the operation finished.
 */
fun Any?.asComplete(): Complete = Complete
