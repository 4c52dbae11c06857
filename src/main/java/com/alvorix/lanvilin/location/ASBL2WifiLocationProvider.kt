/*
 * Adds nothing to BaseASBWifiLocationProvider except the provider type it reports, which does not
 * depend on settings.
 */
package com.alvorix.lanvilin.location

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector

/**
 * ASB L2 receiver over Wi-Fi.
 */
class ASBL2WifiLocationProvider(
    providerStatusCheckManager: LocationProviderStatusCheckManager,
    selrivelDevicesRepository: SelrivelDevicesRepository,
    asbDeviceConnector: AsbReceiverConnector
) : BaseASBWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector) {

    /**
     * Always ASB_L2, unlike ASBWifiLocationProvider, which reads the type from settings.
     */
    override fun getProviderType(): ProviderType {
        return ProviderType.ASB_L2
    }
}
