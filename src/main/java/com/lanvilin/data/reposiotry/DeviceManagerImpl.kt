/*
 * Reboots the device at the given IP address. Each call builds a new configuration repository
 * through the vendor RepositoryFactory, fixed to the POWERSTEER type, REST version V1_0 and the IO
 * dispatcher.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.domain.repository.config.DeviceManager
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class DeviceManagerImpl : DeviceManager {

    override suspend fun rebootDevice(ipAddress: String) {
        RepositoryFactory.create(
            ipAddress,
            DeviceType.POWERSTEER,
            VersionRest.V1_0,
            DeviceConfigRepository::class.java,
            Dispatchers.IO,
        ).reboot()
    }
}
