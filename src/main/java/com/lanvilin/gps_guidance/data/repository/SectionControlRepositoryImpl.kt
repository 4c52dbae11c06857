/*
 * Sends the on/off state of implement sections to the steering repository of the active receiver.
 * On each call the active device is read again and must be a Receiver. Its IP and provider type
 * select the SDK repository built by RepositoryFactory over REST V1_0 on Dispatchers.IO. Sections
 * are encoded as fixed-width strings and sent under implement number "001".
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SectionControlRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.SectionsState
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SectionControlRepositoryImpl(
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : SectionControlRepository {

    private val IMPLEMENT_NUMBER = "001"

    /**
     * Dual-kit receivers are reached through their moving rover controller and other receivers
     * through their controller entity; getDeviceType below uses the same split.
     */
    private fun DeviceEntity.Receiver.getIpAddress(): String = when (this) {
        is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.endpoint.ipAddress
        is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.endpoint.ipAddress
    }

    private fun DeviceEntity.Receiver.getDeviceType(): DeviceType = when (this) {
        is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.providerType.toDeviceType()
        is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.providerType.toDeviceType()
    }

    /**
     * getOrThrow rethrows a failed read, first() throws NoSuchElementException when there is no
     * active device, and a device that is not a receiver raises IllegalStateException.
     */
    private suspend fun getSteeringAdjustmentRepositoryForActiveDevice(): SteeringRepository {
        val activeDevice = selrivelDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrThrow()
            .first()

        if (activeDevice !is DeviceEntity.Receiver) {
            throw IllegalStateException("$activeDevice is not supported")
        }

        val deviceIp = activeDevice.getIpAddress()
        val deviceType = activeDevice.getDeviceType()
        val versionRest = VersionRest.V1_0
        return RepositoryFactory
            .create(deviceIp, deviceType, versionRest, SteeringRepository::class.java, Dispatchers.IO)
    }

    override suspend fun sendSectionChangeToAsb(sections: List<SectionStateEntity>) {
        val sectionsBinary = ArrayList<String>()

        // Each section is encoded as a two-digit number, an on/off flag and the opening level
        for (section in sections) {
            // Example: section 3 that is on becomes "03" + "01" + "64" = "030164". Number 12 is
            // used as is, and numbers of 100 or more produce a longer string.
            val number = if (section.number < 10) {
                "0" + section.number
            } else {
                section.number.toString()
            }

            val on = if(section.isOn) {"01"} else {"00"}
            // The same opening level is sent for every section, whether it is on or off.
            val openingLevel = "64"

            sectionsBinary.add(number + on + openingLevel)
        }

        // The repository is resolved after encoding, so an empty sections list still needs an
        // active receiver and sends an empty list.
        val repository = getSteeringAdjustmentRepositoryForActiveDevice()
        val state = SectionsState(number = IMPLEMENT_NUMBER, sectionsBinary = sectionsBinary)
        repository.setSectionsState(state = state)
    }

}
