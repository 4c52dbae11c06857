/*
 * Builds a headland area by handing HeadlandParams to one of three builders, chosen by
 * params.type. Each builder is created on first use and then reused by this instance. A failure
 * inside a builder is caught and returned as a HeadlandAreaData with error set, so callers must
 * check that flag.
 */
package com.lanvilin.passbuilder.headland

import com.lanvilin.passbuilder.headland.builders.HeadlandBuilder
import com.lanvilin.passbuilder.headland.builders.RingHeadlandBuilder
import com.lanvilin.passbuilder.headland.builders.SegmentHeadlandBuilder
import com.lanvilin.passbuilder.headland.builders.SideSegmentHeadlandBuilder
import com.vividsolutions.jts.geom.LineString

class HeadLandGeometry {
    private val ringHeadlandBuilder: HeadlandBuilder by lazy { RingHeadlandBuilder() }
    private val segmentHeadLandBuilder: HeadlandBuilder by lazy { SegmentHeadlandBuilder() }
    private val sideHeadLandBuilder: HeadlandBuilder by lazy { SideSegmentHeadlandBuilder() }

    fun getHeadlandArea(params: HeadlandParams): HeadlandAreaData {
        // The failure result has no stroke coordinates, an ASCENDING direction, the perimeter in
        // both line slots and no points, and it keeps the throwable.
        return runCatching { getBuilderByParams(params).buildHeadland(params) }
            .getOrElse { throwable ->
                HeadlandAreaData(
                    emptyList(),
                    Direction.ASCENDING,
                    params.perimeter,
                    params.perimeter,
                    null,
                    error = true,
                    exception = throwable
                )
            }
    }

    private fun getBuilderByParams(params: HeadlandParams): HeadlandBuilder {
        // The when covers every HeadlandType, so adding a new type needs a new branch here.
        return when (params.type) {
            HeadlandType.RING -> ringHeadlandBuilder
            HeadlandType.SEGMENT -> segmentHeadLandBuilder
            HeadlandType.FIELD_SIDE -> sideHeadLandBuilder
        }
    }

    //Only the headland line itself is checked: it must not self-intersect
    fun checkHeadLandValidity(
        perimeter: LineString,
        headlandOnPerimeter: LineString,
        headland: LineString
    ): Boolean {
        return headland.isSimple
    }
}
