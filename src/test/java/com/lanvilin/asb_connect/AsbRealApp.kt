package com.lanvilin.asb_connect

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.selrivel.device.controller.SelrivelControllerService
import org.robolectric.Shadows.shadowOf
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.lanvilin.asb_connect.AsbConnectTestApp.currentScreen
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric

/** The equipment screens on the real Application's Koin graph, started as the other parts start them. */
object AsbRealApp {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** What the system does at process start: run the manifest's startup provider (WorkManager). */
    fun processStart() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
    }

    /** The device link service the app binds (SelrivelControllerService), as the system hands it over. */
    fun deviceService(): SelrivelControllerService {
        val service = Robolectric.buildService(SelrivelControllerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SelrivelControllerService::class.java), service.onBind(Intent()))
        return service
    }

    /** The user's main organization (given by the first sync); equipment rows belong to it. */
    fun mainOrganization() {
        OrganizationDBHelper.saveOrganization(app.contentResolver, OrganizationEntity(7, "Farm", "", true, true, true))
    }

    /** Saves a device as the connection flow does. */
    fun save(device: DeviceEntity) = runBlocking(kotlinx.coroutines.Dispatchers.IO) {
        GlobalContext.get().get<SelrivelDevicesRepository>().upsert(device, false).getOrThrow()
    }

    /** The sidebar's device-connection entry (T SideMenuAdapter). */
    fun openDashboard(): AsbConnectActivity =
        AsbConnectTestApp.launch(NavigationGraph.Dashboard, AsbConnectActivity.ACTIVITY_LOCALE to "en").get()

    inline fun <reified T> AsbConnectActivity.screen(): T = currentScreen() as T
}
