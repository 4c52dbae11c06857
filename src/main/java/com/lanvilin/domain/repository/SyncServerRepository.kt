/*
 * Non-suspending calls for vehicle sync, full sync and authorization, each returning a Boolean.
 */
package com.lanvilin.domain.repository

interface SyncServerRepository {
    fun syncVehicleEntityFromServer(): Boolean
    fun syncAll(): Boolean
    fun authorize(username: String, password: String): Boolean
}
