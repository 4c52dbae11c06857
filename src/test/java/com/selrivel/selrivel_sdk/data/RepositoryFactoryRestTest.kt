/*
 * Uses repositories from RepositoryFactory against a SelrivelDeviceStandIn over REST to round-trip
 * wheel calibration and steering adjustment, then checks the failure paths. motorAt rewrites the
 * kySDU section before each fix, so each fix reads the motor position set just before it.
 * Calibration keeps state between calls: both sides must be fixed before finishCalibration can
 * succeed. The device records every request, and the tests check the recorded queries and the
 * absence of writes.
 */
package com.selrivel.selrivel_sdk.data

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.repository.PairedIdRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import com.selrivel.selrivel_sdk.model.WheelCalibration
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * Job 139: repositories made by RepositoryFactory calibrate and configure a device over REST.
 */
class RepositoryFactoryRestTest {

    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        device = SelrivelDeviceStandIn()
        SelrivelClient.devicePort = device.httpPort
    }

    @After
    fun stop() {
        device.close()
        SelrivelClient.devicePort = 8888
    }

    /**
     * Writes a full motor status with the given position; the other fields stay fixed.
     */
    private fun motorAt(position: Double) {
        device.section("kySDU").put("position", position).put("speed", 0.0).put("voltage", 12.1)
            .put("current", 0.4).put("temperature", 31.0).put("fault_code", 0)
            .put("electric_angle", 0.0).put("fw_ver", "SDU-221117")
    }

    @Test
    fun wheelCalibrationAndSteeringParametersRoundTrip() = runBlocking {
        val calibration = RepositoryFactory.create<WheelCalibrationRepository>("127.0.0.1", DeviceType.POWERSTEER)
        motorAt(120.0)
        assertEquals(120.0, calibration.fixLeftSide().getOrThrow(), 0.0)
        motorAt(-80.0)
        assertEquals(-80.0, calibration.fixRightSide().getOrThrow(), 0.0)
        // 40 degrees at full lock over half of the 200 units between the sides.
        val finished = calibration.finishCalibration(40.0).getOrThrow()
        // With sides at 120 and -80, angleCoefficient comes out as 0.4, and the same value must be
        // stored as steer_scale in the ecu section.
        assertEquals(WheelCalibration(maxSteerAngle = 40.0, angleCoefficient = 0.4), finished)
        assertEquals(0.4, device.section("ecu").getDouble("steer_scale"), 0.0)
        assertEquals(finished, calibration.getCalibration().getOrThrow())

        // The adjustment repository is made for MOVING_ROVER, a different device type from the
        // calibration above, against the same device.
        val adjustment = RepositoryFactory.create<SteeringAdjustmentRepository>("127.0.0.1", DeviceType.MOVING_ROVER)
        val fuzzy = Fuzzy(10.0, 90.0, 0.02, 0.2, 0.6, 1.0, 5.0, 15.0)
        // Each setter returns the value it wrote, and the getters below confirm that value was
        // stored.
        assertEquals(fuzzy, adjustment.setFuzzy(fuzzy).getOrThrow())
        assertEquals(Algorithm.AB_SDU_FUZZY_2, adjustment.setSteeringAlgorithm(Algorithm.AB_SDU_FUZZY_2).getOrThrow())
        assertEquals(fuzzy, adjustment.getFuzzy().getOrThrow())
        assertEquals(Algorithm.AB_SDU_FUZZY_2, adjustment.getSteeringAlgorithm().getOrThrow())
        // Reading Fuzzy fetches all its fields in one query that starts with fuzzy_o_low.
        assertTrue(device.requests.any { it.startsWith("GET api/v1.0/ECU/config?fuzzy_o_low&") })
    }

    @Test
    fun unsupportedDeviceTypeAndUnfixedSideFail() = runBlocking {
        // The factory throws NonExistentRepositoryException instead of returning a Result, so
        // runCatching is needed to catch it.
        assertTrue(runCatching {
            RepositoryFactory.create<PairedIdRepository>("127.0.0.1", DeviceType.POWERSTEER)
        }.exceptionOrNull() is NonExistentRepositoryException)

        val calibration = RepositoryFactory.create<WheelCalibrationRepository>("127.0.0.1", DeviceType.POWERSTEER)
        motorAt(50.0)
        calibration.fixLeftSide().getOrThrow()
        // Only the left side was fixed, so finishing fails, and the check below shows no PUT was
        // sent.
        assertTrue(calibration.finishCalibration(40.0).isFailure)
        assertTrue(device.requests.none { it.startsWith("PUT") })
    }
}
