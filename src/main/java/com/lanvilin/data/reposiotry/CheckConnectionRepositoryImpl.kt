/*
 * Reports whether a ping through PingService succeeds and what kind of network the device is on,
 * either once or as endless polling flows. checkConnection combines the ping outcome with
 * getNetworkType into one NetworkConnectionEntity. The two observe methods repeat those single
 * checks until the collector cancels.
 */
package com.lanvilin.data.reposiotry

import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.lanvilin.data.network.PingService
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.NetworkConnectionEntity
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.repository.CheckConnectionRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.yield

class CheckConnectionRepositoryImpl(
    private val context: Context,
    private val wifiManager: WifiManager,
    private val pingService: PingService,
) : CheckConnectionRepository {

    override suspend fun checkConnection(): Result<NetworkConnectionEntity> {
        // Any Throwable from the ping is treated as not connected instead of being passed on, so a
        // ping failure still yields an entity.
        val isConnectionSuccess = try {
            pingService.checkConnection().isSuccessful
        } catch (error: Throwable) {
            false
        }
        return NetworkConnectionEntity(isConnectionSuccess, getNetworkType()).success()
    }

    override suspend fun getNetworkType(): NetworkType {
        val wifiInfo = wifiManager.connectionInfo
        // Order matters: an enabled hotspot is reported even while Wi-Fi is also associated, and
        // Wi-Fi counts only once the supplicant state is COMPLETED.
        return when {
            isHotspotEnable() -> NetworkType.Hotspot("Hotspot")
            wifiInfo.supplicantState == SupplicantState.COMPLETED -> {
                NetworkType.Wifi(wifiInfo.ssid)
            }
            else -> NetworkType.Unknown
        }
    }

    override fun observeCheckConnection(): Flow<Result<NetworkConnectionEntity>> = flow {
        while (true) {
            // yield gives cancellation a check point before each ping, and the loop ends only when
            // the collector cancels; checks repeat every CHECK_DELAY, 5000 ms.
            yield()
            emit(checkConnection())
            delay(CHECK_DELAY)
        }
    }


    override fun observeNetworkType(): Flow<NetworkType> = flow {
        while (true) {
            yield()
            emit(getNetworkType())
            // Network type is polled more often than connectivity, every 2000 ms against 5000 ms.
            delay(2000)
        }
    }

    // WifiManager.isWifiApEnabled is hidden API, so it is called through reflection
    private fun isHotspotEnable() = try {
        val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
        method.invoke(wifiManager) as Boolean
    } catch (e: Throwable) {
        // A missing method, an access failure or a non-Boolean result all count as hotspot off.
        false
    }

    companion object {
        const val CHECK_DELAY = 5000L
    }
}
