/*
 * Builds Room rows from sync documents, and at the end turns one stored row back into a domain
 * entity. Every mapping is a plain field-by-field copy. Nothing here reads or writes the database,
 * so the caller must resolve each foreign id first and pass it in; legends need their layer's
 * local id and adjustments their installation's. Enum columns go through enumOr or enumOrNull, and
 * booleans kept in Int columns go through Boolean.toInt. Each @JvmName function only delegates to
 * its extension twin.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.datastore.model.TrackUTurnParameters
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary
import com.lanvilin.datastore.model.dictionary.Refbook
import com.lanvilin.datastore.model.dictionary.VehicleRefbook
import com.lanvilin.datastore.model.field_layer.FieldMapLayers
import com.lanvilin.datastore.model.field_layer.LayerLegend
import com.lanvilin.datastore.model.field_layer.LayerSubType
import com.lanvilin.datastore.model.field_layer.LayerType
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers
import com.lanvilin.datastore.model.section.Section
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import mobi.lanvilin.sync.data.AsbAdjustmentSync
import mobi.lanvilin.sync.data.AsbInstallationSync
import mobi.lanvilin.sync.data.EquipmentSettingsSync
import mobi.lanvilin.sync.data.EquipmentStockSync
import mobi.lanvilin.sync.data.FieldMapLayersSync
import mobi.lanvilin.sync.data.ImplementVehicleCoefficientSync
import mobi.lanvilin.sync.data.ImplementsDictionarySync
import mobi.lanvilin.sync.data.LayerLegendSync
import mobi.lanvilin.sync.data.RefbookSync
import mobi.lanvilin.sync.data.SectionEntitySync
import mobi.lanvilin.sync.data.TaskFieldLayersSync
import mobi.lanvilin.sync.data.TrackUTurnParametersSync
import mobi.lanvilin.sync.data.TramLineSync
import mobi.lanvilin.sync.steer_ready.VehicleRefbookSync

/*
 * Incoming sync documents -> Room rows. Each document keeps its uri; local ids that the document
 * only names by uri (organization, stock, installation, track, route, ...) come from the caller,
 * and ids the caller resolves later are left at -1. Enum names the app does not know fall back to
 * the entity's neutral value (OTHER, first constant) or null where the column allows it.
 * Both call forms the sync code uses are offered: an extension, and a plain function with the
 * document as a named argument (kept apart on the JVM by @JvmName).
 */

private inline fun <reified T : Enum<T>> enumOr(name: String?, fallback: T): T =
    enumValues<T>().firstOrNull { it.name == name } ?: fallback

/**
 * Matching is exact and case-sensitive on Enum.name, scanning enumValues() in declaration order,
 * and a null name matches nothing. Example: for an enum with a constant OTHER, "OTHER" resolves to
 * it, while "other" or null gives null here and the fallback in enumOr.
 */
private inline fun <reified T : Enum<T>> enumOrNull(name: String?): T? =
    enumValues<T>().firstOrNull { it.name == name }

/**
 * Stores true as 1 and false as 0 for the Int flag columns. It is private, so it does not clash
 * with any other Boolean.toInt.
 */
private fun Boolean.toInt(): Int = if (this) 1 else 0

/**
 * Three enum columns follow three rules. A type name absent from EquipmentType becomes OTHER, an
 * unknown lifecycle stage becomes null, and an unknown activation method becomes CUSTOMER. orgId
 * comes from the caller, not the document.
 */
fun EquipmentStockSync.toEquipmentStockDb(orgId: Int): EquipmentStock = EquipmentStock(
    uri = uri,
    orgId = orgId,
    equipmentType = enumOr(equipmentType, EquipmentType.OTHER),
    name = name,
    batchNumber = batchNumber,
    serialNumber = serialNumber,
    firmwareNumber = firmwareNumber,
    hardwareNumber = hardwareNumber,
    lifecycleStage = enumOrNull<EquipmentLifecycleStage>(lifecycleStage),
    ownerId = ownerId,
    dealerId = dealerId,
    orderNumber = orderNumber,
    orderExternalNumber = orderExternalNumber,
    activationMethod = enumOr(activationMethod, ActivationMethod.CUSTOMER)
)

@JvmName("toEquipmentStockDbOf")
fun toEquipmentStockDb(stockSync: EquipmentStockSync, orgId: Int): EquipmentStock = stockSync.toEquipmentStockDb(orgId)

/**
 * Unknown connection and provider names become WIFI and ASB. actuatorType is copied as is, with no
 * enum lookup.
 */
fun EquipmentSettingsSync.toEquipmentSettingsDB(): EquipmentSettings = EquipmentSettings(
    uri = uri,
    name = name,
    description = description,
    equipmentStockId = -1,
    connectionType = enumOr(connectionType, ConnectionType.WIFI),
    connectionIp = connectionIp,
    connectionPort = connectionPort,
    providerType = enumOr(providerType, EquipmentProviderType.ASB),
    kitSerialNumber = kitSerialNumber,
    ssid = ssid,
    espFirmwareVersion = espFirmwareVersion,
    imuFirmwareVersion = imuFirmwareVersion,
    actuatorType = actuatorType
)

@JvmName("toEquipmentSettingsDBOf")
fun toEquipmentSettingsDB(equipmentSettingsSync: EquipmentSettingsSync): EquipmentSettings =
    equipmentSettingsSync.toEquipmentSettingsDB()

/**
 * Both the stock id and the vehicle id start at -1. isActive and isCanInstallation become 0/1. An
 * installation type name not in InstallationType falls back to ONE_DEVICE.
 */
fun AsbInstallationSync.toAsbInstallationDB(): ASBInstallation = ASBInstallation(
    uri = uri,
    name = name,
    equipmentStockId = -1,
    wheelBase = wheelBase,
    wheelWidth = wheelWidth,
    height = height,
    offsetLeftRight = offsetLeftRight,
    offsetBackForward = offsetBackForward,
    offsetOverGround = offsetOverGround,
    orientationX = orientationX,
    orientationY = orientationY,
    orientationZ = orientationZ,
    vehicleId = -1,
    controllerPlacement = controllerPlacement,
    isActive = isActive.toInt(),
    controllerTilt = controllerTilt,
    controllerPitch = controllerPitch,
    controllerYawn = controllerYawn,
    installationType = enumOr(installationType, InstallationType.ONE_DEVICE),
    isCanInstallation = isCanInstallation.toInt()
)

@JvmName("toAsbInstallationDBOf")
fun toAsbInstallationDB(asbInstallationSync: AsbInstallationSync): ASBInstallation = asbInstallationSync.toAsbInstallationDB()

/**
 * The installation id comes from the caller, so the installation row's local id must already be
 * known. isActive becomes 0/1, and algorithm is copied unchanged.
 */
fun AsbAdjustmentSync.toAsbAdjustmentDb(orgId: Int, installationId: Int): ASBAdjustment = ASBAdjustment(
    uri = uri,
    orgId = orgId,
    asbInstallationId = installationId,
    name = name,
    outputLow = outputLow,
    outputHigh = outputHigh,
    distanceZero = distanceZero,
    distanceNear = distanceNear,
    distanceFar = distanceFar,
    courseZero = courseZero,
    courseNear = courseNear,
    courseFar = courseFar,
    isActive = isActive.toInt(),
    algorithm = algorithm
)

@JvmName("toAsbAdjustmentDbOf")
fun toAsbAdjustmentDb(asbAdjustmentSync: AsbAdjustmentSync, orgId: Int, installationId: Int): ASBAdjustment =
    asbAdjustmentSync.toAsbAdjustmentDb(orgId, installationId)

/**
 * The document's sectionAble goes into the sectionable column. operationType and imageUrl are
 * copied without lookup.
 */
fun ImplementsDictionarySync.toDictionaryTranslationDB(orgId: Int): ImplementsDictionary = ImplementsDictionary(
    uri = uri,
    orgId = orgId,
    operationType = operationType,
    name = name,
    imageUrl = imageUrl,
    sectionable = sectionAble
)

@JvmName("toDictionaryTranslationDBOf")
fun toDictionaryTranslationDB(implementsDictionarySync: ImplementsDictionarySync, orgId: Int): ImplementsDictionary =
    implementsDictionarySync.toDictionaryTranslationDB(orgId)

/**
 * trackId is the caller's local id for the track. Every other value, flags included, is copied
 * with no conversion.
 */
fun TrackUTurnParametersSync.toTrackUTurnParametersDB(orgId: Int, trackId: Int): TrackUTurnParameters = TrackUTurnParameters(
    uri = uri,
    orgId = orgId,
    trackId = trackId,
    isEnabled = isEnabled,
    vehicleTurnRadius = vehicleTurnRadius,
    minWheelTurnTime = minWheelTurnTime,
    maxTurnSpeed = maxTurnSpeed,
    initialPassIndex = initialPassIndex,
    initialTurnSide = initialTurnSide,
    skipPasses = skipPasses,
    isUTurnOnField = isUTurnOnField
)

@JvmName("toTrackUTurnParametersDBOf")
fun toTrackUTurnParametersDB(trackUTurnParametersSync: TrackUTurnParametersSync, orgId: Int, trackId: Int): TrackUTurnParameters =
    trackUTurnParametersSync.toTrackUTurnParametersDB(orgId, trackId)

/**
 * Takes three ids from the caller (organization, route and implement). Only isFavorite is
 * converted, to 0/1.
 */
fun TramLineSync.toTramLineDB(orgId: Int, routeId: Int, implementId: Int): TramLine = TramLine(
    uri = uri,
    orgId = orgId,
    routeId = routeId,
    implementId = implementId,
    name = name,
    startLineNumber = startLineNumber,
    skipLine = skipLine,
    offsetFromLine = offsetFromLine,
    widthBetweenLines = widthBetweenLines,
    tramLineColor = tramLineColor,
    isFavorite = isFavorite.toInt()
)

@JvmName("toTramLineDBOf")
fun toTramLineDB(tramLineSync: TramLineSync, orgId: Int, routeId: Int, implementId: Int): TramLine =
    tramLineSync.toTramLineDB(orgId, routeId, implementId)

/**
 * status is the row status (0 active, 1 deleted).
 */
fun FieldMapLayersSync.toFieldMapLayersDB(orgId: Int, fieldId: Int, status: Int): FieldMapLayers = FieldMapLayers(
    uri = uri,
    orgId = orgId,
    name = name,
    fieldId = fieldId,
    isShowOnMap = isShowOnMap,
    importedDate = imported,
    layerType = enumOrNull<LayerType>(layerType),
    layerSubType = enumOrNull<LayerSubType>(layerSubtype),
    status = status,
    bbox = bbox,
    measurment = valueMeasurement,
    valueName = valueName
)

/**
 * Wrapper for the mapping above. That mapping stores unknown layer type or subtype names as null,
 * writes the document's imported value to importedDate, and writes valueMeasurement to the
 * measurment column.
 */
@JvmName("toFieldMapLayersDBOf")
fun toFieldMapLayersDB(fieldMapLayersSync: FieldMapLayersSync, orgId: Int, fieldId: Int, status: Int): FieldMapLayers =
    fieldMapLayersSync.toFieldMapLayersDB(orgId, fieldId, status)

/**
 * Legends carry no uri and no organization. Their only link to the layer is fieldMapLayerId, so
 * the layer row's local id must be known before mapping.
 */
fun LayerLegendSync.toLayerLegendDB(fieldMapLayerId: Int): LayerLegend = LayerLegend(
    fieldMapLayerId = fieldMapLayerId,
    color = color,
    description = description
)

@JvmName("toLayerLegendDBOf")
fun toLayerLegendDB(layerLegendSync: LayerLegendSync, fieldMapLayerId: Int): LayerLegend =
    layerLegendSync.toLayerLegendDB(fieldMapLayerId)

/**
 * The caller's taskFieldId lands in the taskId column, and zIndex is copied as is.
 */
fun TaskFieldLayersSync.toTaskFieldLayersDB(orgId: Int, fieldMapLayerId: Int, taskFieldId: Int): TaskFieldLayers = TaskFieldLayers(
    uri = uri,
    orgId = orgId,
    taskId = taskFieldId,
    fieldMapLayerId = fieldMapLayerId,
    zIndex = zIndex
)

@JvmName("toTaskFieldLayersDBOf")
fun toTaskFieldLayersDB(taskFieldLayersSync: TaskFieldLayersSync, orgId: Int, fieldMapLayerId: Int, taskFieldId: Int): TaskFieldLayers =
    taskFieldLayersSync.toTaskFieldLayersDB(orgId, fieldMapLayerId, taskFieldId)

/**
 * Width, rate and the disable thresholds are copied in the document's units, with no conversion.
 */
fun SectionEntitySync.toSection(orgId: Int, vehicleId: Int): Section = Section(
    uri = uri,
    orgId = orgId,
    vehicleId = vehicleId,
    sectionNumber = sectionNumber,
    sectionWidth = sectionWidth,
    valueRate = valueRate,
    disablePercentage = disablePercentage,
    disableDistance = disableDistance
)

@JvmName("toSectionOf")
fun toSection(sectionEntitySync: SectionEntitySync, orgId: Int, vehicleId: Int): Section =
    sectionEntitySync.toSection(orgId, vehicleId)

/**
 * Refbook rows take no organization id, and refbookType is stored in the type column.
 */
fun RefbookSync.toRefbookDb(): Refbook = Refbook(
    uri = uri,
    type = refbookType,
    lastUpdateDate = lastUpdateDate
)

@JvmName("toRefbookDbOf")
fun toRefbookDb(refbookSync: RefbookSync): Refbook = refbookSync.toRefbookDb()

/**
 * Unlike the mappings above, the document's own id becomes the row id. verified becomes 0/1, and a
 * null handshake stays null because the safe call skips toInt.
 */
fun VehicleRefbookSync.toVehicleRefbookDb(refbookId: Int): VehicleRefbook = VehicleRefbook(
    id = id,
    refbookId = refbookId,
    brand = brand,
    model = model,
    verified = verified.toInt(),
    handshake = handshake?.toInt()
)

/**
 * The organization is not stored with the coefficient; the row id is left for Room to assign.
 */
@JvmName("toImplementVehicleCoefficientDBOf")
fun toImplementVehicleCoefficientDB(
    coefficientSync: ImplementVehicleCoefficientSync,
    orgId: Int,
    implementId: Int,
    vehicleId: Int
): ImplementVehicleCoefficient = coefficientSync.toImplementVehicleCoefficientDB(0, implementId, vehicleId)

/**
 * Goes the other way, from the stored row to the domain entity, copying every field as stored,
 * including the refbook id and the Int-coded flags.
 */
fun VehicleRefbook.toVehicleRefbookEntity(): VehicleRefbookEntity = VehicleRefbookEntity(
    id = id,
    refbookId = refbookId,
    brand = brand,
    model = model,
    verified = verified,
    handshake = handshake
)
