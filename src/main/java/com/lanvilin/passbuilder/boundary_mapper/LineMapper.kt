package com.lanvilin.passbuilder.boundary_mapper

import com.vividsolutions.jts.geom.LineString

/** Cuts a line to the part lying within an area (an empty line when none does). */
interface LineMapper {
    fun map(line: LineString): LineString
}
