/*
 * Turns a field's headlands into one JTS MultiPolygon. Each headland becomes a polygon,
 * overlapping polygons are merged, and the result reuses the first polygon's geometry factory.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.passbuilder.util.mergeOverlappingPolygons
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

internal class HeadlandsMultiPolygonBuilder(private val headlands: List<FieldHeadLand>) {

    fun build(): MultiPolygon {
        // One slot per headland; the loop fills every slot.
        val polygons = arrayOfNulls<Polygon>(headlands.size)
        headlands.forEachIndexed { i, headland ->
            // Non-ring headlands are closed by the perimeter segment; rings become a polygon with a hole
            if (headland.headLandType != HeadLandType.RING) {
                // Perimeter coordinates come first and the headland line follows, so the shell
                // runs along the boundary and back along the inner line; JTS requires the joined
                // sequence to close.
                polygons[i] =
                    headland.headLandLine.factory.createPolygon(
                        headland.headLandOnPerimeterSegment.coordinates +
                                headland.headLandLine.coordinates
                    )
            } else {
                // For a ring, the perimeter segment is the outer shell and the headland line the
                // single hole, so the strip between them is the headland.
                polygons[i] = headland.headLandLine.factory.createPolygon(
                    headland.headLandLine.factory.createLinearRing(
                        headland.headLandOnPerimeterSegment.coordinates
                    ),
                    arrayOf(
                        headland.headLandLine.factory.createLinearRing(
                            headland.headLandLine.coordinates
                        )
                    )
                )
            }
        }
        // We union overlapping headlands
        val headlandMultipolygon = polygons.mergeOverlappingPolygons()
        // Needs at least one headland: with an empty list, polygons[0] does not exist and this
        // line throws.
        return MultiPolygon(headlandMultipolygon, polygons[0]!!.factory)
    }
}
