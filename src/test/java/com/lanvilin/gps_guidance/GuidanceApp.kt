package com.lanvilin.gps_guidance

import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.task_manager.AppProcess
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What the guidance screens find in a running app besides the process start (AppProcess): a connected ASB. */
object GuidanceApp {

    /**
     * The signed-in farm (first sync) with its saved, active ASB receiver [device], connected through the app's
     * AsbReceiverConnector (SelrivelControllerService bound as the system binds it). Returns the service.
     */
    fun connectActiveAsb(device: com.selrivel.standin.SelrivelDeviceStandIn): com.selrivel.device.controller.SelrivelControllerService {
        com.selrivel.selrivel_sdk.data.device.SelrivelClient.devicePort = device.httpPort
        val service = AsbRealApp.deviceService()
        val farm = com.alvorix.lanvilin.objects.response.OrganizationEntity().apply { name = "Farm" }
        val orgId = com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper.saveOrganization(AppProcess.app.contentResolver, farm).lastPathSegment!!.toInt()
        com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper.saveMainOrganizationID(AppProcess.app.contentResolver, orgId)
        val receiver = com.lanvilin.domain.entity.device.DeviceEntity.Receiver.SelriVelReceiver(
            isActiveDevice = true,
            controllerEntity = com.lanvilin.domain.entity.device.ControllerEntity(
                serialNumber = device.deviceId, endpoint = com.lanvilin.domain.entity.Endpoint("127.0.0.1"),
                providerType = com.lanvilin.domain.entity.device.EquipmentProviderType.ASB,
                connectionType = com.lanvilin.domain.entity.device.ConnectionType.WIFI,
            ),
        )
        val koin = org.koin.core.context.GlobalContext.get()
        AsbRealApp.save(receiver)
        koin.get<com.lanvilin.domain.repository.connect.AsbReceiverConnector>().connect(receiver, force = true, reconnectOnError = true, attempts = 1)
        check(AppProcess.waitFor(20_000) { service.getControllerById(device.deviceId) != null }) { "ASB not connected" }
        return service
    }

    fun idle(ms: Long = 500) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
}
