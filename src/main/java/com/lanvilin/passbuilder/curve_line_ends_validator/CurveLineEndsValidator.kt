package com.lanvilin.passbuilder.curve_line_ends_validator

import com.vividsolutions.jts.geom.Coordinate

/** Drops end coordinates of a curve that turn off its course; edits the list in place. */
interface CurveLineEndsValidator {
    fun validate(coordinates: MutableList<Coordinate>)
}
