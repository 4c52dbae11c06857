package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.Coordinate

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface SectionControlDataEmitter {
    fun emitMatrixFile(matrixFile: String)
    fun emitSectionControlState(sectionControlState: HashMap<Int, ArrayList<Coordinate>>)
    fun emitSectionLineCoordinates(sectionLineCoordinates: HashMap<Int, Pair<Coordinate, Coordinate>>)
}
