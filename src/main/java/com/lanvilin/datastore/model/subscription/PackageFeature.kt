package com.lanvilin.datastore.model.subscription

/**
 * Premium features a service package can unlock; stored by name in package_features.
 */
enum class PackageFeature {
    AB_STRAIGHT,
    AB_CURVE,
    AB_FROM_FIELD_SIDE,
    ASYMMETRIC_IMPLEMENT,
    AUTOMATIC_TURN,
    HEADLAND_MNG,
    ISO_BUS_INTEGRATION,
    PRESCRIPTION_MAP,
    SECTION_CONTROL,
    TRAM_LINE
}
