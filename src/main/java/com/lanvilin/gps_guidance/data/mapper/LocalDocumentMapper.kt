/*
 * Converts between stored rows, sync documents, domain entities and the SDK's Fuzzy set using
 * plain extension functions that keep no state between calls. The sync mappers get the
 * organization uri and any parent uri from the caller, because the rows refer to parents by id.
 * The domain mappers get orgId, and where lengths appear they also get a LengthConverter that
 * turns meters into the user's units and back. A name that matches no enum entry falls back to
 * null or a default entry through firstOrNull, so reading a stored name never throws.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.datastore.model.TrackUTurnParameters
import com.lanvilin.datastore.model.field_layer.FieldMapLayers
import com.lanvilin.datastore.model.field_layer.LayerLegend
import com.lanvilin.datastore.model.field_layer.LayerSubType
import com.lanvilin.datastore.model.field_layer.LayerType
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers
import com.lanvilin.datastore.model.section.Section
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import mobi.lanvilin.sync.translation.data.DictionaryTranslationsSync
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ControllerEntity
import com.selrivel.model.ActuatorType
import com.lanvilin.domain.entity.vehicle.SectionEntity
import mobi.lanvilin.sync.data.AsbAdjustmentSync
import mobi.lanvilin.sync.data.AsbInstallationSync
import mobi.lanvilin.sync.data.EquipmentSettingsSync
import mobi.lanvilin.sync.data.EquipmentStockSync
import mobi.lanvilin.sync.data.FieldMapLayersSync
import mobi.lanvilin.sync.data.LayerLegendSync
import mobi.lanvilin.sync.data.SectionEntitySync
import mobi.lanvilin.sync.data.TaskFieldLayersSync
import mobi.lanvilin.sync.data.TrackUTurnParametersSync
import mobi.lanvilin.sync.data.TramLineSync

/*
 * Room rows -> outgoing sync documents (the reverse of SyncDocumentMapper), and the layer rows
 * <-> their domain entities. A document keeps the row's uri; rows the document names by uri
 * (organization, vehicle, route, ...) get the uri from the caller. Enum columns travel as their
 * names, Int flags as Booleans where the document has one.
 */

private fun Int.toBoolean(): Boolean = this == 1

/**
 * lifecycleStage is nullable, and a null stage becomes a null name. equipmentType and
 * activationMethod are read with .name directly, so they are non-null on the row.
 */
fun EquipmentStock.toEquipmentStockSync(organizationUri: String): EquipmentStockSync = EquipmentStockSync(
    syncUri = uri,
    orgUri = organizationUri,
    equipmentType = equipmentType.name,
    name = name,
    batchNumber = batchNumber,
    serialNumber = serialNumber,
    firmwareNumber = firmwareNumber,
    hardwareNumber = hardwareNumber,
    lifecycleStage = lifecycleStage?.name,
    ownerId = ownerId,
    dealerId = dealerId,
    orderNumber = orderNumber,
    orderExternalNumber = orderExternalNumber,
    activationMethod = activationMethod.name
)

/**
 * The parent stock's uri comes from the caller. actuatorType is already a String on the row and is
 * copied as is, while connectionType and providerType are sent by their enum names.
 */
fun EquipmentSettings.toEquipmentSettingsSync(organizationUri: String, equipmentStockUri: String): EquipmentSettingsSync =
    EquipmentSettingsSync(
        syncUri = uri,
        orgUri = organizationUri,
        name = name,
        description = description,
        equipmentStockUri = equipmentStockUri,
        connectionType = connectionType.name,
        connectionIp = connectionIp,
        connectionPort = connectionPort,
        providerType = providerType.name,
        kitSerialNumber = kitSerialNumber,
        ssid = ssid,
        espFirmwareVersion = espFirmwareVersion,
        imuFirmwareVersion = imuFirmwareVersion,
        actuatorType = actuatorType
    )

/**
 * Both Int flags go through toBoolean, so only 1 is true: isActive 1 gives true, while 0, 2 or -1
 * all give false. The three orientation values are copied as stored, and controllerPlacement is
 * already the placement's name as text on the row.
 */
fun ASBInstallation.toAsbInstallationSync(
    organizationUri: String,
    vehicleUri: String,
    deviceStockUri: String
): AsbInstallationSync = AsbInstallationSync(
    syncUri = uri,
    orgUri = organizationUri,
    name = name,
    equipmentStockUri = deviceStockUri,
    wheelBase = wheelBase,
    wheelWidth = wheelWidth,
    height = height,
    offsetLeftRight = offsetLeftRight,
    offsetBackForward = offsetBackForward,
    offsetOverGround = offsetOverGround,
    orientationX = orientationX,
    orientationY = orientationY,
    orientationZ = orientationZ,
    vehicleUri = vehicleUri,
    controllerPlacement = controllerPlacement,
    isActive = isActive.toBoolean(),
    controllerTilt = controllerTilt,
    controllerPitch = controllerPitch,
    controllerYawn = controllerYawn,
    installationType = installationType.name,
    isCanInstallation = isCanInstallation.toBoolean()
)

/**
 * The algorithm column already holds the AlgorithmType name written by toASBAdjustment, so it is
 * copied as text. isActive follows the same rule as installations, where only 1 is true.
 */
fun ASBAdjustment.toASBAdjustmentSync(organizationUri: String, asbInstallationUri: String): AsbAdjustmentSync =
    AsbAdjustmentSync(
        syncUri = uri,
        orgUri = organizationUri,
        asbInstallationUri = asbInstallationUri,
        name = name,
        outputLow = outputLow,
        outputHigh = outputHigh,
        distanceZero = distanceZero,
        distanceNear = distanceNear,
        distanceFar = distanceFar,
        courseZero = courseZero,
        courseNear = courseNear,
        courseFar = courseFar,
        isActive = isActive.toBoolean(),
        algorithm = algorithm
    )

/**
 * Unlike its neighbours this is a plain function, not an extension. The flags and numbers are
 * copied unchanged, and only the track and organization uris come from outside.
 */
fun toTrackUTurnParametersSync(
    trackUTurnParameters: TrackUTurnParameters,
    orgUri: String,
    trackUri: String
): TrackUTurnParametersSync = TrackUTurnParametersSync(
    syncUri = trackUTurnParameters.uri,
    orgUri = orgUri,
    trackUri = trackUri,
    isEnabled = trackUTurnParameters.isEnabled,
    vehicleTurnRadius = trackUTurnParameters.vehicleTurnRadius,
    minWheelTurnTime = trackUTurnParameters.minWheelTurnTime,
    maxTurnSpeed = trackUTurnParameters.maxTurnSpeed,
    initialPassIndex = trackUTurnParameters.initialPassIndex,
    initialTurnSide = trackUTurnParameters.initialTurnSide,
    skipPasses = trackUTurnParameters.skipPasses,
    isUTurnOnField = trackUTurnParameters.isUTurnOnField
)

/**
 * implementUri is nullable and passes through as given; isFavorite becomes true only when it is
 * stored as 1.
 */
fun TramLine.toTramLineSync(organizationUri: String, routeUri: String, implementUri: String?): TramLineSync =
    TramLineSync(
        syncUri = uri,
        orgUri = organizationUri,
        routeUri = routeUri,
        implementUri = implementUri,
        name = name,
        startLineNumber = startLineNumber,
        skipLine = skipLine,
        offsetFromLine = offsetFromLine,
        widthBetweenLines = widthBetweenLines,
        tramLineColor = tramLineColor,
        isFavorite = isFavorite.toBoolean()
    )

/**
 * The widths and distances are written as stored, with no LengthConverter, so the document carries
 * the row's meters.
 */
fun Section.toSectionSync(organizationUri: String, vehicleUri: String): SectionEntitySync = SectionEntitySync(
    syncUri = uri,
    orgUri = organizationUri,
    vehicleUri = vehicleUri,
    sectionNumber = sectionNumber,
    sectionWidth = sectionWidth,
    valueRate = valueRate,
    disablePercentage = disablePercentage,
    disableDistance = disableDistance
)

/**
 * A null layer type or subtype gives a null name. The imported date goes into the document's
 * imported field, and the measurment column goes into valueMeasurement.
 */
fun FieldMapLayers.toFieldMapLayersSync(organizationUri: String, fieldUri: String): FieldMapLayersSync =
    FieldMapLayersSync(
        syncUri = uri,
        orgUri = organizationUri,
        name = name,
        fieldUri = fieldUri,
        isShowOnMap = isShowOnMap,
        imported = importedDate,
        layerType = layerType?.name,
        layerSubtype = layerSubType?.name,
        bbox = bbox,
        valueMeasurement = measurment,
        valueName = valueName
    )

/**
 * The legend row has no uri of its own; the document points at its layer by the layer's uri.
 */
fun LayerLegend.toLayerLegendSync(fieldMapLayerUri: String): LayerLegendSync = LayerLegendSync(
    fieldMapLayerUri = fieldMapLayerUri,
    color = color,
    description = description
)

/**
 * The row does not keep the map layer's uri; a document built here names the task and is used to
 * delete the link by its own uri.
 */
fun TaskFieldLayers.toTaskFieldLayersSync(
    organizationUri: String,
    fieldUri: String,
    taskUri: String
): TaskFieldLayersSync = TaskFieldLayersSync(
    syncUri = uri,
    orgUri = organizationUri,
    taskUri = taskUri,
    zIndex = zIndex
)

/**
 * Layer type names the app does not know are stored as null.
 */
fun FieldMapLayerEntity.toFieldMapLayerDB(organizationId: Int, createdById: Int): FieldMapLayers = FieldMapLayers(
    id = id,
    uri = uri,
    orgId = organizationId,
    name = name,
    fieldId = fieldId,
    isShowOnMap = if (isShowOnMap) 1 else 0,
    importedDate = importedDate,
    layerType = LayerType.values().firstOrNull { it.name == layerType },
    layerSubType = LayerSubType.values().firstOrNull { it.name == layerSubType },
    bbox = bbox,
    measurment = measurement,
    valueName = valueName
)

/**
 * Reverses toFieldMapLayerDB: only isShowOnMap == 1 counts as shown, and the layer type and
 * subtype go back to names. Either one is null when the row has none, so a name that was unknown
 * at storage comes back as null. The image URL is not on the row and must come from the caller.
 */
fun FieldMapLayers.toFieldMapLayerEntity(layerImageURL: String?): FieldMapLayerEntity = FieldMapLayerEntity(
    id = id,
    uri = uri,
    name = name,
    fieldId = fieldId,
    isShowOnMap = isShowOnMap == 1,
    importedDate = importedDate,
    layerType = layerType?.name,
    layerSubType = layerSubType?.name,
    bbox = bbox,
    measurement = measurment,
    valueName = valueName,
    layerImageURL = layerImageURL
)

/**
 * Copies the legend's own layer id; the reverse, toLayerLegendDB, takes that id from the caller
 * instead.
 */
fun LayerLegend.toLayerLegendEntity(): LayerLegendEntity = LayerLegendEntity(
    id = id,
    fieldMapLayerId = fieldMapLayerId,
    color = color,
    description = description
)

/**
 * Legend rows carry no organization; the legend belongs to the given layer.
 */
fun LayerLegendEntity.toLayerLegendDB(organizationId: Int, fieldMapLayerId: Int): LayerLegend = LayerLegend(
    id = id,
    fieldMapLayerId = fieldMapLayerId,
    color = color,
    description = description
)

/**
 * The field id is not on the row and comes from the caller; the row's zIndex is not carried into
 * the entity.
 */
fun TaskFieldLayers.toTaskFieldLayersEntity(fieldId: Int): TaskFieldLayerEntity = TaskFieldLayerEntity(
    id = id,
    uri = uri,
    taskId = taskId,
    fieldMapLayerId = fieldMapLayerId,
    fieldId = fieldId
)

/**
 * A new link goes on top (z-index 0 until the task orders its layers).
 */
fun TaskFieldLayerEntity.toTaskFieldLayersDB(organizationId: Int): TaskFieldLayers = TaskFieldLayers(
    id = id,
    uri = uri,
    orgId = organizationId,
    taskId = taskId,
    fieldMapLayerId = fieldMapLayerId,
    zIndex = 0
)

/**
 * Lengths are kept in meters in the row and in the user's units in the entity.
 */
fun SectionEntity.toSection(orgId: Int, lengthConverter: LengthConverter): Section = Section(
    id = id,
    orgId = orgId,
    vehicleId = implementId,
    sectionNumber = sectionNumber,
    sectionWidth = lengthConverter.fromSystemValueToMeter(sectionWidth),
    valueRate = valueRate,
    disablePercentage = disablePercentage,
    disableDistance = lengthConverter.fromSystemValueToMeter(disableDistance)
)

/**
 * Reverses toSection: widths and distances in meters go back to the user's units, and the entity
 * records those units from the converter so that its numbers can be read correctly. The row's
 * vehicleId becomes implementId.
 */
fun Section.toSectionEntity(lengthConverter: LengthConverter): SectionEntity = SectionEntity(
    id = id,
    implementId = vehicleId,
    sectionNumber = sectionNumber,
    sectionWidth = lengthConverter.fromMeterToSystemValue(sectionWidth),
    valueRate = valueRate,
    disablePercentage = disablePercentage,
    disableDistance = lengthConverter.fromMeterToSystemValue(disableDistance),
    lengthUnits = lengthConverter.systemLengthUnits
)

/**
 * The row is named by the controller's serial number; a dual-kit controller keeps its partner's
 * serial as the kit serial number.
 */
fun ControllerEntity.toEquipmentSettings(orgId: Int, equipmentStockId: Int): EquipmentSettings = EquipmentSettings(
    id = id,
    orgId = orgId,
    name = serialNumber,
    equipmentStockId = equipmentStockId,
    connectionType = connectionType,
    connectionIp = endpoint.ipAddress,
    connectionPort = endpoint.port,
    providerType = providerType,
    kitSerialNumber = wiredReceiverSerial,
    ssid = ssid,
    actuatorType = actuatorType.name
)

/**
 * A row without a port gets the receivers' default port; an actuator name the app does not know
 * is NONE.
 */
fun EquipmentSettings.toControllerEntity(): ControllerEntity = ControllerEntity(
    id = id,
    serialNumber = name,
    endpoint = Endpoint(connectionIp.orEmpty(), connectionPort ?: Endpoint.DEFAULT_PORT),
    providerType = providerType,
    connectionType = connectionType,
    ssid = ssid,
    wiredReceiverSerial = kitSerialNumber,
    actuatorType = ActuatorType.entries.firstOrNull { it.name == actuatorType } ?: ActuatorType.NONE
)

/**
 * The device's algorithm as the app's type (the type's version number is the device value). No
 * answer, or an algorithm the app does not offer, is read as the first fuzzy algorithm.
 */
fun Algorithm?.toAlgorithmType(): AlgorithmType =
    AlgorithmType.entries.firstOrNull { it.versionNumber == this?.value } ?: AlgorithmType.AB_SDU_FUZZY_1

/**
 * Copies the eight device values under the entity's names: oLow to outputLow, dZero to
 * distanceZero, tZero to courseZero, and so on. The Fuzzy gives no algorithm, so the type must be
 * passed in, and id, name and installation take the entity's defaults.
 */
fun Fuzzy.toASBAdjustmentEntity(algorithmType: AlgorithmType): ASBAdjustmentEntity = ASBAdjustmentEntity(
    outputLow = oLow,
    outputHigh = oHigh,
    distanceZero = dZero,
    distanceNear = dNear,
    distanceFar = dFar,
    courseZero = tZero,
    courseNear = tNear,
    courseFar = tFar,
    algorithmType = algorithmType
)

/**
 * Reverses the mapping above for the eight numbers only. The algorithm type, id and name are not
 * put into the Fuzzy built here, so a round trip through Fuzzy keeps just these values.
 */
fun ASBAdjustmentEntity.toASBFuzzy(): Fuzzy = Fuzzy(
    oLow = outputLow,
    oHigh = outputHigh,
    dZero = distanceZero,
    dNear = distanceNear,
    dFar = distanceFar,
    tZero = courseZero,
    tNear = courseNear,
    tFar = courseFar
)

/**
 * The row keeps the algorithm by name; a name the app does not know is the first fuzzy algorithm.
 */
fun ASBAdjustment.toASBAdjustmentEntity(): ASBAdjustmentEntity = ASBAdjustmentEntity(
    id = id,
    name = name,
    asbInstallationId = asbInstallationId,
    outputLow = outputLow,
    outputHigh = outputHigh,
    distanceZero = distanceZero,
    distanceNear = distanceNear,
    distanceFar = distanceFar,
    courseZero = courseZero,
    courseNear = courseNear,
    courseFar = courseFar,
    algorithmType = AlgorithmType.entries.firstOrNull { it.name == algorithm } ?: AlgorithmType.AB_SDU_FUZZY_1
)

/**
 * A new preset is stored as the active one of its installation.
 */
fun ASBAdjustmentEntity.toASBAdjustment(orgId: Int): ASBAdjustment = ASBAdjustment(
    id = id,
    orgId = orgId,
    asbInstallationId = asbInstallationId,
    name = name,
    outputLow = outputLow,
    outputHigh = outputHigh,
    distanceZero = distanceZero,
    distanceNear = distanceNear,
    distanceFar = distanceFar,
    courseZero = courseZero,
    courseNear = courseNear,
    courseFar = courseFar,
    isActive = 1,
    algorithm = algorithmType.name
)

/**
 * Offsets and lengths are stored in meters, the side offsets signed (LEFT negative, RIGHT
 * positive, as LengthConverter reads an OffsetEntity).
 */
fun ASBInstallationEntity.toAsbInstallation(
    orgId: Int,
    equipmentStockId: Int,
    lengthConverter: LengthConverter
): ASBInstallation = ASBInstallation(
    id = id,
    organizationId = orgId,
    name = profileName,
    equipmentStockId = equipmentStockId,
    wheelBase = lengthConverter.fromSystemValueToMeter(wheelBase),
    wheelWidth = lengthConverter.fromSystemValueToMeter(coverageWidth),
    height = lengthConverter.fromSystemValueToMeter(positionHeight),
    offsetLeftRight = lengthConverter.fromSystemValueToMeter(leftOffset),
    offsetBackForward = lengthConverter.fromSystemValueToMeter(frontOffset),
    offsetOverGround = lengthConverter.fromSystemValueToMeter(positionHeight),
    orientationX = 0.0,
    orientationY = 0.0,
    orientationZ = 0.0,
    vehicleId = vehicleId,
    controllerPlacement = controllerPlacement.name,
    isActive = if (isActive) 1 else 0,
    controllerTilt = controllerTilt,
    controllerPitch = controllerPitch,
    controllerYawn = controllerYawn,
    installationType = installationType,
    isCanInstallation = if (isCanInstallation) 1 else 0
)

/**
 * A signed offset in meters as a side and a value in the user's units: 0 is CENTER.
 */
private fun Double.toOffsetEntity(lengthConverter: LengthConverter): OffsetEntity = when {
    // Exact zero is CENTER with no length; -0.0 lands here too, because comparing non-null Doubles
    // follows IEEE rules.
    this == 0.0 -> OffsetEntity(OffsetPosition.CENTER, 0.0)
    // Positive meters lie to the right, so 0.3 becomes RIGHT with fromMeterToSystemValue(0.3).
    this > 0.0 -> OffsetEntity(OffsetPosition.RIGHT, lengthConverter.fromMeterToSystemValue(this))
    // Negative meters lie to the left and are negated before conversion, so -0.3 becomes LEFT with
    // the converted 0.3 and the sign survives only as the side. NaN fails all three tests and ends
    // in UNDEFINE.
    this < 0.0 -> OffsetEntity(OffsetPosition.LEFT, lengthConverter.fromMeterToSystemValue(-this))
    else -> OffsetEntity(OffsetPosition.UNDEFINE, 0.0)
}

/**
 * Rebuilds the installation profile from a row. The serial number from the caller becomes the
 * device id, and a placement name that matches no entry becomes UNDEFINE. The signed offsets turn
 * into side-and-value pairs through toOffsetEntity, and lengths are converted from meters to the
 * user's units, which are recorded in lengthUnits. offsetOverGround is read as the position
 * height, and isCanInstallation and steerReadyProfile are both true only when the
 * isCanInstallation column is 1.
 */
fun ASBInstallation.toAsbInstallationEntity(
    serialNumber: String,
    lengthConverter: LengthConverter
): ASBInstallationEntity = ASBInstallationEntity(
    id = id,
    profileName = name,
    deviceId = serialNumber,
    vehicleId = vehicleId,
    lengthUnits = lengthConverter.systemLengthUnits,
    controllerPlacement = ControllerPlacement.entries.firstOrNull { it.name == controllerPlacement }
        ?: ControllerPlacement.UNDEFINE,
    frontOffset = offsetBackForward.toOffsetEntity(lengthConverter),
    leftOffset = offsetLeftRight.toOffsetEntity(lengthConverter),
    positionHeight = lengthConverter.fromMeterToSystemValue(offsetOverGround),
    wheelBase = lengthConverter.fromMeterToSystemValue(wheelBase),
    coverageWidth = lengthConverter.fromMeterToSystemValue(wheelWidth),
    isActive = isActive == 1,
    installationType = installationType,
    isCanInstallation = isCanInstallation == 1,
    steerReadyProfile = isCanInstallation == 1,
    controllerTilt = controllerTilt,
    controllerPitch = controllerPitch,
    controllerYawn = controllerYawn
)

/**
 * Copies the dictionary row field for field, the operation type and the sectionable flag included;
 * no translation is applied here.
 */
fun ImplementsDictionary.toImplementType(): ImplementType = ImplementType(
    id = id,
    uri = uri,
    name = name,
    operationType = operationType,
    imageUrl = imageUrl,
    sectionable = sectionable
)

/**
 * A translation from the server as the row of the locale it was requested for.
 */
fun DictionaryTranslationsSync.toDBDictionaryTranslation(locale: String): DictionaryTranslations = DictionaryTranslations(
    locale = locale,
    dictionaryType = dictionaryType,
    defaultValue = defaultValue,
    translate = translate
)

/**
 * The recorder's U-turn parameters as the stored entity to write; the row is found by its track.
 */
fun com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters.toUpsertTrackUTurnParametersEntity(): TrackUTurnParametersEntity =
    TrackUTurnParametersEntity(
        trackId = trackId,
        status = status,
        isEnabled = isEnabled,
        vehicleTurnRadius = vehicleTurnRadius,
        minWheelTurnTime = minWheelTurnTime,
        maxTurnSpeed = maxTurnSpeed,
        initialPassIndex = initialPassIndex,
        initialTurnSide = initialTurnSide,
        skipPasses = skipPasses,
        isUTurnOnField = isUTurnOnField
    )

/**
 * The recorder's U-turn parameters as the entity to delete: the repository deletes every row of
 * its track.
 */
fun com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters.toDeleteTrackUTurnParametersEntity(): TrackUTurnParametersEntity =
    toUpsertTrackUTurnParametersEntity()
