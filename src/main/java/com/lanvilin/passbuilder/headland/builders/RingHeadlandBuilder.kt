/*
 * Builds a full-ring headland: the perimeter is offset once by the requested distance, and that
 * offset's coordinates serve as both pass points and headland line, in ascending direction.
 */
package com.lanvilin.passbuilder.headland.builders

import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.headland.HeadlandAreaData
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.vividsolutions.jts.geom.Coordinate

class RingHeadlandBuilder : HeadlandBuilder {

    override fun buildHeadland(params: HeadlandParams): HeadlandAreaData {
        val offset = HeadlandUtils.buildHeadLandLineString(params.perimeter, params.distance)

        val headLandPerimeter : List<Coordinate> = offset.coordinates.toList()
        val headLandPassPoints : List<Coordinate> = offset.coordinates.toList()
        // The perimeter is passed on unchanged, the points slot gets null, and an empty offset
        // flags the result empty.
        return HeadlandAreaData(headLandPassPoints, Direction.ASCENDING,  params.perimeter,
            params.perimeter.factory.createLineString(headLandPerimeter.toTypedArray()), null, isEmpty = offset.isEmpty)
    }
}
