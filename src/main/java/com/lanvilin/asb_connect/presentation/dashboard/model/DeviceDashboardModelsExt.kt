/*
 * Extension helpers that find the device flagged active in dashboard or domain device lists.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.domain.entity.device.DeviceEntity

/**
 * Falls back to the first item's id when no device is active; first() throws
 * NoSuchElementException on an empty list.
 */
fun List<DeviceDashboardModel>.getSelectedId() = find { it.deviceEntity.isActiveDevice }?.deviceEntity?.id
    ?: first().deviceEntity.id

fun List<DeviceDashboardModel>.getActiveDeviceDetailsEntity() =
    find { it.deviceEntity.isActiveDevice }

fun List<DeviceEntity>.getActiveDeviceEntity() =
    find { it.isActiveDevice }

// Active devices come first, the rest is ordered by id.
fun List<DeviceDashboardModel>.sortedByIsActiveAndId(): List<DeviceDashboardModel> {
    return this.sortedWith { o1, o2 ->
        when {
            o1.deviceEntity.isActiveDevice && !o2.deviceEntity.isActiveDevice -> -1
            !o1.deviceEntity.isActiveDevice && o2.deviceEntity.isActiveDevice -> 1
            else -> o1.deviceEntity.id.compareTo(o2.deviceEntity.id)
        }
    }
}
