package com.selrivel.section_control.model

/**
 * Sent over Binder by ordinal: keep the order.
 */
enum class SectionControlInitializingStatus {
    INITIALIZING,
    READY,
    ERROR,
}
