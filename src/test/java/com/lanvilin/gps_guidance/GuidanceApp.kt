package com.lanvilin.gps_guidance

import android.app.Service
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.location.LocationService
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.task_manager.AppProcess
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What the guidance screens find in a running app besides the process start (AppProcess): a connected ASB, a running recording. */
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

    /**
     * A new track recording, started as the track-parameters screen starts it, on what the first sync brings (the
     * field operation types: a new track's task is of type Other). Returns the recorder service's controller; its start
     * is run by [runStartedServices].
     */
    fun startTrackRecording(): ServiceController<TrackRecorderService> {
        EntityTypesDBHelper.saveEntityTyp(AppProcess.app.contentResolver, EntityType("Other", "Other", "#8BC34A").apply { entityGroup = "FIELD_OPERATION" })
        val (track, _) = AppProcess.recorders()
        TrackRecorderService.startNewTrackRecording(AppProcess.app, 6.0, -1, -1, -1, -1, -1, -1, 0.0, 0.0, false, null,
            false, false, UTurnParam(), kotlin.Pair("", emptyList()), -1, -1)
        return track
    }

    /**
     * Runs the services the app started, as the system does: the given [recorders], and LocationService when a
     * recorder asks it for positions (returned, to be destroyed after the test).
     */
    fun runStartedServices(vararg recorders: ServiceController<out Service>): ServiceController<LocationService>? {
        var location: ServiceController<LocationService>? = null
        while (true) {
            val intent = shadowOf(AppProcess.app).nextStartedService ?: return location
            val recorder = recorders.firstOrNull { it.get().javaClass.name == intent.component?.className }
            when {
                recorder != null -> recorder.withIntent(intent).startCommand(0, 1)
                intent.component?.className == LocationService::class.java.name ->
                    location = Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1)
            }
            idle()
        }
    }

    fun idle(ms: Long = 500) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
}
