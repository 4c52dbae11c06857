/*
 * Checks the mapping functions for steering presets, the ASBAdjustment rows. A row is turned into
 * a sync document with org and installation uris and back into a row. A receiver's Fuzzy tuning is
 * turned into an entity that must equal the stored row's entity, and that entity turns back into
 * the same Fuzzy. An unknown or null SDK algorithm maps to AB_SDU_FUZZY_1.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A steering preset goes to the server as a sync document and comes back as a row; the tuning a
 * receiver reports is matched against stored presets by value.
 */
class SteeringPresetSyncTest {

    /**
     * The algorithm is stored as the enum's name string.
     */
    private val row = ASBAdjustment(
        id = 7, uri = "content://ASB_ADJUSTMENT/7", orgId = 3, asbInstallationId = 11, name = "Sandy",
        outputLow = 0.1, outputHigh = 0.9, distanceZero = 0.02, distanceNear = 0.2, distanceFar = 1.0,
        courseZero = 1.0, courseNear = 5.0, courseFar = 15.0, isActive = 1,
        algorithm = AlgorithmType.PURE_PURSUIT_3.name
    )

    @Test
    fun presetSurvivesTheSyncRoundTrip() {
        val document = row.toASBAdjustmentSync("content://ORG/3", "content://ASB_INSTALLATION/11")
        // The installation uri passed in is carried into the document unchanged.
        assertEquals("content://ASB_INSTALLATION/11", document.asbInstallationUri)

        val back = document.toAsbAdjustmentDb(orgId = 3, installationId = 11)

        // The id is copied from the row before comparing, so every other field must survive the
        // round trip.
        assertEquals(row, back.copy(id = row.id))
    }

    @Test
    fun deviceTuningMatchesTheStoredPresetWhateverItsAlgorithm() {
        // The eight tuning values are given in the row's order: outputs low and high, then
        // distance zero, near and far, then course zero, near and far.
        val fromDevice = Fuzzy(0.1, 0.9, 0.02, 0.2, 1.0, 1.0, 5.0, 15.0)
            .toASBAdjustmentEntity(Algorithm.AB_SDU_FUZZY_2.toAlgorithmType())

        assertEquals(AlgorithmType.AB_SDU_FUZZY_2, fromDevice.algorithmType)
        // The row holds PURE_PURSUIT_3 and the device reports AB_SDU_FUZZY_2, yet the two entities
        // are expected to be equal.
        assertEquals(row.toASBAdjustmentEntity(), fromDevice)
        assertEquals(fromDevice.toASBFuzzy(), Fuzzy(0.1, 0.9, 0.02, 0.2, 1.0, 1.0, 5.0, 15.0))
    }

    @Test
    fun unknownOrMissingAlgorithmReadsAsTheFirstFuzzy() {
        assertEquals(AlgorithmType.AB_SDU_FUZZY_1, Algorithm.UNKNOWN.toAlgorithmType())
        assertEquals(AlgorithmType.AB_SDU_FUZZY_1, (null as Algorithm?).toAlgorithmType())
    }
}
