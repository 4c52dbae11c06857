package com.lanvilin.passbuilder.line_fit

import com.vividsolutions.jts.geom.LineString

/** Stretches or cuts a line so that it spans an area. */
interface LineToAreaFit {
    fun fit(): LineString
}
