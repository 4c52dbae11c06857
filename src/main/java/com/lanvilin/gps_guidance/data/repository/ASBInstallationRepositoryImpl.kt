/*
 * Stores vehicles and their installation records, and mirrors each local write as a document
 * change handed to DocumentSync.offer. Vehicles are read and written through VehicleDBHelper on
 * the content resolver, and installations through the DAO on database, joined to equipment stock
 * rows for serial numbers and uris. Updates capture the stored row as the old document with
 * startModification before the new values are written, and deletions and creations offer deletion
 * or creation changes. The TRACK_VEHICLE_ID preference names the active vehicle, and the provider
 * type from settings chooses the installation type that queries filter on. runSync is called only
 * by the two bulk migration methods.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.content.res.Resources

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallation
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallationEntity
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallationSync
import com.lanvilin.gps_guidance.data.mapper.toRbVehicle
import com.lanvilin.gps_guidance.data.mapper.toVehicleDetail
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

/**
 * Lengths cross between entity and storage form only through lengthConverter, which is passed into
 * every mapper call. The main organization is looked up again on each call rather than cached.
 */
internal class ASBInstallationRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase,
    private val lengthConverter: LengthConverter
) : ASBInstallationRepository {

    private val maxAvailableOffsetInMeter = 10

    /**
     * The vehicle is saved first so the installation can carry its foId. The vehicle then becomes
     * the tracked one, its other active installations are cleared, and the installation is
     * inserted or updated. The returned entity is the input with the saved vehicle id and the row
     * id; that id is -1 when an update changed no rows.
     */
    override suspend fun upsertASBInstallation(
        vehicle: VehicleDetailsEntity,
        installation: ASBInstallationEntity
    ): ASBInstallationEntity {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val rbVehicle: RbVehicleEntity = saveOrUpdateVehicle(vehicle, org.foId)
        val vehicleInstallationCopy =
            installation.copy(vehicleId = rbVehicle.foId)
        // The vehicle is recorded as active before its installation is written, so the preference
        // changes even if a later step throws.
        lanviLinSettings.setPref("TRACK_VEHICLE_ID", rbVehicle.foId.toLong())
        // The stock row is found by the device serial, and an absent deviceId is passed as an
        // empty string.
        val stock = database.getStock(context, vehicleInstallationCopy.deviceId.orEmpty())
        // When the DAO has no uri for this id the uri is an empty string; for a new row
        // insertInstallation then takes the uri from the created sync document.
        val vehicleInstallation = vehicleInstallationCopy.toAsbInstallation(
            orgId = org.foId,
            equipmentStockId = stock.id,
            lengthConverter = lengthConverter
        ).copy(uri = database.asbInstallationDao().getUriById("asb_installation", installation.id) ?: "")
        // This step only offers sync documents and updates rows whose isActive is 1, so only real
        // state changes reach the sync queue.
        deactivateVehicleInstallation(
            installation = vehicleInstallation,
            orgUri = org.uri,
            vehicleUri = rbVehicle.uri,
            stockUri = stock.uri
        )
        // The bulk DAO call then clears the active flag locally for every installation of the
        // vehicle, including rows the sync step did not look at.
        database.asbInstallationDao().deactivateVehicleInstallation(rbVehicle.foId)

        // An id of 0 marks a record that has never been stored.
        val installationId =
            if (installation.id == 0) {
                insertInstallation(vehicleInstallation, org, rbVehicle, stock)
            } else {
                updateInstallation(vehicleInstallation, org, rbVehicle, stock)
            }

        /*return updated installation with id*/
        return vehicleInstallationCopy.copy(id = installationId, vehicleId = rbVehicle.foId)
    }

    /**
     * Unlike the overload above, this writes only the installation. It does not save the vehicle,
     * change TRACK_VEHICLE_ID or clear other active installations. The vehicle must already exist
     * under installation.vehicleId.
     */
    override suspend fun upsertASBInstallation(installation: ASBInstallationEntity): Int {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val stock = database.getStock(context, installation.deviceId.orEmpty())
        val rbVehicle =
            VehicleDBHelper.getRbVehicleByFoId(
                context.contentResolver,
                installation.vehicleId
            )

        val uri = database.asbInstallationDao().getUriById(
            "asb_installation",
            installation.id
        ) ?: ""

        val vehicleInstallation = installation.toAsbInstallation(
            orgId = org.foId,
            equipmentStockId = stock.id,
            lengthConverter = lengthConverter
        ).copy(uri = uri)

        val installationId =
            if (installation.id == 0) {
                insertInstallation(vehicleInstallation, org, rbVehicle, stock)
            } else {
                updateInstallation(vehicleInstallation, org, rbVehicle, stock)
            }
        return installationId
    }

    override suspend fun upsertVehicleDetailsEntity(vehicle: VehicleDetailsEntity): Int {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        // For a new vehicle this is the id assigned by saveRbVehicle; otherwise it is the stored
        // vehicle's foId.
        return saveOrUpdateVehicle(vehicle, org.foId).foId
    }

    override suspend fun getVehicle(vehicleId: Int): VehicleDetailsEntity {
        val rbVehicle = VehicleDBHelper.getRbVehicleByFoId(
            context.contentResolver, vehicleId,
        )
        // A missing vehicle is reported by throwing Resources.NotFoundException, not by returning
        // null.
        return rbVehicle?.toVehicleDetail(lengthConverter) ?: throw Resources.NotFoundException(
            "Vehicle width id=$vehicleId not found."
        )
    }

    override suspend fun getActiveVehicleDetailsEntity(deviceEntity: DeviceEntity): VehicleDetailsEntity? {

        // A dual kit is matched by the serial of its moving rover controller, and the other two
        // kinds by their own serial.
        val serialNumber = when (deviceEntity) {
            is DeviceEntity.AutoSteerEcu -> deviceEntity.serialNumber
            is DeviceEntity.Receiver.DualKitReceiver -> deviceEntity.movingRoverController.serialNumber
            is DeviceEntity.Receiver.SelriVelReceiver -> deviceEntity.serialNumber
        }

        val lastReceiverSerialNumber =
            lanviLinSettings.getPref("wifi_device_id", "__")

        /*
         * The active vehicle is returned only for the device whose serial number
         * matches the one saved in preferences.
         * */
        if (lastReceiverSerialNumber != serialNumber) {
            return null
        }

        // -1 stands for no tracked vehicle. For example, a stored 7 calls getVehicle(7), which
        // throws if vehicle 7 has been deleted; a stored -1 returns null.
        val activeVehicleId = lanviLinSettings.getPref("TRACK_VEHICLE_ID", -1L).takeIf { it != -1L }
        return activeVehicleId?.let { getVehicle(it.toInt()) }
    }

    override suspend fun getVehicles(): List<VehicleDetailsEntity> {
        val rbVehicles = VehicleDBHelper.getRBVehicles(context.contentResolver)
        return rbVehicles.map { it.toVehicleDetail(lengthConverter) }
    }

    override suspend fun getVehiclesWithType(vehicleType: VehicleType): List<VehicleDetailsEntity> {
        val rbVehicles =
            VehicleDBHelper.getRBVehiclesWithType(context.contentResolver, vehicleType)
        return rbVehicles.map {
            it.toVehicleDetail(lengthConverter)
        }
    }

    override suspend fun getVehiclesWithCombines(): List<VehicleDetailsEntity> {
        val rbVehicles =
            VehicleDBHelper.getRBVehiclesWithCombinesType(context.contentResolver)
        return rbVehicles.map {
            it.toVehicleDetail(lengthConverter)
        }
    }

    /**
     * When the provider type maps to an installation type, the typed query is tried first. The
     * unfiltered query is used only if that result is null, so an empty typed list is returned as
     * it is.
     */
    override suspend fun getASBInstallationByVehicle(vehicleId: Int): List<ASBInstallationEntity> {

        val prefsProviderType = lanviLinSettings.getProviderType()
        val type = prefsProviderType.mapPrefsProviderTypeToInstallationType()
        val installations = type?.let {
            database.asbInstallationDao().getSettingsByVehicle(vehicleId, it)
                ?: database.asbInstallationDao().getSettingsByVehicle(vehicleId)
        } ?: database.asbInstallationDao().getSettingsByVehicle(vehicleId)
        // Each installation is joined to its equipment stock row so the entity carries the device
        // serial number.
        val entities =
            installations.map { asbInstallation ->
                val stock =
                    database.equipmentStockDao()
                        .getEquipmentStockById(asbInstallation.equipmentStockId)
                asbInstallation.toAsbInstallationEntity(stock.serialNumber, lengthConverter)
            }
        return entities
    }

    /**
     * The count is the size of the full list loaded from the DAO.
     */
    override suspend fun getInstallationCount(): Int =
        database.asbInstallationDao().getAllAsbInstallation().size

    /**
     * Runs once while the static migration flag is set. It converts every installation's two
     * offsets with fromSystemValueToMeter and syncs each change. The flag is cleared only after
     * all rows are processed and runSync has been called.
     */
    override suspend fun validateAndUpdateOffset() {

        if (SelriVelSpatiaDatabase.IS_MIGRATE_INSTALLATION_CM_TO_M) {
            val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)

            database.asbInstallationDao().getAllAsbInstallation()
                .forEach { activeInstallation ->
                    val installation = database.equipmentStockDao()
                        .getEquipmentStockById(activeInstallation.equipmentStockId)
                    // The vehicle uri is looked up per row because each installation may belong to
                    // a different vehicle.
                    val vehicleUri =
                        SynchronizeDBHelper.getUriEntityByFoId(
                            context.contentResolver,
                            TABLES.RB_VEHICLES,
                            activeInstallation.vehicleId
                        )
                    // The old document is taken from the unconverted row, so the offered change
                    // carries the offset difference.
                    val installationDocument =
                        DocumentChange.startModification(
                            activeInstallation.toAsbInstallationSync(
                                organizationUri = org.uri,
                                vehicleUri = vehicleUri,
                                deviceStockUri = installation.uri
                            )
                        )
                    val fixInstallation = activeInstallation.copy(
                        offsetLeftRight = lengthConverter.fromSystemValueToMeter(activeInstallation.offsetLeftRight),
                        offsetBackForward =lengthConverter.fromSystemValueToMeter(activeInstallation.offsetBackForward),
                    )
                    // The local row is updated before its change is offered, and all offers are
                    // flushed together by runSync below.
                    database.asbInstallationDao().update(fixInstallation)
                    DocumentSync.offer(
                        installationDocument.endModification(
                            fixInstallation.toAsbInstallationSync(
                                organizationUri = org.uri,
                                vehicleUri = vehicleUri,
                                deviceStockUri = installation.uri
                            )
                        )
                    )
                }
            DocumentSync.runSync(context)
            SelriVelSpatiaDatabase.IS_MIGRATE_INSTALLATION_CM_TO_M = false
        }

    }

    /**
     * Unlike getASBInstallationByVehicle, a mapped type gets no fallback to the unfiltered query.
     * The DAO result is used as non-null.
     */
    override suspend fun getActiveASBInstallationEntity(vehicleId: Int): ASBInstallationEntity {
        val prefsProviderType = lanviLinSettings.getProviderType()
        val type = prefsProviderType.mapPrefsProviderTypeToInstallationType()
        val asbInstallation: ASBInstallation = if (type == null) {
            database.asbInstallationDao().getActiveInstallation(vehicleId)
        } else {
            database.asbInstallationDao().getActiveInstallation(vehicleId, type)
        }
        val stock =
            database.equipmentStockDao().getEquipmentStockById(asbInstallation.equipmentStockId)
        return asbInstallation.toAsbInstallationEntity(stock.serialNumber, lengthConverter)
    }

    override suspend fun getASBInstallationEntity(id: Int): ASBInstallationEntity {
        val asbInstallation: ASBInstallation = database.asbInstallationDao().getById(id)
        val stock =
            database.equipmentStockDao().getEquipmentStockById(asbInstallation.equipmentStockId)
        return asbInstallation.toAsbInstallationEntity(stock.serialNumber, lengthConverter)
    }

    /**
     * MOVING_ROVER maps to DUAL_KIT, and ASB_L2, ASB and STEER_READY map to ONE_DEVICE. Any other
     * provider gives null, which callers treat as no type filter.
     */
    private fun LocationProvider.ProviderType.mapPrefsProviderTypeToInstallationType(): InstallationType? {
        return when (this) {
            LocationProvider.ProviderType.MOVING_ROVER -> InstallationType.DUAL_KIT
            LocationProvider.ProviderType.ASB_L2,
            LocationProvider.ProviderType.ASB,
            LocationProvider.ProviderType.STEER_READY -> InstallationType.ONE_DEVICE

            else -> null
        }
    }

    /**
     * Tilt and pitch are always required. Yaw is required only for DUAL_KIT installations and is
     * 0.0 for others, so a ONE_DEVICE row with tilt and pitch set succeeds even when its yaw is
     * null. A missing required value returns a failure wrapping NullPointerException instead of
     * throwing.
     */
    override suspend fun getTiltCompensationEntity(id: Int): Result<CompensationParamsEntity> {
        val asbInstallation: ASBInstallation = database.asbInstallationDao().getById(id)
        val tilt =
            asbInstallation.controllerTilt ?: return Result.failure(
                NullPointerException()
            )
        val pitch = asbInstallation.controllerPitch
            ?: return Result.failure(NullPointerException())

        val yawn =
            if (asbInstallation.installationType == InstallationType.DUAL_KIT) asbInstallation.controllerYawn
                ?: return Result.failure(NullPointerException())
            else 0.0

        return Result.success(
            CompensationParamsEntity(
                installationId = asbInstallation.id,
                steeringControllerTilt = tilt,
                steeringControllerPitch = pitch,
                steeringControllerYawn = yawn
            )
        )
    }

    /**
     * Returns the DAO delete count. A deletion document with empty organization, vehicle and stock
     * uris is offered only when at least one row was removed.
     */
    override suspend fun deleteASBInstallation(installationId: Int): Int {

        val installation = database.asbInstallationDao().getById(installationId)
        val deleteResult = database.asbInstallationDao().delete(
            installation
        )
        if (deleteResult != 0) {
            DocumentSync.offer(DocumentChange.deletion(installation.toAsbInstallationSync("", "", "")))
        }
        return deleteResult
    }

    /**
     * The previous row supplies both the old document and the uri kept on the new row. Both
     * documents use the stock found by the new deviceId and the vehicle uri from
     * installation.vehicleId.
     */
    @Throws(DocumentProccessException::class)
    override suspend fun updateASBInstallation(installation: ASBInstallationEntity): Int {

        val stock = database.getStock(context, installation.deviceId.orEmpty())

        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val prevASBInstallation = database.asbInstallationDao().getById(installation.id)

        val vehicleUri =
            SynchronizeDBHelper.getUriEntityByFoId(
                context.contentResolver,
                TABLES.RB_VEHICLES,
                installation.vehicleId
            )
        val dc = DocumentChange.startModification(
            prevASBInstallation.toAsbInstallationSync(
                organizationUri = org.uri,
                vehicleUri = vehicleUri,
                deviceStockUri = stock.uri
            )
        )

        val currASBInstallation = installation.toAsbInstallation(
            orgId = org.foId,
            equipmentStockId = stock.id,
            lengthConverter = lengthConverter
        ).copy(uri = prevASBInstallation.uri)
        val id = database.asbInstallationDao().update(
            currASBInstallation
        )
        // The modification is offered only when the update changed a row, so a missing row
        // produces no sync traffic.
        if (id != 0) {
            DocumentSync.offer(
                dc.endModification(
                    currASBInstallation.toAsbInstallationSync(
                        organizationUri = org.uri,
                        vehicleUri = vehicleUri,
                        deviceStockUri = stock.uri
                    )
                )
            )
        }
        return id
    }

    /**
     * Makes the installation's vehicle the tracked one and clears the active flag on the vehicle's
     * other active installations. It offers a change from inactive to active, then writes isActive
     * = 1 locally.
     */
    override suspend fun setInstallationAsActive(installationId: Int): Int {
        /*update installation on active*/
        val asbInstallationDao = database.asbInstallationDao()
        val installation = asbInstallationDao.getById(installationId)
        val stock =
            database.equipmentStockDao().getEquipmentStockById(installation.equipmentStockId)
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val vehicleUri =
            SynchronizeDBHelper.getUriEntityByFoId(
                context.contentResolver,
                TABLES.RB_VEHICLES,
                installation.vehicleId
            )
        lanviLinSettings.setPref("TRACK_VEHICLE_ID", installation.vehicleId.toLong())
        deactivateVehicleInstallation(installation, org.uri, vehicleUri, stock.uri)
        val activeSyncInstallation = installation.toAsbInstallationSync(
            organizationUri = org.uri,
            vehicleUri = vehicleUri,
            deviceStockUri = stock.uri
        )
        // The old and new documents differ only in isActive, so the sync change carries just the
        // activation.
        val dc = DocumentChange.startModification(activeSyncInstallation)
        DocumentSync.offer(dc.endModification(activeSyncInstallation.copy(isActive = true)))
        /* and for local*/
        val dbRepresentation = installation.copy(isActive = 1)
        database.asbInstallationDao().update(dbRepresentation)

        // The returned count comes from the DAO activation call, made after the row was already
        // updated with isActive = 1.
        return asbInstallationDao.activateInstallation(installationId)
    }

    /**
     * Candidate rows come from getNotActiveInstallation with the installation id and vehicle id.
     * When a type is mapped the typed query is tried first, falling back to the untyped one only
     * on null. Every changed row's document uses the vehicle and stock uris passed in.
     */
    private fun deactivateVehicleInstallation(
        installation: ASBInstallation,
        orgUri: String,
        vehicleUri: String,
        stockUri: String
    ) {
        val prefsProviderType = lanviLinSettings.getProviderType()
        val type = prefsProviderType.mapPrefsProviderTypeToInstallationType()
        val notActiveInstallation = type?.let {
            database.asbInstallationDao()
                .getNotActiveInstallation(installation.id, installation.vehicleId, it)
                ?: database.asbInstallationDao()
                    .getNotActiveInstallation(installation.id, installation.vehicleId)
        } ?: database.asbInstallationDao()
            .getNotActiveInstallation(installation.id, installation.vehicleId)
        notActiveInstallation.forEach {
            // Rows already inactive are skipped, so no empty change is offered for them.
            if (it.isActive == 1) {
                val syncInstallation = it.toAsbInstallationSync(
                    organizationUri = orgUri,
                    vehicleUri = vehicleUri,
                    deviceStockUri = stockUri
                )
                val dc = DocumentChange.startModification(syncInstallation)
                DocumentSync.offer(dc.endModification(syncInstallation.copy(isActive = false)))
                val dbRepresentation = it.copy(isActive = 0)
                database.asbInstallationDao().update(dbRepresentation)
            }
        }
    }

    /**
     * The vehicle is removed first; the installation is then mapped with organization and stock
     * ids of -1 only to build the row passed to delete. The deletion document is offered whatever
     * count the delete returns.
     */
    @Throws(DocumentProccessException::class)
    override suspend fun deleteVehicleAndInstallation(
        vehicle: VehicleDetailsEntity,
        installation: ASBInstallationEntity
    ): Int {
        VehicleDBHelper.deleteVehicle(context, vehicle.id)
        val asbInstallation = installation.toAsbInstallation(-1,-1,lengthConverter)
        val deletedId = database.asbInstallationDao().delete(asbInstallation)
        DocumentSync.offer(DocumentChange.deletion(asbInstallation.toAsbInstallationSync("", "", "")))
        return deletedId
    }

    override suspend fun deleteVehicleDetails(vehicle: VehicleDetailsEntity): Int {

        // Each installation returned for this vehicle is deleted one by one, and each gets its own
        // deletion document. The method returns 1 whatever was found.
        VehicleDBHelper.deleteVehicle(context, vehicle.id)
        /*
        * Delete all installation for this vehicle*/
        database.asbInstallationDao().getInstallationForDelete(vehicle.id).forEach { installation ->
            database.asbInstallationDao().delete(installation)
            DocumentSync.offer(DocumentChange.deletion(installation.toAsbInstallationSync("", "", "")))
        }
        return 1
    }

    /**
     * Chooses create or update by foId. Both paths first resolve the implement type uri, using id
     * 0 when none is set and an empty string when no uri is found.
     */
    private fun saveOrUpdateVehicle(
        vehicle: VehicleDetailsEntity,
        orgId: Int
    ): RbVehicleEntity {
        val rbVehicle: RbVehicleEntity = vehicle.toRbVehicle(lengthConverter)
        rbVehicle.implementTypeUri = database.implementsDictionaryDao().getUriById(
            "implements_dictionary",
            rbVehicle.implementTypeId ?: 0
        ) ?: ""
        // A new vehicle gets the organization id and a glVehicleFoId of 1 before fillMoData. Its
        // creation change is offered before saveRbVehicle assigns its foId.
        if (rbVehicle.foId == 0) {
            rbVehicle.orgId = orgId
            rbVehicle.glVehicleFoId = 1
            rbVehicle.fillMoData(context.contentResolver)
            DocumentSync.offer(DocumentChange.creation(rbVehicle))
            rbVehicle.foId =
                VehicleDBHelper.saveRbVehicle(context.contentResolver, rbVehicle)
        } else {
            /*
            * The stored vehicle is taken as the old document and the new one
            * gets its identifiers, so only the difference is synced*/
            val prev =
                VehicleDBHelper.getRbVehicleByFoId(context.contentResolver, vehicle.id)
            // The old document is started from the stored row before the new object is given its
            // foId, uri and glVehicleFoId, so these identifiers do not show up as changes.
            val dc = DocumentChange.startModification(prev)
            rbVehicle.foId = prev.foId
            rbVehicle.uri = prev.uri
            rbVehicle.glVehicleFoId = prev.glVehicleFoId
            DocumentSync.offer(dc.endModification(rbVehicle))
            VehicleDBHelper.updateRbVehicle(context.contentResolver, rbVehicle)
        }
        return rbVehicle
    }

    /**
     * The sync document is built first, and its uri is copied onto the local row so the stored row
     * and the sync document share one uri. The DAO's long insert result is returned as an Int.
     */
    private fun insertInstallation(
        vehicleInstallation: ASBInstallation,
        org: OrganizationEntity,
        rbVehicle: RbVehicleEntity,
        stock: EquipmentStock
    ): Int {
        val creationInstallation =
            vehicleInstallation.toAsbInstallationSync(
                organizationUri = org.uri,
                vehicleUri = rbVehicle.uri,
                deviceStockUri = stock.uri
            )
        DocumentSync.offer(DocumentChange.creation(creationInstallation))
        val compensationInstallation = vehicleInstallation.copy(uri = creationInstallation.uri)
        return database.asbInstallationDao().insert(compensationInstallation).toInt()
    }

    private fun updateInstallation(
        vehicleInstallation: ASBInstallation,
        org: OrganizationEntity,
        rbVehicle: RbVehicleEntity,
        stock: EquipmentStock
    ): Int {
        // The stored row is read by id, so the DAO must already hold this installation.
        val installation = database.asbInstallationDao().getById(vehicleInstallation.id)

        /*
        * The stored installation is taken as the old document and the new one
        * as the modified document, so only the difference is synced*/

        val dc = DocumentChange.startModification(
            installation.toAsbInstallationSync(
                organizationUri = org.uri,
                vehicleUri = rbVehicle.uri,
                deviceStockUri = stock.uri
            )
        )
       // The new document's vehicle uri is looked up by the installation's vehicleId, while the
       // old one used rbVehicle.uri.
       val nds = vehicleInstallation.toAsbInstallationSync(
            organizationUri = org.uri,
            vehicleUri = SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.RB_VEHICLES, vehicleInstallation.vehicleId),
            deviceStockUri = stock.uri
        )
        dc.endModification(nds)
        DocumentSync.offer(dc)

        // Returns the installation id when the update changed at least one row, and -1 otherwise.
        return if (database.asbInstallationDao().update(vehicleInstallation) > 0) {
            vehicleInstallation.id
        } else {
            -1
        }
    }

    /**
     * Loads the organization, vehicle and stock that the stored row points to and starts a change
     * from that row. It must run before the modified copy is written, so the old document reflects
     * stored values.
     */
    private fun startInstallationModification(installation: ASBInstallation): UpdateInstallationContainer {
        val cr = context.contentResolver
        val org = OrganizationDBHelper.getOrganizationById(cr, installation.organizationId)
        val rbVehicle = VehicleDBHelper.getRbVehicleByFoId(cr, installation.vehicleId)
        val stock = database.equipmentStockDao().getEquipmentStockById(installation.equipmentStockId)
        val documentChange = DocumentChange.startModification(
            installation.toAsbInstallationSync(
                organizationUri = org.uri,
                vehicleUri = rbVehicle.uri,
                deviceStockUri = stock.uri
            )
        )
        return UpdateInstallationContainer(org, rbVehicle, stock, documentChange)
    }

    /**
     * The new document reuses the uris gathered at the start, so only the installation fields
     * differ between the two documents.
     */
    private fun endInstallationModification(
        vehicleInstallation: ASBInstallation,
        updateInstallation: UpdateInstallationContainer
    ) {
        updateInstallation.documentChange.endModification(
            vehicleInstallation.toAsbInstallationSync(
                organizationUri = updateInstallation.org.uri,
                vehicleUri = updateInstallation.rbVehicle.uri,
                deviceStockUri = updateInstallation.stock.uri
            )
        )
        DocumentSync.offer(updateInstallation.documentChange)
    }

    /**
     * Only tilt and pitch change. The sync change is offered before the local update, and the DAO
     * update count is returned.
     */
    override suspend fun setTiltCalibrationParam(
        compensationParamsEntity: CompensationParamsEntity
    ): Int {
        val installation = database.asbInstallationDao().getById(compensationParamsEntity.installationId)
        val installationContainer = startInstallationModification(installation)
        val vehicleInstallation = installation.copy(
            controllerTilt = compensationParamsEntity.steeringControllerTilt,
            controllerPitch = compensationParamsEntity.steeringControllerPitch
        )
        endInstallationModification(vehicleInstallation, installationContainer)
        return database.asbInstallationDao().update(vehicleInstallation)
    }

    /**
     * Only the yaw value changes, following the same start, offer and update order as
     * setTiltCalibrationParam.
     */
    override suspend fun setBearingCalibrationParam(
        compensationParamsEntity: CompensationParamsEntity
    ): Int {
        val installation = database.asbInstallationDao().getById(compensationParamsEntity.installationId)
        val installationContainer = startInstallationModification(installation)
        val vehicleInstallation = installation.copy(
            controllerYawn = compensationParamsEntity.steeringControllerYawn
        )
        endInstallationModification(vehicleInstallation, installationContainer)
        return database.asbInstallationDao().update(vehicleInstallation)
    }

    /**
     * Goes through saveOrUpdateVehicle, so a vehicle whose id is 0 is created instead of updated.
     */
    override suspend fun updateVehicleWheelBase(
        vehicle: VehicleDetailsEntity,
        wheelBase: Double
    ): Int = upsertVehicleDetailsEntity(vehicle.copy(wheelBase = wheelBase))

    /**
     * Fills in the minimal turn radius for vehicles stored with zero. The value is computed from
     * each vehicle's detail form and written back to the same row object.
     */
    override suspend fun calculateAndUpdateMinimalTurnRadius() {
        val vehiclesForMigration =
            VehicleDBHelper.getVehiclesMinimalTurnRadiusZero(context.contentResolver)

        vehiclesForMigration.forEach {
            val vde = it.toVehicleDetail(lengthConverter)
            // The change is started from the row before setMinTurnRadius alters it, so the offered
            // difference contains the new radius.
            val dc = DocumentChange.startModification(it)
            it.setMinTurnRadius(vde.calculateMinimalTurnRadius(lengthConverter))
            VehicleDBHelper.updateRbVehicle(context.contentResolver, it)
            DocumentSync.offer(dc.endModification(it))
        }
        /*
        * Update data in cloud immediately.*/
        DocumentSync.runSync(context)
    }
}
