/*
 * Builds the Epoxy row list for the selected device's details panel from a DevicesLoaded state.
 * buildModels calls four builders in a fixed order, so rows appear in this order: the device card
 * (portrait only), the firmware banner, the connections section, and then the vehicle and advanced
 * sections that fit the device kind. The controller keeps no state of its own apart from
 * isPortrait and the click callbacks, which it passes unchanged to the row models.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.EpoxyDeviceConnectionModel
import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.EpoxyDeviceConnectionModel_
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.VehicleType

/**
 * Each callback is passed to the row type whose click it handles; selectedDeviceClickListener may
 * be null and is passed on as it is.
 */
class DeviceDetailsEpoxyController(
    private val isPortrait: Boolean,
    private val onErrorItemClick: (ConnectionElement) -> Unit,
    private val onNtripItemClick: (ConnectionElement.Ntrip) -> Unit,
    private val onVehicleItemClick: (VehicleProfileElement) -> Unit,
    private val onAdvancesParametersClick: (AdvancesElement) -> Unit,
    private val onFirmwareItemClick: (EspFirmwareUpdateEntity) -> Unit,
    private val onCanCommunicationClick: (ConnectionElement.CanCommunication) -> Unit,
    private val selectedDeviceClickListener: SelectedDeviceClickListener?,
) : TypedEpoxyController<DevicesDashboardState.DevicesLoaded>() {
    // Device card and firmware update banner stick to the top; positions without a model are not sticky
    override fun isStickyHeader(position: Int): Boolean = try {
        adapter.getModelAtPosition(position) is EpoxyDeviceConnectionModel ||
                adapter.getModelAtPosition(position) is FirmwareUpdateEpoxyModel
    } catch (e: Throwable) {
        false
    }

    /**
     * Epoxy expects each id to be unique within one build. Header ids are fixed constants, and row
     * ids come from element data or class names.
     */
    override fun buildModels(data: DevicesDashboardState.DevicesLoaded?) {
        buildDeviceDetailsIfPhone(data)
        buildFirmwareUpdateItemIfExist(data)
        buildConnectionItems(data)
        buildPowerSteerOrDualKitItems(data)
    }

    private fun buildDeviceDetailsIfPhone(data: DevicesDashboardState.DevicesLoaded?) {
        // In landscape, or when the state is null, no device card is added.
        if (isPortrait && data != null) {
            data.selectedDeviceDetails?.let {
                EpoxyDeviceConnectionModel_().apply {
                    id(it.deviceEntity.id)
                    mode(EpoxyDeviceConnectionModel.Mode.PHONE_DETAILS)
                    selectedDeviceClickListener(this@DeviceDetailsEpoxyController.selectedDeviceClickListener)
                    deviceDetails(it)
                    // it is data.selectedDeviceDetails, so this compares that device's id with its
                    // own id.
                    selected(it.deviceEntity.id == data.selectedDeviceDetails.deviceEntity.id)
                }.addTo(this)
            }
        }
    }

    private fun buildFirmwareUpdateItemIfExist(data: DevicesDashboardState.DevicesLoaded?) {
        val selectedDevice = data?.selectedDeviceDetails
        var firmwareUpdate: EspFirmwareUpdateEntity? = null
        // Only a PowerSteerDualKit can supply an update entity, so every other device kind gets no
        // banner.
        if (selectedDevice is DeviceDashboardModel.PowerSteerDualKit) {
            firmwareUpdate = selectedDevice.powerSteerUpdateEntity
        }
        if (firmwareUpdate != null) {
            FirmwareUpdateEpoxyModel_()
                .id(ID_FIRMWARE_UPDATE)
                .powerSteerVersionEntity(firmwareUpdate)
                .onItemClick(onFirmwareItemClick)
                .addTo(this)
        }
    }

    private fun buildConnectionItems(data: DevicesDashboardState.DevicesLoaded?) {
        // The connections header is added before any null checks, so it appears even when nothing
        // is selected.
        DashboardHeaderEpoxyModel_()
            .id(ID_HEADER_CONNECTIONS)
            .iconId(R.drawable.ic_asb_component_internet)
            .textId(R.string.asb_my_equipment_connections)
            .addTo(this)
        data?.selectedDeviceDetails?.let { deviceDashboard ->
            deviceDashboard.deviceDashboardConnection.connectionElements.forEach { connectionItem ->
                ConnectionItemsEpoxyModel_()
                    .id(connectionItem.itemId)
                    .connectionItem(connectionItem)
                    .enabled(deviceDashboard.deviceDashboardConnection.connectionState != ConnectionState.DISABLED)
                    .onErrorItemClick(onErrorItemClick)
                    .onNtripItemClick(onNtripItemClick)
                    .onCanCommunicationItemClick(onCanCommunicationClick)
                    .addTo(this)
            }
        }
    }

    private fun buildPowerSteerOrDualKitItems(data: DevicesDashboardState.DevicesLoaded?) {
        val selectedDevice = data?.selectedDeviceDetails
        if (selectedDevice is DeviceDashboardModel.PowerSteerDualKit) {
            // Vehicle and advanced rows follow the steering controller's own state, not the
            // overall connection state.
            val isDeviceConnected =
                selectedDevice.deviceDashboardConnection.steeringController.connectionState == ConnectionState.CONNECTED

            DashboardHeaderEpoxyModel_()
                .id(ID_HEADER_VEHICLE_PROFILE)
                .iconId(if (selectedDevice.vehicleType == VehicleType.COMBINE) R.drawable.ic_vehicle_setup_combine else R.drawable.ic_vehicle_connection)
                .textId(R.string.asb_my_equipment_component_vehicle_profile)
                .addTo(this)

            selectedDevice.vehicleProfileElements.forEach {
                VehicleProfileEpoxyModel_()
                    .id(getItemId(it))
                    .vehicleProfileElement(it)
                    .available(isDeviceConnected)
                    .onItemClick(onVehicleItemClick)
                    .addTo(this)
            }

            val version = selectedDevice.steeringAdjustmentParameters.algorithmType?.versionNumber
            // A null algorithm type skips the row. Otherwise the row needs a version number at
            // least equal to PURE_PURSUIT_3's, so a version equal to it passes the check.
            if (version != null && version >= AlgorithmType.PURE_PURSUIT_3.versionNumber) {
                val equipmentProviderType =
                    selectedDevice.deviceEntity.controllers.firstOrNull()?.providerType
                if (equipmentProviderType != EquipmentProviderType.STEER_READY) {
                    VehicleProfileEpoxyModel_()
                        .id(selectedDevice.turnAngelCalibration::class.java.simpleName)
                        .vehicleProfileElement(selectedDevice.turnAngelCalibration)
                        .available(isDeviceConnected)
                        .onItemClick(onVehicleItemClick)
                        .addTo(this)
                }
            }

            // The steering calibration row is added only when its element says isShown.
            if (selectedDevice.steeringCalibration.isShown) {
                VehicleProfileEpoxyModel_()
                    .id(selectedDevice.steeringCalibration::class.java.simpleName)
                    .vehicleProfileElement(selectedDevice.steeringCalibration)
                    .available(isDeviceConnected)
                    .onItemClick(onVehicleItemClick)
                    .addTo(this)
            }

            val equipmentProviderType = selectedDevice.deviceEntity.controllers.firstOrNull()?.providerType
            // A STEER_READY provider hides the whole advanced section, header included. As above,
            // a null provider does not hide it.
            if (equipmentProviderType != EquipmentProviderType.STEER_READY) {
                DashboardHeaderEpoxyModel_()
                    .id(ID_HEADER_ADVANCES_PARAMETERS)
                    .iconId(R.drawable.ic_asb_settings_dashboard)
                    .textId(R.string.asb_my_equipment_advances_parameters)
                    .addTo(this)

                selectedDevice.advancesElements.forEach {
                    AdvancesParametersEpoxyModel_()
                        .id(getItemId(it))
                        .advancesElement(it)
                        .available(isDeviceConnected)
                        .onItemClick(onAdvancesParametersClick)
                        .addTo(this)
                }
            }
        } else if (selectedDevice is DeviceDashboardModel.L2Receiver) {
            val equipmentProviderType = selectedDevice.deviceEntity.controllers.firstOrNull()?.providerType
            if (equipmentProviderType == EquipmentProviderType.ASB_L2) {
                // For an L2Receiver, availability is likewise taken from the steering controller's
                // connection state.
                val isDeviceConnected =
                    selectedDevice.deviceDashboardConnection.steeringController.connectionState == ConnectionState.CONNECTED
                // This reuses the vehicle profile header id. The two branches exclude each other,
                // so only one such header is built per pass.
                DashboardHeaderEpoxyModel_()
                    .id(ID_HEADER_VEHICLE_PROFILE)
                    .iconId(if (selectedDevice.vehicleType == VehicleType.COMBINE) R.drawable.ic_vehicle_setup_combine else R.drawable.ic_vehicle_connection)
                    .textId(R.string.asb_my_equipment_component_vehicle_profile)
                    .addTo(this)

                selectedDevice.vehicleProfileElements.forEach {
                    VehicleProfileEpoxyModel_()
                        .id(getItemId(it))
                        .vehicleProfileElement(it)
                        .available(isDeviceConnected)
                        .onItemClick(onVehicleItemClick)
                        .addTo(this)
                }
            }
        }
    }

    /**
     * This gives one id per element class. Kotlin returns null for anonymous classes, and that
     * null is passed to id() as it is.
     */
    private fun getItemId(item: Any): String? = item::class.simpleName

    /**
     * These are fixed ids for rows that appear at most once per build.
     */
    companion object {
        const val ID_FIRMWARE_UPDATE = "firmware_update"
        const val ID_HEADER_CONNECTIONS = "connections_header"
        const val ID_HEADER_ADVANCES_PARAMETERS = "advances_parameters_header"
        const val ID_HEADER_VEHICLE_PROFILE = "vehicle_profile_header"
    }
}
