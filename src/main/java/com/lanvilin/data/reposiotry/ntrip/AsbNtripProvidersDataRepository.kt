/*
 * Gathers NTRIP caster settings from three places and turns each into NtripProviderEntity: the
 * active receiver through its REST NtripRepository, the local SpatiaDb store, and the Firebase
 * presets source. observeAllAvailableNtripProviders reads the receiver's configuration once and
 * merges it with every emission of the local list. Writes to the local store go through
 * mapNtripEntityToNtripPreset, which splits authorization into username and password, and reads
 * join the two parts back with a colon. The receiver repository is rebuilt on each call for
 * whichever device is active at that moment.
 */
package com.lanvilin.data.reposiotry.ntrip

import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.model.NtripProviderData
import com.lanvilin.data.ntrip_providers.FirebaseNtripProvidersDataSource
import com.lanvilin.data.ntrip_providers.SpatiaDbNtripProvidersDataSource
import com.lanvilin.datastore.model.NTRIPPresets
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.model.DeviceType
import com.selrivel.model.NtripConfig
import com.selrivel.model.VersionRest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@Suppress("BlockingMethodInNonBlockingContext")
class AsbNtripProvidersDataRepository(
    private val firebaseDataSource: FirebaseNtripProvidersDataSource,
    private val rtcmSourceRepositoryProvider: RtcmSourceRepositoryProvider,
    internal val ntripServerEndpoint: Endpoint,
    private val spatiaDbNtripProvidersDataSource: SpatiaDbNtripProvidersDataSource,
    private val selrivelApiFactory: SelrivelApiFactory,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : NtripProvidersDataRepository {

    override fun observeAllAvailableNtripProviders(): Flow<Result<List<NtripProviderEntity>>> {
        // Emits exactly one value and completes. A failed receiver read becomes null, so the
        // combined list still appears and holds only the local entries.
        val providersFromAntennaFlow = flow { emit(getAntennaNtripProvider().getOrNull()) }
        val providersFromDbFlow =
            spatiaDbNtripProvidersDataSource
                .observeNtripProviders()
                .map { list ->
                    list.map {
                        mapToNtripProviderEntity(
                            it,
                            NtripProvidersSource.Local(it.isFromBaseStation(ntripServerEndpoint))
                        )
                    }
                }
        // combine waits for a first value from both flows. It then reuses the single antenna value
        // with each new database list, so local edits re-emit without querying the receiver again.
        // Exceptions from the database flow end the flow; they do not become Result.failure.
        return providersFromAntennaFlow.combine(providersFromDbFlow) { fromAntenna, listFromDb ->
            Result.success(getNtripList(fromAntenna, listFromDb))
        }
    }

    // Antenna provider goes first, taking the stored name when it is saved locally and not in radio mode.
    private fun getNtripList(
        antenna: NtripProviderEntity?,
        dbList: List<NtripProviderEntity>
    ): List<NtripProviderEntity> {
        val res = mutableListOf<NtripProviderEntity>()
        // Matching relies on NtripProviderEntity's own equals, and only the first equal database
        // entry counts as the saved copy.
        val savedNtrip = dbList.firstOrNull { it == antenna }
        antenna?.let {
            if (savedNtrip != null && !it.isRadioMode) {
                res.add(it.copy(name = savedNtrip.name))
            } else {
                res.add(it)
            }
        }
        dbList.forEach {
            // Every database entry equal to savedNtrip is skipped, duplicates included, so the
            // antenna entry stands in for all of them.
            if (it != savedNtrip) {
                res.add(it)
            }
        }
        // distinct keeps the first occurrence of equal entries, so the antenna entry stays at
        // index 0.
        return res.distinct().toList()
    }

    /**
     * Any exception, including a missing receiver configuration, is returned as Result.failure.
     */
    override suspend fun getAntennaNtripProvider(): Result<NtripProviderEntity> = runCatching {
        getNtripRepo().getNtripConfig().getOrNull()?.let {
            // Falls back to NTRIP when no RTCM repository exists or its read fails, so isRadioMode
            // is then false.
            val rtcmSource = rtcmSourceRepositoryProvider
                .getRtcmSourceRepositoryForActiveDevice()
                ?.getRtcmSource()?.getOrNull()
                ?: RtcmSource.NTRIP
            mapToNtripProviderEntity(it, NtripProvidersSource.Antenna, rtcmSource)
        } ?: throw NullPointerException("There is no NtripProviderEntity")
    }

    override suspend fun getNtripProviders(id: IntArray): Result<List<NtripProviderEntity>> =
        runCatching {
            // Exceptions from the database lookup become Result.failure.
            spatiaDbNtripProvidersDataSource
                .getNtripProviders(id)
                .map {
                    mapToNtripProviderEntity(
                        it,
                        NtripProvidersSource.Local(it.isFromBaseStation(ntripServerEndpoint))
                    )
                }
        }

    /**
     * The outer map walks the flow, the middle one the Result, and the inner one the list. A
     * failed Result passes through unchanged.
     */
    override fun getNtripProvidersPresets(): Flow<Result<List<NtripProviderEntity>>> =
        firebaseDataSource.getNtripProviders().map { it.map { it.map { mapToNtripProviderEntity(it, NtripProvidersSource.Firebase) } } }

    /**
     * Returns the Long produced by the data source's put.
     */
    override suspend fun putNtripProvider(ntripProviderEntity: NtripProviderEntity): Result<Long> =
        runCatching {
            spatiaDbNtripProvidersDataSource
                .putNtripProvider(mapNtripEntityToNtripPreset(ntripProviderEntity))
        }

    override suspend fun deleteNtripProvider(ntripProviderEntity: NtripProviderEntity): Result<Int> =
        runCatching {
            spatiaDbNtripProvidersDataSource
                .deleteNtripProvider(mapNtripEntityToNtripPreset(ntripProviderEntity))
        }

    /**
     * This call has no runCatching. An exception raised while building the repository, such as for
     * an AutoSteerEcu, is thrown to the caller.
     */
    override suspend fun putRoverNtripConfig(ntripRoverConfig: NtripConfig): Result<NtripConfig> =
        getNtripRepo().setNtripConfig(ntripRoverConfig)

    /**
     * The id of -1 shows the entry comes from the receiver and not from a database row. The name
     * is not set here; getNtripList may copy it in from a saved match.
     */
    private fun mapToNtripProviderEntity(
        data: NtripConfig,
        source: NtripProvidersSource,
        rtcmSource: RtcmSource
    ) =
        NtripProviderEntity(
            mountPoint = data.mountpoint,
            serverIp = data.address.ip,
            serverUrl = data.address.url,
            port = data.port.toString(),
            authorization = data.auth.toString(),
            source = source,
            isRadioMode = rtcmSource == RtcmSource.RADIO,
            id = -1
        )

    private fun mapToNtripProviderEntity(data: NtripProviderData, source: NtripProvidersSource) =
        NtripProviderEntity(
            name = data.name,
            mountPoint = data.mountPoint,
            country = data.country,
            email = data.email,
            registrationLink = data.registrationLink,
            serverIp = data.serverIp,
            serverUrl = data.serverUrl,
            port = data.port,
            authorization = data.authorization,
            source = source,
            isRadioMode = data.isRadioMode == 1,
            id = data.id,
            createTime = data.createTime
        )

    private fun mapNtripEntityToNtripPreset(entity: NtripProviderEntity): NTRIPPresets {
        // Authorization is "username:password". A missing part becomes "", so "user" gives
        // ("user", ""). Only the first colon splits, so the password keeps any later colons.
        val (username, password) = entity.authorization.split(":", limit = 2)
            .let { it.getOrElse(0) { "" } to it.getOrElse(1) { "" } }
        return NTRIPPresets(
            entity.id,
            name = entity.name,
            mountPoint = entity.mountPoint,
            serverIp = entity.serverIp,
            serverUrl = entity.serverUrl,
            port = entity.port,
            username = username,
            password = password,
            isRadioMode = if (entity.isRadioMode) 1 else 0
        )
    }

    /**
     * Joins the parts back with one colon, so "user:pa:ss" splits into ("user", "pa:ss") and
     * becomes "user:pa:ss" again. Empty username and password give ":".
     */
    private fun mapToNtripProviderEntity(data: NTRIPPresets, source: NtripProvidersSource) =
        NtripProviderEntity(
            name = data.name,
            mountPoint = data.mountPoint,
            serverIp = data.serverIp,
            serverUrl = data.serverUrl,
            port = data.port,
            authorization = "${data.username}:${data.password}",
            source = source,
            isRadioMode = data.isRadioMode == 1,
            id = data.id
        )

    /**
     * The port is compared as text. An endpoint port of 2101 becomes "2101" and must equal the
     * stored string exactly, together with serverIp.
     */
    fun NTRIPPresets.isFromBaseStation(baseStationServerEndpoint: Endpoint) =
        port == baseStationServerEndpoint.port.toString() && serverIp == baseStationServerEndpoint.ipAddress

    /**
     * Builds a new repository on each call, using the IP of the active device's controller.
     */
    private suspend fun getNtripRepo(): NtripRepository =
        when (val device = selrivelDevicesRepository.getActiveDevice()) {
            is DeviceEntity.Receiver.SelriVelReceiver ->
                RepositoryFactory.create(
                    device.controllerEntity.ipAddress,
                    when (device.controllerEntity.providerType) {
                        // Only EXTERNAL_SOCKET maps to ROVER; every other provider type is treated
                        // as POWERSTEER.
                        EquipmentProviderType.EXTERNAL_SOCKET -> DeviceType.ROVER
                        else -> DeviceType.POWERSTEER
                    },
                    VersionRest.V1_0,
                    NtripRepository::class.java,
                    Dispatchers.IO,
                )
            is DeviceEntity.Receiver.DualKitReceiver ->
                RepositoryFactory.create(
                    device.movingBaseController.ipAddress,
                    DeviceType.MOVING_BASE,
                    VersionRest.V1_0,
                    NtripRepository::class.java,
                    Dispatchers.IO,
                )
            is DeviceEntity.AutoSteerEcu -> error("Not supported")
        }
}
