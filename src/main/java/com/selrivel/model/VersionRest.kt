package com.selrivel.model

/**
 * REST API version of a device; the path segment goes into http://ip:8888/api/<path>/.
 */
enum class VersionRest(private val path: String) {
    V1_0("v1.0"),
    V2_0("v2.0");

    val versionPath: String
        get() = path

    @JvmName("versionPathOf")
    fun getVersionPath(): String = path

    companion object {
        /**
         * Unknown versions fall back to V1_0.
         */
        fun fromPath(path: String): VersionRest = entries.firstOrNull { it.path == path } ?: V1_0
    }
}
