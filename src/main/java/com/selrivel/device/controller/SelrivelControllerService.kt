/*
 * Keeps a set of device controllers keyed by serial number inside a foreground service and mirrors
 * that set in one ongoing notification. Clients change the set either through start intents
 * handled in onStartCommand or directly through the binder's add and remove methods. Every change
 * replaces the map held in a StateFlow. The collector started in init reacts to each new map by
 * reposting the notification and restarting a combined observer over every controller's state.
 * That observer reposts the notification whenever any controller's state changes.
 */
package com.selrivel.device.controller

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.selrivel.device.controller.notification.NotificationUtils
import com.selrivel.selrivel_sdk.SelrivelController
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.yield

class SelrivelControllerService : Service() {

    /**
     * Runs the collector of the controller map for the service's whole life and is cancelled in
     * onDestroy.
     */
    private val internalStateScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Parent of the per-map state observer, kept separately so its children can be cancelled on
     * each map change without stopping the scope itself.
     */
    private val controllersStateJob: CompletableJob = SupervisorJob()
    private val controllersStateScope = CoroutineScope(Dispatchers.Main + controllersStateJob)

    private val binder = ControllerBinder()

    private val notificationManager: NotificationManagerCompat by lazy {
        NotificationUtils.createNotificationManager(this)
    }

    private val notificationBuilder: NotificationCompat.Builder by lazy {
        NotificationUtils.createNotification(this)
    }

    /**
     * Always replaced with a new map copy and never mutated in place, so each add or remove emits.
     * Removing an unknown serial yields an equal map, which StateFlow does not re-emit.
     */
    private val controllersStateFlow: MutableStateFlow<Map<String, SelrivelController>> =
        MutableStateFlow(emptyMap())
    private val controllersMap: Map<String, SelrivelController>
        get() = controllersStateFlow.value

    private var clientInfo: String? = null

    /**
     * Returns the earliest added controller still present, because toMutableMap keeps insertion
     * order, or null when none exist.
     */
    @Deprecated("Use method getControllerById()")
    val deviceController: SelrivelController?
        get() = controllersMap.values.firstOrNull()

    fun getControllerById(serialNumber: String): SelrivelController? {
        return controllersMap[serialNumber]
    }

    /**
     * Returns the existing controller unchanged if the serial is already present, so repeated
     * calls with a different IP or type do not replace it.
     */
    fun addDevice(
        deviceIp: String,
        serialNumber: String,
        deviceType: DeviceType,
    ): SelrivelController {
        val existing = controllersMap[serialNumber]
        if (existing != null) {
            return existing
        }

        val newController = SelrivelController(deviceIp, serialNumber, deviceType, clientInfo ?: DEFAULT_CLIENT_INFO)
        controllersStateFlow.value = controllersMap.toMutableMap().apply {
            put(serialNumber, newController)
        }
        return newController
    }

    @SuppressLint("CheckResult")
    fun removeDevice(serialNumber: String) {
        // A missing serial makes this a no-op apart from writing an equal map.
        val controller = controllersMap[serialNumber]
        controller?.disconnect()
        controllersStateFlow.value = controllersMap.toMutableMap().apply {
            remove(serialNumber)
        }
    }

    /**
     * Promotes the service to the foreground at creation, which a service launched through
     * startForegroundService must do soon after starting. Reusing the same notification id means
     * later notify calls replace this notification rather than adding new ones.
     */
    @Suppress("MissingPermission")
    override fun onCreate() {
        val notification =
            NotificationUtils.getContentText(baseContext, notificationBuilder, controllersMap.values.toList()).build()
        notificationManager.notify(2187, notification)
        ServiceCompat.startForeground(
            this,
            2187,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE,
        )
    }

    @SuppressLint("CheckResult")
    @Suppress("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Overwritten on every start command, so an intent without this extra resets it to null
        // and later controllers fall back to DEFAULT_CLIENT_INFO.
        clientInfo = intent?.getStringExtra(ARG_SELRIVEL_CLIENT_INFO)
        val sn = intent?.getStringExtra("com.selrivel.device.controller:SerialNumber")

        // Connect and Disconnect act only on controllers already in the map, and an unknown or
        // absent serial is ignored.
        when (intent?.action) {
            "com.selrivel.device.controller:Disconnect" -> sn?.let {
                controllersMap[sn]?.disconnect()
            }

            "com.selrivel.device.controller:Connect" -> sn?.let {
                controllersMap[sn]?.connect()
            }

            ACTION_START_CONTROLLER -> intent?.let { createController(it) }
        }
        // The system does not recreate the service with this intent if it kills the process.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    @Suppress("MissingPermission")
    override fun onDestroy() {
        // The scopes are cancelled before the disconnects, so state changes those disconnects
        // cause can no longer repost the notification after cancelAll.
        internalStateScope.cancel()
        controllersStateScope.cancel()
        controllersMap.values.forEach {
            it.disconnect()
        }
        notificationManager.cancelAll()
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    /**
     * All four extras must be present, client info included, or the intent only has its extras
     * cleared. A serial already in the map reconnects that controller with the new IP and type
     * instead of adding a second one.
     */
    private fun createController(intent: Intent) {
        if (intent.hasExtra(ARG_SELRIVEL_DEVICE_IP)
            && intent.hasExtra(ARG_SELRIVEL_DEVICE_ID)
            && intent.hasExtra(ARG_SELRIVEL_DEVICE_TYPE)
            && intent.hasExtra(ARG_SELRIVEL_CLIENT_INFO)
        ) {
            val deviceIp = intent.getStringExtra(ARG_SELRIVEL_DEVICE_IP)
            val serialNumber = intent.getStringExtra(ARG_SELRIVEL_DEVICE_ID)
            // getIntExtra falls back to the POWERSTEER value when the extra is not stored as an
            // int.
            val deviceType = DeviceType.valueOf(
                intent.getIntExtra(
                    ARG_SELRIVEL_DEVICE_TYPE,
                    DeviceType.POWERSTEER.toInt(),
                ),
            )

            if (!deviceIp.isNullOrBlank() && !serialNumber.isNullOrBlank()) {
                if (controllersMap[serialNumber] != null) {
                    controllersMap[serialNumber]?.reconnect(deviceIp, serialNumber, deviceType)
                } else {
                    controllersStateFlow.value = controllersMap.toMutableMap().apply {
                        put(
                            serialNumber,
                            SelrivelController(deviceIp, serialNumber, deviceType, clientInfo ?: DEFAULT_CLIENT_INFO),
                        )
                    }
                }
            }
        }

        // Runs whether or not a controller was created or reconnected.
        intent.extras?.clear()
    }

    /**
     * Each new map cancels the observer built for the previous list, so only one combined state
     * observer runs at a time and it always covers the current controllers.
     */
    init {
        controllersStateFlow
            .onEach { controllersMap ->
                controllersStateJob.cancelChildren()
                val controllers = controllersMap.values.toList()
                notifyControllersChanged(controllers)
                startControllersStateObserving(controllers)
            }
            .launchIn(internalStateScope)
    }

    @Suppress("MissingPermission")
    private fun notifyControllersChanged(controllers: List<SelrivelController>) {
        // Actions are cleared before the content is rebuilt for the given controllers, so actions
        // from an earlier build are not carried over.
        val builder = notificationBuilder.clearActions()
        NotificationUtils.getContentText(baseContext, builder, controllers)
        notificationManager.notify(2187, builder.build())
    }

    /**
     * combine emits after every controller's state flow has emitted at least once, and then again
     * on any later change.
     */
    private fun startControllersStateObserving(controllers: List<SelrivelController>) {
        val allControllersState = controllers.map { it.state }
        combine(allControllersState) { it }
            .onEach {
                // Suspends once on the main dispatcher and checks for cancellation, so an observer
                // cancelled by a newer map skips posting a stale list.
                yield()
                notifyControllersChanged(controllers)
            }
            .launchIn(controllersStateScope)
    }

    /**
     * Looks for a running service whose class name matches this class.
     */
    private fun isServiceRunning(): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager? ?: return false
        @Suppress("DEPRECATION")
        for (service in manager.getRunningServices(Int.MAX_VALUE) ?: return false) {
            if (javaClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Binder for [SelrivelControllerService] - returned in the [ServiceConnection]'s [onServiceConnected] callback.
     */
    inner class ControllerBinder : Binder() {
        /**
         * Gives bound clients direct access to the service instance, which only works for clients
         * in the same process.
         */
        val service: SelrivelControllerService
            get() = this@SelrivelControllerService
    }

    companion object {

        private const val ACTION_START_CONTROLLER = "action_selrivel.start_controller"

        private const val ARG_SELRIVEL_DEVICE_IP = "arg_selrivel.device_ip"
        private const val ARG_SELRIVEL_DEVICE_ID = "arg_selrivel.device_id"
        private const val ARG_SELRIVEL_DEVICE_TYPE = "arg_selrivel.device_type"
        private const val ARG_SELRIVEL_CLIENT_INFO = "arg_selrivel.client_info"

        private const val DEFAULT_CLIENT_INFO = "Unknown"

        /**
         * Builds an intent whose action routes to createController when it is delivered to
         * onStartCommand.
         */
        fun getIntentForStartController(
            context: Context,
            deviceIp: String,
            deviceId: String,
            deviceType: DeviceType = DeviceType.POWERSTEER,
            clientInfo: String = DEFAULT_CLIENT_INFO,
        ) =
            Intent(context, SelrivelControllerService::class.java).apply {
                action = ACTION_START_CONTROLLER
                putExtra(ARG_SELRIVEL_DEVICE_IP, deviceIp)
                putExtra(ARG_SELRIVEL_DEVICE_ID, deviceId)
                putExtra(ARG_SELRIVEL_DEVICE_TYPE, deviceType.toInt())
                putExtra(ARG_SELRIVEL_CLIENT_INFO, clientInfo)
            }

        /**
         * Startup service and bind for controller
         *
         * @param context Host context
         * @param connection ServiceConnection for listen system changes and receive service binder
         * @param intent [Intent] used to start and bind the service, a plain service intent by default
         */
        fun startAndBindService(
            context: Context,
            connection: ServiceConnection,
            intent: Intent = Intent(context, SelrivelControllerService::class.java),
        ) {
            // Starts the service before binding it so it stays running after clients unbind, and
            // BIND_AUTO_CREATE still creates it if it is not yet running.
            ContextCompat.startForegroundService(context, intent)
            context.bindService(intent, connection, BIND_AUTO_CREATE)
        }

        /**
         * Startup service and bind for controller
         *
         * @param context Host context
         * @param connection ServiceConnection for listen system changes and receive service binder
         * @param clientInfo Client description passed to the service
         */
        fun startAndBindService(context: Context, connection: ServiceConnection, clientInfo: String) {
            // The intent has no action, so onStartCommand only records the client info and starts
            // no controller.
            val intent = Intent(context, SelrivelControllerService::class.java).apply {
                putExtra(ARG_SELRIVEL_CLIENT_INFO, clientInfo)
            }
            startAndBindService(context, connection, intent)
        }
    }
}
