package com.alvorix.lanvilin.location

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector

/**
 * Dual-kit receiver (moving rover) over Wi-Fi; the device read from the repository is the dual-kit receiver.
 */
class DualKitWifiLocationProvider(
    providerStatusCheckManager: LocationProviderStatusCheckManager,
    selrivelDevicesRepository: SelrivelDevicesRepository,
    asbDeviceConnector: AsbReceiverConnector
) : BaseASBWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector) {

    override fun getProviderType(): ProviderType {
        return ProviderType.MOVING_ROVER
    }
}
