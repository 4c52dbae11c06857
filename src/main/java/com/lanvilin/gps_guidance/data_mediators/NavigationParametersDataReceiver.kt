package com.lanvilin.gps_guidance.data_mediators


/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface NavigationParametersDataReceiver {
    fun receiveCoverageWidth(coverageWidth: Double)
}
