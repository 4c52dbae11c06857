/*
 * Picks the lengthener for the pass at lengthenPassIndex: a pass with more than two coordinates
 * gets ComplexLineLengthener, and anything else gets SimpleLineLengthener.
 */
package com.lanvilin.passbuilder.geometry_lengthener.factory

import com.lanvilin.passbuilder.geometry_lengthener.ComplexLineLengthener
import com.lanvilin.passbuilder.geometry_lengthener.LengthenParameters
import com.lanvilin.passbuilder.geometry_lengthener.LineLengthener
import com.lanvilin.passbuilder.geometry_lengthener.SimpleLineLengthener
import com.vividsolutions.jts.geom.LineString
import kotlin.jvm.JvmStatic

object GeometryLengthenerFactory {
    @JvmStatic
    fun getGeometryLengthener(parameters: LengthenParameters): LineLengthener {
        // A null pass or a two-point line falls back to the simple lengthener; a three-point pass
        // gives 3 > 2, which selects the complex one.
        return if ((parameters.passes[parameters.lengthenPassIndex] as LineString?)?.coordinates?.size?.let { it > 2 } == true) ComplexLineLengthener() else SimpleLineLengthener()
    }
}
