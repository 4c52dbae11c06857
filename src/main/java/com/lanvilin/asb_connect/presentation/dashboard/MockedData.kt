/*
 * Builds a hard-coded dual-kit receiver made of two mocked controllers, a moving base and a moving
 * rover, and stores it through the device repository. Each controller names the other's serial
 * number as its wired receiver, so the pair refers to itself consistently.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import androidx.fragment.app.Fragment
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.selrivel.model.ActuatorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

fun Fragment.createMockDualKit() {
    // The coroutine runs in GlobalScope, so it is not tied to the fragment's lifecycle and the
    // function returns before the upsert has finished.
    GlobalScope.launch {
        // The repository is resolved from Koin through the fragment's `get` extension.
        val repository: SelrivelDevicesRepository = get()
        // The receiver is created as not active; both controllers use WIFI and the MOCKED actuator
        // type.
        val store = DeviceEntity.Receiver.DualKitReceiver(
            isActiveDevice = false,
            movingBaseController = ControllerEntity(
                serialNumber = "FBA02003",
                endpoint = Endpoint(
                    ipAddress = "192.168.43.101",
                ),
                providerType = EquipmentProviderType.MOVING_BASE,
                connectionType = ConnectionType.WIFI,
                wiredReceiverSerial = "FBC01056",
                actuatorType = ActuatorType.MOCKED,
            ),
            movingRoverController = ControllerEntity(
                serialNumber = "FBC01056",
                endpoint = Endpoint(
                    ipAddress = "192.168.43.104",
                ),
                providerType = EquipmentProviderType.MOVING_ROVER,
                connectionType = ConnectionType.WIFI,
                wiredReceiverSerial = "FBA02003",
                actuatorType = ActuatorType.MOCKED,
            )
        )

        // The built receiver is passed to `upsert` with false as the second argument.
        repository.upsert(store, false)
    }
}
