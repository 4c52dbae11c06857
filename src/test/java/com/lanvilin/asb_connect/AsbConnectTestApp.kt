package com.lanvilin.asb_connect

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.data.DataKoinModule
import com.lanvilin.data.ntrip_providers.SpatiaDbNtripProvidersDataSource
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.DomainKoinModule
import com.lanvilin.domain.common.OnConnectionChangeListener
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.statistics.StatisticsLogger
import com.lanvilin.statistics.duration.DurationTracker
import com.lanvilin.statistics.duration.StatisticEventDurationTracker
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.statistics.error.StatisticErrorState
import java.lang.reflect.Proxy
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * What the app's Koin start gives the equipment screens (gps_guidance startApplicationKoin): the
 * real Domain, Constants and Data modules, with the bindings of the app modules that are not built
 * yet (device list, statistics, logger, external screens) given here.
 */
object AsbConnectTestApp {

    /** The saved devices, as the device list repository of the app gives them. */
    class Devices(var all: List<DeviceEntity> = emptyList()) : SelrivelDevicesRepository {
        val active: DeviceEntity? get() = all.firstOrNull { it.isActiveDevice }
        override suspend fun read(specification: ReadSpecification) = Result.success(
            if (specification is ReadSpecification.ActiveDevice) listOfNotNull(active) else all
        )
        override suspend fun reset(): Complete = Complete()
        override suspend fun upsert(deviceEntity: DeviceEntity, isRecreateLocationProvider: Boolean) =
            Result.success(1).also { all = all.filter { it.id != deviceEntity.id } + deviceEntity }
        override suspend fun delete(device: DeviceEntity) =
            Result.success(1).also { all = all.filter { it.id != device.id } }
        override suspend fun setActiveDevice(deviceEntity: DeviceEntity): Complete = Complete()
        override suspend fun updateAutosteerStateInPrefs(deviceEntity: DeviceEntity.AutoSteerEcu, enable: Boolean): Complete = Complete()
        override suspend fun migrateEquipmentToDb() = Result.success(0)
    }

    class Events : StatisticsLogger {
        val logged = mutableListOf<StatisticsData>()
        override fun log(statisticsData: StatisticsData) {
            logged += statisticsData
        }
    }

    class Navigator : ExternalNavigator {
        val opened = mutableListOf<String>()
        override fun navToAutoSteerScreen(activity: android.app.Activity, screenKey: String) {
            opened += "autosteer:$screenKey"
        }
        override fun navToNavigation(activity: android.app.Activity) {
            opened += "navigation"
        }
        override fun navToSubscriptionActivity(activity: android.app.Activity, fromNavigation: Boolean) {
            opened += "subscription:$fromNavigation"
        }
    }

    inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        error("not used: ${method.name}")
    } as T

    fun receiver(serial: String = "SV00000001", type: EquipmentProviderType = EquipmentProviderType.ASB, active: Boolean = true) =
        DeviceEntity.Receiver.SelriVelReceiver(
            isActiveDevice = active,
            controllerEntity = ControllerEntity(
                serialNumber = serial, endpoint = Endpoint("127.0.0.1"), providerType = type, connectionType = ConnectionType.WIFI,
            ),
        )

    class Centimeters : LengthConverter {
        override val systemLengthUnits = LengthUnits.CENTIMETERS
        override fun fromMeterToSystemValue(meter: Double) = meter * 100
        override fun fromSystemValueToMeter(value: Double) = value / 100
    }

    lateinit var database: SelriVelSpatiaDatabase

    fun start(devices: Devices, events: Events = Events(), navigator: ExternalNavigator = Navigator(), vararg screens: Module) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        database = Room.inMemoryDatabaseBuilder(app, SelriVelSpatiaDatabase::class.java).allowMainThreadQueries().build()
        // The app's Application has started its own Koin graph: this test's graph replaces it.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(
                listOf(
                    DomainKoinModule.parentModule,
                    ConstantsModule.module,
                    DataKoinModule.parentModule,
                    module {
                        single<SelrivelDevicesRepository> { devices }
                        single<StatisticsLogger> { events }
                        single<ErrorState> { StatisticErrorState() }
                        factory<DurationTracker> { StatisticEventDurationTracker() }
                        single<ExternalNavigator> { navigator }
                        single<LengthConverter> { Centimeters() }
                        single<DynamicLogger> { unused() }
                        single<ASBInstallationRepository> { unused() }
                        single<LanvilinSettings> { unused() }
                        single<SpatiaDbNtripProvidersDataSource> { unused() }
                        single<OnConnectionChangeListener> { unused() }
                        single { database }
                    },
                ) + screens
            )
        }
    }

    /** Starts the activity the way the other parts do: an explicit intent with the graph under "type". */
    fun launch(graph: Parcelable?, vararg extras: Pair<String, Any>): ActivityController<AsbConnectActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AsbConnectActivity::class.java)
        if (graph != null) intent.putExtra(AsbConnectActivity.KEY_TYPE, graph)
        extras.forEach { (key, value) ->
            when (value) {
                is Int -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
            }
        }
        return Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup()
    }

    /** A plain app screen to show dialogs over (the map screen of gps_guidance in the app). */
    fun hostActivity(): androidx.appcompat.app.AppCompatActivity {
        val controller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get()
    }

    /** The screen shown in the activity's navigation host. */
    fun AsbConnectActivity.currentScreen(): Fragment? {
        idle()
        val host = supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.lastOrNull()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Turns the main looper until [done] or the time runs out (device calls run on IO threads). */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (done()) return true
            Thread.sleep(10)
        }
        idle()
        return done()
    }
}
