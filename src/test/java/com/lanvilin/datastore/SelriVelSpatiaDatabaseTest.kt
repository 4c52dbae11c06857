/*
 * Writes equipment, settings, installation and section rows through the Room DAOs of an in-memory
 * SelriVelSpatiaDatabase, then reads them back. It checks lookups by serial, by uri and by
 * provider type, activation of one installation per vehicle, a foreign-key refusal, and soft
 * deletion of sections. Each test instance builds its own database, and closes it and stops Koin
 * after the test.
 */
package com.lanvilin.datastore

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.datastore.model.section.Section
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.InstallationType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/** Job 130: equipment and installation rows written and read through the Room DAOs (schema v13). */
@RunWith(RobolectricTestRunner::class)
class SelriVelSpatiaDatabaseTest {

    /**
     * Built when the instance is constructed, so each test method starts from an empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext(), SelriVelSpatiaDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * The uri is "stock-" plus the serial, so SN-1 gives "stock-SN-1", the value getIdByUri looks
     * up below.
     */
    private fun stock(serial: String) = EquipmentStock(
        uri = "stock-$serial", equipmentType = EquipmentType.ASB_SDU, name = "Self activated",
        serialNumber = serial, activationMethod = ActivationMethod.CUSTOMER,
    )

    /**
     * Only the stock, vehicle, type and name vary. Every row starts inactive, with controllerTilt
     * 1.5 and no controllerPitch.
     */
    private fun installation(stockId: Int, vehicleId: Int, type: InstallationType, name: String) = ASBInstallation(
        uri = "inst-$name", name = name, equipmentStockId = stockId, wheelBase = 2.8, wheelWidth = 1.9, height = 3.1,
        offsetLeftRight = 0.1, offsetBackForward = -0.4, offsetOverGround = 0.0, orientationX = 0.0,
        orientationY = 0.0, orientationZ = 90.0, vehicleId = vehicleId, controllerPlacement = "CABIN", isActive = 0,
        controllerTilt = 1.5, installationType = type, isCanInstallation = 0,
    )

    @Test
    fun equipmentAndInstallationRowsRoundTrip() {
        // insert returns the new row id as a Long. It is narrowed to Int to match the foreign-key
        // fields.
        val stockId = db.equipmentStockDao().insert(stock("SN-1")).toInt()
        db.equipmentSettingsDao().insert(
            EquipmentSettings(
                name = "SN-1", equipmentStockId = stockId, connectionType = ConnectionType.values().first(),
                connectionIp = "127.0.0.1", connectionPort = 8888, providerType = EquipmentProviderType.ASB,
                actuatorType = "MOTOR",
            )
        )
        // Installations "a" and "b" both belong to vehicle 7. Only the id of "a" is kept.
        val first = db.asbInstallationDao().insert(installation(stockId, 7, InstallationType.values().first(), "a")).toInt()
        db.asbInstallationDao().insert(installation(stockId, 7, InstallationType.values().first(), "b"))

        assertEquals("SN-1", db.equipmentStockDao().getEquipmentStockByNumber("SN-1")!!.serialNumber)
        assertEquals(stockId, db.equipmentStockDao().getIdByUri("equipment_stock", "stock-SN-1"))
        val settings = db.equipmentSettingsDao().getBySerialNumberAndProviderType("SN-1", EquipmentProviderType.ASB)!!
        assertEquals(8888, settings.connectionPort)
        // Settings are matched on both serial and provider type, so the same serial under
        // AUTOSTEER finds nothing.
        assertNull(db.equipmentSettingsDao().getBySerialNumberAndProviderType("SN-1", EquipmentProviderType.AUTOSTEER))

        // Activating one installation of the vehicle: deactivate all, then activate the chosen one.
        db.asbInstallationDao().deactivateVehicleInstallation(7)
        // After every installation of vehicle 7 is deactivated, only "a" is active, and the rest
        // of that vehicle's installations, here just "b", are listed as not active.
        db.asbInstallationDao().activateInstallation(first)
        val active = db.asbInstallationDao().getActiveInstallation(7)
        assertEquals("a", active.name)
        assertEquals(1.5, active.controllerTilt!!, 0.0)
        assertNull(active.controllerPitch)
        assertEquals(listOf("b"), db.asbInstallationDao().getNotActiveInstallation(first, 7).map { it.name })
    }

    /**
     * Deleting a stock row that an installation still references must fail with a constraint
     * exception.
     */
    @Test(expected = SQLiteConstraintException::class)
    fun stockInUseCannotBeDeleted() {
        val stock = stock("SN-2")
        val stockId = db.equipmentStockDao().insert(stock).toInt()
        db.asbInstallationDao().insert(installation(stockId, 1, InstallationType.values().first(), "x"))
        // The delete needs the inserted row's id, which stock() leaves at its default.
        db.equipmentStockDao().delete(stock.copy(id = stockId))
    }

    @Test
    fun sectionsMarkedForDeleteAreNoLongerListed() {
        // The sections are inserted as 2 then 1, and read back as 1, 2.
        db.sectionDao().insertAll(listOf(2, 1).map {
            Section(vehicleId = 3, sectionNumber = it, sectionWidth = 1.5, valueRate = 0.0, disablePercentage = 0, disableDistance = 0.0)
        })
        assertEquals(listOf(1, 2), db.sectionDao().getSectionsByVehicle(3).map { it.sectionNumber })
        // After vehicle 3's sections are marked for delete, they no longer appear in the list,
        // even though they were never removed.
        db.sectionDao().updateForDelete(3)
        assertEquals(emptyList<Section>(), db.sectionDao().getSectionsByVehicle(3))
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
