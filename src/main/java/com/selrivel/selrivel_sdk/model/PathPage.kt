package com.selrivel.selrivel_sdk.model

/**
 * Config sections of an ASB device that raw JSON reads can address: GET <path>/config?keys.
 */
enum class PathPage(val path: String) {
    ECU("ECU"),
    KY_SDU("kySDU"),
    CAN("CAN"),
    SIM("SIM"),
    SR("SR"),
    GW("GW"),
}
