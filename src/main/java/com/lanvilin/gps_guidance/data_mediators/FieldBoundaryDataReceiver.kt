package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.Geometry

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface FieldBoundaryDataReceiver {
    fun receiveFieldBoundary(fieldBoundary: Geometry)
}
