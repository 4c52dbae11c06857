package com.lanvilin.task_manager.billing.domain.entity

/**
 * Add-on packages by their service-package code (matched against the code in upper case).
 */
enum class AddonType {
    SELRIVEL_STEER_READY,
    SELRIVEL_SECTION_DISPLAY
}
