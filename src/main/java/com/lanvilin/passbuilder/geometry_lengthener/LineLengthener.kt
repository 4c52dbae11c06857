package com.lanvilin.passbuilder.geometry_lengthener

import com.vividsolutions.jts.geom.LineString
import io.reactivex.Flowable

/** Emits the lengthened passes as (index, line) pairs. */
interface LineLengthener {
    fun lengthen(parameters: LengthenParameters): Flowable<Pair<Int, LineString>>
}
