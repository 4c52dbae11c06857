package com.lanvilin.domain.entity

/**
 * Where the receiver gets internet from.
 */
enum class InternetSource {
    THIS_DEVICE,
    ANOTHER_DEVICE,
    ROUTER
}
