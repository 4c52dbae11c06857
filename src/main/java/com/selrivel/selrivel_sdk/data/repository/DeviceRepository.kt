package com.selrivel.selrivel_sdk.data.repository

/**
 * Marker of the repositories RepositoryFactory creates for a device.
 */
interface DeviceRepository
