package com.lanvilin.data.reposiotry

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.lanvilin.domain.repository.NetworkRepository

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class WifiNetworkRepository(context: Context) : NetworkRepository {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(ConnectivityManager::class.java)


    /**
     * Every emission is a success. False covers both a lost Wi-Fi network and none being found.
     * Each collector registers its own callback, so each gets its own stream.
     */
    override fun listenToNetworkAvailability(): Flow<Result<Boolean>> = callbackFlow {
        // Only the Wi-Fi transport is requested, so mobile data or other transports coming or
        // going never reach this callback.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        // Define the network callback to listen to network status changes
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                trySend(Result.success(true))  // Emit true when Wi-Fi is connected
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                trySend(Result.success(false)) // Emit false when Wi-Fi is disconnected
            }

            override fun onUnavailable() {
                super.onUnavailable()
                trySend(Result.success(false)) // Emit false when Wi-Fi is not available
            }
        }

        // Emit false up front when no Wi-Fi network is connected, as onAvailable will not fire
        val activeCapabilities = connectivityManager.activeNetwork
            ?.let { connectivityManager.getNetworkCapabilities(it) }
        if (activeCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) {
            trySend(Result.success(false))
        }

        // Register the network callback with the ConnectivityManager
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)

        // Unregister the callback when the flow is closed
        awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }
}
