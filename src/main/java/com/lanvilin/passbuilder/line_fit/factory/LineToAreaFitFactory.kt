/*
 * Picks the fitting strategy for a line by its point count. The line, area and projector pass to
 * the chosen fit unchanged.
 */
package com.lanvilin.passbuilder.line_fit.factory

import com.lanvilin.passbuilder.line_fit.EnvelopeProjectionCurveLineToAreaFit
import com.lanvilin.passbuilder.line_fit.EnvelopeProjectionSegmentLineToAreaFit
import com.lanvilin.passbuilder.line_fit.LineToAreaFit

object LineToAreaFitFactory {

    /** A two-point line is fitted as a segment, a longer line as a curve. */
    fun instantiateLineToAreaFit(parameters: LineToAreaFitFactoryParameters): LineToAreaFit {
        // Two points or fewer, so an empty or one-point line also takes the segment fit.
        return if (parameters.line.numPoints <= 2) {
            EnvelopeProjectionSegmentLineToAreaFit(parameters.line, parameters.areaGeometry, parameters.coordinateProjector)
        } else {
            EnvelopeProjectionCurveLineToAreaFit(parameters.line, parameters.areaGeometry, parameters.coordinateProjector)
        }
    }
}
