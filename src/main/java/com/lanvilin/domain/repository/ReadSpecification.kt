package com.lanvilin.domain.repository

/**
 * Which stored devices a read returns.
 */
sealed class ReadSpecification {
    object ActiveDevice : ReadSpecification()
    object All : ReadSpecification()
}
