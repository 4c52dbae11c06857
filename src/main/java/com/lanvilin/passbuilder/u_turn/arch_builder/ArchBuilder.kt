/*
 * Turns ArchParameters into an arc, either as a JTS LineString or as a list of coordinates; either
 * call can fail with ArchBuilderException.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

interface ArchBuilder {
    @Throws(ArchBuilderException::class)
    fun buildArch(archParameters: ArchParameters): LineString

    @Throws(ArchBuilderException::class)
    fun buildArchCoordinates(archParameters: ArchParameters): List<Coordinate>
}
