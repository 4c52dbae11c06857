/*
 * Sends an NTRIP provider's settings to a receiver, reboots each of the receiver's controllers,
 * and waits for provider info to come back, reporting progress as a flow of Status values. run
 * emits SendingProvider, converts the provider with mapToNtripConfig, then handles each controller
 * and ends with a single Done. Each controller's job writes the shared sendingResult, which Done
 * reports. A failed conversion ends the flow at once with Done(failure).
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.sendIfNecessary
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.config.DeviceManager
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import com.selrivel.model.NtripConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlin.time.Duration.Companion.seconds

class SendNtripProviderToReceiverUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository,
    private val deviceManager: DeviceManager,
) : UseCase<Flow<SendNtripProviderToReceiverUseCase.Status>, SendNtripProviderToReceiverUseCase.Params>() {

    companion object {
        /**
         * Attempts reloadNtripData makes before it gives up.
         */
        const val CONNECTION_TIMES = 5
        /**
         * Pause after each failed attempt, so the worst case waits 5 × 5 = 25 seconds.
         */
        const val CONNECTION_DELAY = 5 // seconds
        const val INITIAL_DELAY_AFTER_REBOOT = 10 // seconds
    }

    data class Params(val provider: NtripProviderEntity, val receiver: DeviceEntity.Receiver)
    sealed class Status {
        object SendingProvider : Status()
        object RebootingDevice : Status()
        object FetchingNewProviderInfo : Status()
        data class Done(val result: Result<Boolean>) : Status()
    }

    /**
     * withContext waits for its async child before it returns, so the controllers are handled one
     * after another, not in parallel.
     */
    override suspend fun run(params: Params): Result<Flow<Status>> = success(channelFlow {
        send(Status.SendingProvider)
        val putParams = try {
            params.provider.mapToNtripConfig()
        } catch (e: Throwable) {
            // Any exception from the mapping, such as a bad port or an address that won't parse,
            // ends the flow here.
            return@channelFlow send(Status.Done(failure(e)))
        }
        val endpointsByType = params.receiver.controllers.map { it.providerType to it.endpoint }
        // With no controllers, the loop never runs and Done carries success(false).
        var sendingResult: Result<Boolean> = success(false)
        endpointsByType.map { (providerType, endpoint) ->
            val shouldHandleStatus = { providerType != EquipmentProviderType.MOVING_ROVER }
            withContext(Dispatchers.IO) {
                async {
                    // Radio mode: the receiver is only rebooted, no NTRIP config is sent
                    if (params.provider.isRadioMode) {
                        sendIfNecessary(Status.RebootingDevice, shouldHandleStatus)
                        deviceManager.rebootDevice(endpoint.ipAddress)
                        delay(INITIAL_DELAY_AFTER_REBOOT.seconds)
                        // Radio mode sets the result for every controller type, including
                        // MOVING_ROVER.
                        sendingResult = success(true)
                        return@async
                    }
                    val putResult = ntripProvidersDataRepository.putRoverNtripConfig(putParams)
                    // The reboot and reload chain runs only when the put succeeded. A failed put
                    // passes its failure through unchanged.
                    val result = putResult.map {
                        sendIfNecessary(Status.RebootingDevice, shouldHandleStatus)
                        deviceManager.rebootDevice(endpoint.ipAddress)
                        delay(INITIAL_DELAY_AFTER_REBOOT.seconds)
                        sendIfNecessary(Status.FetchingNewProviderInfo, shouldHandleStatus)
                        reloadNtripData(endpoint.ipAddress)
                    }
                    if (shouldHandleStatus()) {
                        // The last handled controller's result wins.
                        sendingResult = result
                    }
                }
            }
        }.map { async -> async.await() }
        send(Status.Done(sendingResult))
    })

    private suspend fun reloadNtripData(ipAddress: String): Boolean {
        var newProvider: NtripProviderEntity? = null
        repeat(CONNECTION_TIMES) {
            yield()
            // A repository failure counts as no provider, so the loop retries.
            val provider = ntripProvidersDataRepository.getAntennaNtripProvider().getOrNull()
            if (provider != null) {
                newProvider = provider
                // Returns true from reloadNtripData on the first provider found. If all five
                // attempts fail, the function returns false.
                return newProvider != null
            }
            delay(CONNECTION_DELAY.seconds)
        }
        return newProvider != null
    }

    private fun NtripProviderEntity.mapToNtripConfig(): NtripConfig {
        // A blank serverIp falls back to serverUrl.
        val address = NtripAddress.parse(serverIp.takeUnless { it.isBlank() } ?: serverUrl)
        val auth = NtripAuth.parse(authorization)
        return NtripConfig(
            address = address,
            port = port.toInt(),
            mountPoint = mountPoint,
            auth = auth,
        )
    }

    class FailedToParseUrlException : Throwable()

    class FailedToFetchNewProviderException : Throwable()
}
