/*
 * Connects the domain heading-calibration operations to the SDK's HeadingCalibrationRepository for
 * the currently active receiver device. Each public call first finds the active device's
 * calibration IP address. It then reuses the cached SDK repository if that address is unchanged,
 * or builds a new one for it. Reading state turns a failed SDK result into a FAILED/OTHER entity,
 * while sending a command throws instead.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.reposiotry.mapper.toData
import com.lanvilin.data.reposiotry.mapper.toDomain
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.base.asComplete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationStateEntity
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.selrivel.selrivel_sdk.data.repository.HeadingCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class CalibrationHeadingRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository,
) : CalibrationBearingRepository {

    /**
     * Cached SDK repository, valid only for currentIpAddress; getDeviceRepository replaces both
     * together.
     */
    private var bearingCalibrationRepository: HeadingCalibrationRepository? = null
    private var currentIpAddress: String? = null

    override suspend fun getCalibrationState(): HeadingCalibrationEntity {
        // A null repository means no active device was found, which surfaces here as
        // NullPointerException.
        val bearingCalibrationRepository = getDeviceRepository() ?: throw NullPointerException()
        // A failed SDK result becomes a FAILED state with error OTHER rather than an exception.
        return bearingCalibrationRepository.getHeadingCalibrationState().getOrNull()
            ?.toDomain() ?: HeadingCalibrationEntity(
            HeadingCalibrationStateEntity.FAILED,
            HeadingCalibrationErrorEntity.OTHER
        )
    }

    override suspend fun setCalibrationCommand(calibrationCommand: HeadingCalibrationCommandEntity): Complete {
        val bearingCalibrationRepository = getDeviceRepository() ?: throw NullPointerException()
        // Unlike reading state, a failed command throws IllegalStateException; success is wrapped
        // as Complete.
        return bearingCalibrationRepository
            .setHeadingCalibration(calibrationCommand.toData())
            .getOrNull()
            ?.asComplete() ?: throw IllegalStateException()
    }

    private suspend fun getDeviceRepository(): HeadingCalibrationRepository? {
        val ipAddress = getDeviceIpAddress() ?: return null
        // Rebuild whenever the address differs, e.g. after the active receiver switches to another
        // address; the same address reuses the cache.
        if ((bearingCalibrationRepository == null || currentIpAddress == null || currentIpAddress != ipAddress)) {
            bearingCalibrationRepository = RepositoryFactory.create(
                ipAddress,
                DeviceType.MOVING_ROVER,
                VersionRest.V1_0,
                HeadingCalibrationRepository::class.java,
                Dispatchers.IO
            )
            // Stored after creation so later calls compare against the address the repository was
            // built for.
            currentIpAddress = ipAddress
        }
        return bearingCalibrationRepository
    }

    /**
     * Uses only the first active device; a failed read or empty list yields null.
     */
    private suspend fun getDeviceIpAddress() =
        when (val currentActiveReceiverDevice =
            asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()) {
            is DeviceEntity.Receiver -> currentActiveReceiverDevice.calibrationEndpoint.ipAddress
            is DeviceEntity.AutoSteerEcu -> error("Autosteer is not supporting")
            null -> null
        }
}
