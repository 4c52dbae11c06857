/*
 * Adds nothing to BaseASBWifiLocationProvider except the reported type, which follows
 * lanviLinSettings.
 */
package com.alvorix.lanvilin.location

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.alvorix.lanvilin.lanviLinSettings

/**
 * ASB receiver over Wi-Fi (also the steer-ready kit, which shares its connection and checks).
 */
class ASBWifiLocationProvider(
    providerStatusCheckManager: LocationProviderStatusCheckManager,
    selrivelDevicesRepository: SelrivelDevicesRepository,
    asbDeviceConnector: AsbReceiverConnector
) : BaseASBWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector) {

    override fun getProviderType(): ProviderType {
        // Read on every call: STEER_READY when that is the setting, otherwise ASB. A setting of
        // ASB_L2, for example, still gives ASB.
        return if (lanviLinSettings.getProviderType() == ProviderType.STEER_READY) ProviderType.STEER_READY else ProviderType.ASB
    }
}
