package com.lanvilin.gps_guidance.nav.route_map_manager

/**
 * Keeps entities under unique uris: register returns the uri, unregister takes the entity out.
 */
interface UniqueRegister<T> {
    fun register(entity: T): String
    fun unregister(uri: String): T?
    operator fun contains(uri: String): Boolean
    fun clear()
}
