/*
 * Maps device entities onto equipment-settings rows and onto the app's active-device prefs, and
 * rebuilds device entities from those rows. Writes go through upsert, delete and
 * migrateEquipmentToDb, and each is paired with a DocumentChange offered to DocumentSync. Inserts
 * offer a creation change before the row is written. Updates and deletions offer theirs only when
 * the DAO reports a changed row. Reads pair moving rover and base rows into dual-kit receivers and
 * delete unpaired ones as a side effect, then mark as active the device whose provider type and
 * serial match the prefs. setActiveDevice, reset and updateAutosteerStateInPrefs touch only prefs.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.base.asComplete
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.gps_guidance.data.mapper.toControllerEntity
import com.lanvilin.gps_guidance.data.mapper.toEquipmentSettings
import com.lanvilin.gps_guidance.data.mapper.toEquipmentSettingsSync
import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.selrivel.model.ActuatorType
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.user_flow.DemoMode
import mobi.lanvilin.sync.document.DocumentChange

/**
 * Keeps two stores in step: equipment rows in the Room database, each change also offered to
 * DocumentSync, and the active-device choice in lanviLinSettings prefs.
 */
class SelrivelDevicesRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : SelrivelDevicesRepository {

    /**
     * Prefs are written first, outside the transaction, so the device becomes active even if no
     * row is saved. Each controller is matched by name and provider type against a previously
     * installed row. A new controller (id 0, no match) is inserted, and a matched one updates the
     * stored row. A controller with a nonzero id and no match is skipped. The total counts inserts
     * not returning -1 plus update row counts, so two new controllers and one update give 3.
     */
    override suspend fun upsert(
        deviceEntity: DeviceEntity, isRecreateLocationProvider: Boolean
    ): Result<Int> {
        var affectedRows = 0
        val controllers = deviceEntity.controllers
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val settings = getPrefSettings(deviceEntity)
        saveToSettingsToPrefs(settings)

        database.runInTransaction {
            controllers.forEach { controller ->
                val stock = database.getStock(context, controller.serialNumber, controller.providerType)
                // This mapped value serves only as the lookup key for the previous row; the insert
                // and update paths map the controller again themselves.
                val equipmentSettings = controller.toEquipmentSettings(org.foId, stock.id)
                val prevEquipmentSettings = database.equipmentSettingsDao()
                    .getPrevInstalledEquipment(equipmentSettings.name, equipmentSettings.providerType)
                when {
                    controller.id == 0 && prevEquipmentSettings == null -> {
                        // сохраняем новый контроллер
                        if (saveEquipmentSettings(controller, stock, org!!) != -1) affectedRows++
                    }

                    prevEquipmentSettings != null -> {
                        // обновляем ранее сохранённый контроллер
                        val prevController = controller.copy(id = prevEquipmentSettings.id)
                        affectedRows += updateEquipmentSettings(
                            prevController,
                            stock,
                            org!!,
                            prevEquipmentSettings
                        )
                    }
                }
            }
        }

        return success(affectedRows)
    }

    /**
     * Converts the domain connection type to the settings type, renaming ROUTER to WI_FI_ROUTER.
     * It is used only when writing autosteer state to prefs.
     */
    private fun AutosteerConnectionType.toAutosteerDeviceConnectionType(): AutosteerDeviceConnectionType {
        return when (this) {
            AutosteerConnectionType.WI_FI -> AutosteerDeviceConnectionType.WI_FI
            AutosteerConnectionType.ETHERNET -> AutosteerDeviceConnectionType.ETHERNET
            AutosteerConnectionType.ROUTER -> AutosteerDeviceConnectionType.WI_FI_ROUTER
        }
    }

    /**
     * The sync document is built before the insert so that its uri can be stored on the new row.
     * The creation change is offered whatever the insert returns. The DAO result, narrowed to Int,
     * is what upsert compares with -1.
     */
    private fun saveEquipmentSettings(
        controllerEntity: ControllerEntity,
        stock: EquipmentStock,
        org: OrganizationEntity
    ): Int {
        val equipmentSettings = controllerEntity.toEquipmentSettings(getOrg().foId, stock.id)
        val equipmentSettingsSync = equipmentSettings.toEquipmentSettingsSync(org.uri, stock.uri)
        val dc = DocumentChange.creation(equipmentSettingsSync)
        DocumentSync.offer(dc)
        return database.equipmentSettingsDao()
            .insert(equipmentSettings.copy(uri = equipmentSettingsSync.uri))
            .toInt()
    }

    /**
     * The modification starts from the old row's sync form and ends with the new one, so the
     * change carries both states. Ending and offering happen only when the update changed a row.
     * The returned count is added to upsert's total.
     */
    private fun updateEquipmentSettings(
        controllerEntity: ControllerEntity,
        stock: EquipmentStock,
        org: OrganizationEntity,
        oldEquipmentSettings: EquipmentSettings
    ): Int {
        val newEquipmentSettings = controllerEntity.toEquipmentSettings(org.foId, stock.id)
        val dc =
            DocumentChange.startModification(oldEquipmentSettings.toEquipmentSettingsSync(org.uri, stock.uri))

        // Id, uri and both firmware versions come from the stored row, so an update built from a
        // device entity never overwrites them.
        val forUpdate = newEquipmentSettings.copy(
            id = oldEquipmentSettings.id,
            uri = oldEquipmentSettings.uri,
            espFirmwareVersion = oldEquipmentSettings.espFirmwareVersion,
            imuFirmwareVersion = oldEquipmentSettings.imuFirmwareVersion
        )
        val result = database.equipmentSettingsDao().update(forUpdate)
        if (result != 0) {
            dc.endModification(forUpdate.toEquipmentSettingsSync(org.uri, stock.uri))
            DocumentSync.offer(dc)
        }
        return result
    }

    /**
     * Reads the main organization through the content resolver again on every call.
     */
    private fun getOrg(): OrganizationEntity = OrganizationDBHelper.getMainOrganization(context.contentResolver)

    override suspend fun read(specification: ReadSpecification): Result<List<DeviceEntity>> {
        return when (specification) {
            is ReadSpecification.All -> getAllDevices()
            is ReadSpecification.ActiveDevice -> getActiveDevices()
        }
    }

    /**
     * A device is active when its provider type equals the prefs provider type and its name equals
     * the wifi_device_id pref. Because this read also deletes rows, calling read can change the
     * database.
     */
    private fun getAllDevices(): Result<List<DeviceEntity>> {
        val activeWifiDeviceSerial = lanviLinSettings.getPref("wifi_device_id", "__")
        val activeProviderType = lanviLinSettings.getProviderType().toActiveEquipmentProviderType()
        // Rows equal in provider type, IP, name and connection type collapse to the first one
        // returned.
        val allEquipments = database.equipmentSettingsDao().getAllEquipmentSettings()
            .distinctBy {
                listOf(
                    it.providerType,
                    it.connectionIp,
                    it.name,
                    it.connectionType,
                )
            }
        val movingEquipments =
            allEquipments.filter { it.providerType == EquipmentProviderType.MOVING_ROVER || it.providerType == EquipmentProviderType.MOVING_BASE }
        val (rovers, bases) = movingEquipments.partition { it.providerType == EquipmentProviderType.MOVING_ROVER }
        // A rover pairs with a base when each one's kitSerialNumber is the other's name. For
        // example, rover R with kit K pairs with base K with kit R. Only the first such base is
        // used.
        val dualKitReceivers = rovers.mapNotNull { kitRover ->
            val kitBase = bases.find { kitRover.kitSerialNumber == it.name && kitRover.name == it.kitSerialNumber }
            if (kitBase != null) {
                // A dual kit can be active only through its rover, because the prefs provider type
                // never maps to MOVING_BASE.
                DeviceEntity.Receiver.DualKitReceiver(
                    isActiveDevice = activeProviderType == kitRover.providerType && activeWifiDeviceSerial == kitRover.name,
                    movingBaseController = kitBase.toControllerEntity(),
                    movingRoverController = kitRover.toControllerEntity()
                )
            } else {
                // An unpaired rover is dropped from the result here and its row is deleted below.
                null
            }
        }
        val receivers = allEquipments
            .filterNot { it.providerType == EquipmentProviderType.MOVING_ROVER || it.providerType == EquipmentProviderType.MOVING_BASE }
            .map { equipment ->
                val isActive =
                    activeProviderType == equipment.providerType && activeWifiDeviceSerial == equipment.name
                // Every AUTOSTEER row receives the same connection type read from prefs, not a
                // per-device value. Any other non-moving provider type becomes a SelriVelReceiver.
                when (equipment.providerType) {
                    EquipmentProviderType.AUTOSTEER -> {
                        DeviceEntity.AutoSteerEcu(
                            isActiveDevice = isActive,
                            controllerEntity = equipment.toControllerEntity(),
                            connectionType = getDomainDeviceConnectionType(),
                        )
                    }

                    else -> DeviceEntity.Receiver.SelriVelReceiver(
                        isActiveDevice = isActive,
                        controllerEntity = equipment.toControllerEntity()
                    )
                }
            }

        // удаляем rover и base, для которых не нашлось пары
        val obsoleteReceivers = (rovers.filter { kitRover -> dualKitReceivers.none { it.movingRoverController.id == kitRover.id } }
                + bases.filter { kitBase -> dualKitReceivers.none { it.movingBaseController.id == kitBase.id } })
        // The deletion's Result is not checked, and a deletion change is offered for each removed
        // row.
        deleteControllers(obsoleteReceivers.map { it.toControllerEntity() })
        // Dual kits come first in the list, followed by the other devices in row order.
        return success(dualKitReceivers + receivers)
    }

    /**
     * If the stored value is null, or reading it throws, the result falls back to WI_FI.
     */
    private fun getDomainDeviceConnectionType(): AutosteerConnectionType {
        return runCatching {
            when (lanviLinSettings.getAutosteerDeviceConnectionType()) {
                null, AutosteerDeviceConnectionType.WI_FI -> AutosteerConnectionType.WI_FI
                AutosteerDeviceConnectionType.ETHERNET -> AutosteerConnectionType.ETHERNET
                AutosteerDeviceConnectionType.WI_FI_ROUTER -> AutosteerConnectionType.ROUTER
            }
        }
            .getOrElse { AutosteerConnectionType.WI_FI }
    }

    /**
     * Maps each prefs provider type to the equipment type of the same name. The when covers every
     * provider type, so adding one requires a branch here.
     */
    private fun LocationProvider.ProviderType.toActiveEquipmentProviderType(): EquipmentProviderType {
        return when (this) {
            LocationProvider.ProviderType.INTERNAL -> EquipmentProviderType.INTERNAL
            LocationProvider.ProviderType.EXTERNAL_BT -> EquipmentProviderType.EXTERNAL_BT
            LocationProvider.ProviderType.EXTERNAL_SOCKET -> EquipmentProviderType.EXTERNAL_SOCKET
            LocationProvider.ProviderType.AUTOSTEER -> EquipmentProviderType.AUTOSTEER
            LocationProvider.ProviderType.DEMO -> EquipmentProviderType.DEMO
            LocationProvider.ProviderType.DEMO_GPX -> EquipmentProviderType.DEMO_GPX
            LocationProvider.ProviderType.DEMO_SENSOR -> EquipmentProviderType.DEMO_SENSOR
            LocationProvider.ProviderType.ASB -> EquipmentProviderType.ASB
            LocationProvider.ProviderType.ASB_L2 -> EquipmentProviderType.ASB_L2
            LocationProvider.ProviderType.MOVING_ROVER -> EquipmentProviderType.MOVING_ROVER
            LocationProvider.ProviderType.STEER_READY -> EquipmentProviderType.STEER_READY
            LocationProvider.ProviderType.MOCK -> EquipmentProviderType.MOCK
        }
    }

    /**
     * Returns a one-element list holding the first active device. If none is active, first throws
     * and runCatching turns that into a failed Result rather than an empty list. A failure from
     * getAllDevices is returned unchanged.
     */
    private fun getActiveDevices(): Result<List<DeviceEntity>> {
        val result: Result<List<DeviceEntity>> = getAllDevices()
        return if (result.isSuccess) {
            runCatching { listOf(result.getOrThrow().first { it.isActiveDevice }) }
        } else {
            result
        }
    }

    /**
     * Each row is reloaded by id so that the deletion and its sync document use the stored values.
     * Counts are summed inside one transaction, so deleting two existing rows gives 2.
     */
    private fun deleteControllers(controllers: List<ControllerEntity>): Result<Int> {
        var affectedRows = 0
        database.runInTransaction {
            controllers.forEach {
                val equipmentSettings = database.equipmentSettingsDao().getSettingsById(it.id)
                val result = database.equipmentSettingsDao().delete(equipmentSettings)
                if (result != 0) {
                    val dc = DocumentChange.deletion(
                        equipmentSettings.toEquipmentSettingsSync("", ""),
                    )
                    DocumentSync.offer(dc)
                }
                affectedRows += result
            }
        }
        return success(affectedRows)
    }

    /**
     * Prefs reset only for the active device, and autosteer prefs are cleared for any autosteer
     * device, whether or not it is active. The rows of all its controllers are deleted after that.
     */
    override suspend fun delete(device: DeviceEntity): Result<Int> {
        if (device.isActiveDevice) {
            deleteFromPref()
        }
        if (device is DeviceEntity.AutoSteerEcu) {
            clearAutosteerFromPref()
        }
        return deleteControllers(device.controllers)
    }

    /**
     * Provider type falls back to INTERNAL only when AUTOSTEER is the current one, so deleting an
     * inactive autosteer leaves another active source in place. The connection type is reset to
     * WI_FI_ROUTER, and the SSID, first-connected and simulation flags are cleared.
     */
    private fun clearAutosteerFromPref() {
        if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.AUTOSTEER) {
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.INTERNAL)
        }
        lanviLinSettings.setAutosteerFirstConnected(false)
        lanviLinSettings.setAutosteerDeviceConnectionType(
            AutosteerDeviceConnectionType.WI_FI_ROUTER,
        )
        lanviLinSettings.setAutosteerSsid("")
        lanviLinSettings.setDeviceSimulationModeStatus(false)
    }

    /**
     * Only the active-device prefs are reset. No equipment row is deleted.
     */
    override suspend fun reset(): Complete {
        deleteFromPref()
        return Unit.asComplete()
    }

    /**
     * When enabling, the SSID and host follow the device. When disabling, the SSID is cleared but
     * the stored host is kept. The host pref is written only when its value changes.
     */
    override suspend fun updateAutosteerStateInPrefs(
        deviceEntity: DeviceEntity.AutoSteerEcu,
        enable: Boolean
    ): Complete {
        lanviLinSettings.setAutosteerEnabled(enable)
        lanviLinSettings.setAutosteerDeviceConnectionType(deviceEntity.connectionType.toAutosteerDeviceConnectionType())
        val deviceSSID: String? = if (enable) deviceEntity.controllerEntity.ssid else ""
        lanviLinSettings.setAutosteerSsid(deviceSSID)
        val currentHost = lanviLinSettings.getAutosteerHost()
        val deviceHost: String? =
            if (enable) deviceEntity.controllerEntity.ipAddress else currentHost
        if (deviceHost != currentHost) {
            lanviLinSettings.setAutosteerHost(deviceHost)
        }
        return Complete()
    }

    /**
     * Only prefs change and no row is written, so the device need not be stored in the database.
     */
    override suspend fun setActiveDevice(deviceEntity: DeviceEntity): Complete {
        val settings = getPrefSettings(deviceEntity)
        saveToSettingsToPrefs(settings)
        return Complete("Complete setting device active: $deviceEntity")
    }

    /**
     * In demo mode, the provider type is applied through DemoMode.exitDemo instead of a direct
     * set. GPS_SOURCE_ITEM_TYPE is read only after that step. Autosteer is enabled exactly when
     * the new provider is AUTOSTEER.
     */
    private fun saveToSettingsToPrefs(settings: PrefsSettings) {
        lanviLinSettings.setPref("wifi_device_enable", true)
        lanviLinSettings.setPref("wifi_device_ip", settings.deviceIp)
        lanviLinSettings.setPref("wifi_device_port", settings.devicePort.toString())
        lanviLinSettings.setPref("wifi_device_id", settings.deviceSerialNumber)
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(
                lanviLinApplication.getInstance(), settings.providerType
            )
        } else {
            lanviLinSettings.setProviderType(settings.providerType)
        }
        lanviLinSettings.setPref(
            "GPS_SOURCE_ITEM_TYPE", lanviLinSettings.getGpsSourceNameByProviderType()
        )
        lanviLinSettings.setAutosteerEnabled(settings.providerType == LocationProvider.ProviderType.AUTOSTEER)
    }

    /**
     * Switches back to the internal source. It clears the Bluetooth device, disables the wifi
     * device, sets the GPS device setting to -1 and clears the stored BT address. In demo mode,
     * INTERNAL is applied through DemoMode.
     */
    private fun deleteFromPref() {
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", "INTERNAL")
        lanviLinSettings.clearGpsBtDevice()
        lanviLinSettings.setPref("wifi_device_enable", false)
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, "GPS device", -1)
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, "gps_bt_address", "")
        val providerType = LocationProvider.ProviderType.INTERNAL
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), providerType)
        } else {
            lanviLinSettings.setProviderType(providerType)
        }
        lanviLinSettings.setAutosteerEnabled(false)
        lanviLinSettings.setDeviceSimulationModeStatus(false)
    }

    /**
     * Provider types convert by name with valueOf, which throws IllegalArgumentException when no
     * provider type has the same name; MOVING_BASE is one such name. Dual kits always use the
     * rover's endpoint and serial with MOVING_ROVER, which matches how getAllDevices marks them
     * active.
     */
    private fun getPrefSettings(deviceEntity: DeviceEntity): PrefsSettings = with(deviceEntity) {
        when (deviceEntity) {
            is DeviceEntity.Receiver.SelriVelReceiver -> PrefsSettings(
                deviceEntity.controllerEntity.id,
                deviceEntity.controllerEntity.endpoint.ipAddress,
                deviceEntity.controllerEntity.endpoint.port,
                deviceEntity.controllerEntity.serialNumber,
                LocationProvider.ProviderType.valueOf(deviceEntity.controllerEntity.providerType.name)
            )

            is DeviceEntity.AutoSteerEcu -> PrefsSettings(
                deviceEntity.controllerEntity.id,
                deviceEntity.controllerEntity.endpoint.ipAddress,
                deviceEntity.controllerEntity.endpoint.port,
                deviceEntity.controllerEntity.serialNumber,
                LocationProvider.ProviderType.valueOf(deviceEntity.controllerEntity.providerType.name),
                deviceEntity.controllerEntity.ssid.orEmpty()
            )

            is DeviceEntity.Receiver.DualKitReceiver -> PrefsSettings(
                deviceEntity.movingRoverController.id,
                deviceEntity.movingRoverController.endpoint.ipAddress,
                deviceEntity.movingRoverController.endpoint.port,
                deviceEntity.movingRoverController.serialNumber,
                LocationProvider.ProviderType.MOVING_ROVER
            )
        }
    }

    /**
     * Acts only when the prefs provider is ASB or ASB_L2 and no row exists for the wifi_device_id
     * serial. It then builds a WIFI controller with an SDU actuator from the prefs endpoint and
     * inserts it. Otherwise it returns -1, so a repeated call after a successful migration returns
     * -1.
     */
    override suspend fun migrateEquipmentToDb(): Result<Int> {
        val providerType = lanviLinSettings.getProviderType()
        if (providerType == LocationProvider.ProviderType.ASB_L2 || providerType == LocationProvider.ProviderType.ASB) {
            val prefWifiDeviceId = lanviLinSettings.getPref("wifi_device_id", "")
            val equipmentSettingsDao = database.equipmentSettingsDao()
            if (equipmentSettingsDao.getBySerialNumber(prefWifiDeviceId!!) == null) {
                val controllerEntity = ControllerEntity(
                    0,
                    prefWifiDeviceId,
                    Endpoint(lanviLinSettings.getWifiDeviceIpAddress(), lanviLinSettings.getWifiDevicePortIntValue()),
                    EquipmentProviderType.valueOf(providerType.name),
                    ConnectionType.WIFI,
                    actuatorType = ActuatorType.SDU
                )
                val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
                val stock = database.getStock(context, controllerEntity.serialNumber, controllerEntity.providerType)
                val saveResult = saveEquipmentSettings(controllerEntity, stock, org!!)
                return Result.success(saveResult)
            }
        }
        return Result.success(-1)
    }


    /**
     * Carries the values saveToSettingsToPrefs writes; instances are built by getPrefSettings from
     * a device entity.
     */
    private data class PrefsSettings(
        val leadingControllerId: Int,
        val deviceIp: String,
        val devicePort: Int,
        val deviceSerialNumber: String,
        val providerType: LocationProvider.ProviderType,
        val deviceSsid: String = ""
    )

}
