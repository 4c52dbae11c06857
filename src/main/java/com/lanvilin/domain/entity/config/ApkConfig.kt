package com.lanvilin.domain.entity.config

/**
 * The newest published APK: version code, download url, and whether it is offered.
 */
data class ApkConfig(
    val versionCode: Int,
    val url: String,
    val isActive: Boolean,
)
