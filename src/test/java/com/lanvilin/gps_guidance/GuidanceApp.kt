package com.lanvilin.gps_guidance

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * What the system does for the guidance screens: runs the manifest's startup provider at process
 * start (WorkManager) and hands the binders of the app's running recorder services to bindService.
 */
object GuidanceApp {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun processStart() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
    }

    /** Creates the real service and lets bindService reach its binder. */
    fun <T : Service> service(cls: Class<T>): ServiceController<T> {
        val intent = Intent(app, cls)
        val controller = Robolectric.buildService(cls, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, cls), controller.get().onBind(intent)
        )
        return controller
    }

    fun recorders() = service(TrackRecorderService::class.java) to service(FieldRecorderService::class.java)

    /**
     * The signed-in farm (first sync) with its saved, active ASB receiver [device], connected through the app's
     * AsbReceiverConnector (SelrivelControllerService bound as the system binds it). Returns the service.
     */
    fun connectActiveAsb(device: com.selrivel.standin.SelrivelDeviceStandIn): com.selrivel.device.controller.SelrivelControllerService {
        com.selrivel.selrivel_sdk.data.device.SelrivelClient.devicePort = device.httpPort
        val service = Robolectric.buildService(com.selrivel.device.controller.SelrivelControllerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service.javaClass), service.onBind(Intent()))
        val farm = com.alvorix.lanvilin.objects.response.OrganizationEntity().apply { name = "Farm" }
        val orgId = com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper.saveOrganization(app.contentResolver, farm).lastPathSegment!!.toInt()
        com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper.saveMainOrganizationID(app.contentResolver, orgId)
        val receiver = com.lanvilin.domain.entity.device.DeviceEntity.Receiver.SelriVelReceiver(
            isActiveDevice = true,
            controllerEntity = com.lanvilin.domain.entity.device.ControllerEntity(
                serialNumber = device.deviceId, endpoint = com.lanvilin.domain.entity.Endpoint("127.0.0.1"),
                providerType = com.lanvilin.domain.entity.device.EquipmentProviderType.ASB,
                connectionType = com.lanvilin.domain.entity.device.ConnectionType.WIFI,
            ),
        )
        val koin = org.koin.core.context.GlobalContext.get()
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) {
            koin.get<com.lanvilin.domain.repository.SelrivelDevicesRepository>().upsert(receiver, false)
        }
        koin.get<com.lanvilin.domain.repository.connect.AsbReceiverConnector>().connect(receiver, force = true, reconnectOnError = true, attempts = 1)
        check(waitFor(20_000) { service.getControllerById(device.deviceId) != null }) { "ASB not connected" }
        return service
    }

    fun idle(ms: Long = 500) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }
}
