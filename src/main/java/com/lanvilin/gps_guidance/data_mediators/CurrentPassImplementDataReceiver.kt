package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.LineString

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface CurrentPassImplementDataReceiver {
    fun receiveImplementPass(implementPass: LineString)
}
