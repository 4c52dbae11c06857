/*
 * Projects lat/lng geometries into planar coordinates through a Projector, lets the caller buffer,
 * simplify, densify or affine-transform them there, and maps the results back to WGS84 lat/lng.
 * The builder keeps four nullable stages: projectedGeometry is set by forward or
 * inverse(Geometry), projectedBuffer is set by buffer, and inverseGeometry and inverseBuffer are
 * set by the two inverse calls. Calls must follow that order: forward before buffer, densify or
 * inverse, and buffer before inverseBuffer, or an IllegalStateException follows. Every step
 * returns the builder, so calls chain. filterPolygon reduces any result to a single Polygon.
 */
package com.alvorix.lanvilin.spatial.buffer

import android.util.Log

import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.Projector
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.spatial.TrackBufferOp
import com.vividsolutions.jts.densify.Densifier
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.geom.util.AffineTransformation
import com.vividsolutions.jts.operation.buffer.BufferParameters
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier

import kotlin.jvm.JvmStatic

/**
 * The projector is a var and is read on every forward and inverse call, so replacing it between
 * forward and inverse would mix two projections.
 */
class ProjectionBufferBuilder(
        var projector: Projector = SpatialUtils.getEqualAreaProjector()
) {
    /**
     * Builds geometries in projected planar space; inverseFactory builds the lat/lng results.
     */
    private val forwardFactory: GeometryFactory = SpatialUtils.getDefaultGeometryFactory()
    private val inverseFactory: GeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()

    var projectedGeometry: Geometry? = null
        private set
    var inverseGeometry: Geometry? = null
        private set

    /**
     * Stays null until buffer runs; while it is set, simplify and applyTransformation act on it
     * instead of projectedGeometry.
     */
    var projectedBuffer: Geometry? = null
        private set
    var inverseBuffer: Geometry? = null
        private set

    /**
     * Only LineString, Polygon and MultiPolygon are accepted; isRemoveNan reaches the projector
     * only for a LineString, because polygon rings use the default false.
     */
    @JvmOverloads
    fun forward(sourceGeometry: Geometry, isRemoveNan: Boolean = false): ProjectionBufferBuilder {
        Log.d("GGWP_G", sourceGeometry.javaClass.simpleName)
        when (sourceGeometry) {
            is LineString -> projectedGeometry = forwardFactory.createLineString(forwardLineString(sourceGeometry, isRemoveNan))
            is Polygon -> projectedGeometry = forwardPolygon(sourceGeometry)
            is MultiPolygon -> projectedGeometry = forwardFactory.createMultiPolygon(Array(sourceGeometry.numGeometries) {
                // Each member of a MultiPolygon is cast to Polygon before its rings are projected.
                forwardPolygon(sourceGeometry.getGeometryN(it) as Polygon)
            })
            else -> throw IllegalArgumentException("${sourceGeometry.javaClass} geometry type is not supported")
        }

        return this
    }

    /**
     * Replaces projectedGeometry with an already projected geometry and maps it back;
     * projectedBuffer is left as it was.
     */
    fun inverse(sourceGeometry: Geometry): ProjectionBufferBuilder {
        projectedGeometry = sourceGeometry
        return inverse()
    }

    private fun forwardLineString(lineString: LineString, isRemoveNan: Boolean = false): CoordinateSequence {
        // The coordinate sequence must be a LatLngSequence, otherwise the cast throws
        // ClassCastException.
        return projector.forward(lineString.coordinateSequence as LatLngSequence, isRemoveNan)
    }

    private fun forwardPolygon(polygon: Polygon): Polygon {
        // Holes are projected one by one and closed as rings in the same factory as the shell.
        val holes = Array(polygon.numInteriorRing) { forwardFactory.createLinearRing(forwardLineString(polygon.getInteriorRingN(it))) }
        return forwardFactory.createPolygon(forwardFactory.createLinearRing(forwardLineString(polygon.exteriorRing)), holes)
    }

    fun buffer(distance: Double): ProjectionBufferBuilder {
        // The distance is in projected units; the arguments are 8 segments per quarter circle and
        // flat end caps (style 2). If nothing was projected, the buffer silently becomes null.
        projectedBuffer = projectedGeometry?.buffer(distance, 8, 2)
        return this
    }

    fun buffer(distance: Double, params: BufferParameters): ProjectionBufferBuilder {
        projectedBuffer = TrackBufferOp.buffer(projectedGeometry, distance, params)
        return this
    }

    fun getProjectedBufferPolygon() = filterPolygon(projectedBuffer)

    /**
     * Douglas-Peucker can change topology, for example collapse a thin ring; the
     * topology-preserving variant below keeps rings valid.
     */
    fun simplify(distanceTolerance: Double): ProjectionBufferBuilder {
        if (projectedBuffer != null) {
            projectedBuffer = DouglasPeuckerSimplifier.simplify(projectedBuffer, distanceTolerance)
        } else {
            if (projectedGeometry == null) throw IllegalStateException("Geometry has not been built yet")
            projectedGeometry = DouglasPeuckerSimplifier.simplify(projectedGeometry, distanceTolerance)
        }

        return this
    }


    fun simplifyTopologyPreserving(distanceTolerance: Double): ProjectionBufferBuilder {
        if (projectedBuffer != null) {
            projectedBuffer = TopologyPreservingSimplifier.simplify(projectedBuffer, distanceTolerance)
        } else {
            if (projectedGeometry == null) throw IllegalStateException("Geometry has not been built yet")
            projectedGeometry = TopologyPreservingSimplifier.simplify(projectedGeometry, distanceTolerance)
        }

        return this
    }

    /**
     * Works only on projectedGeometry, so densifying after buffer leaves projectedBuffer
     * unchanged.
     */
    fun densify(distanceTolerance: Double): ProjectionBufferBuilder {
        if (projectedGeometry == null) throw IllegalStateException("Geometry has not been built yet")
        projectedGeometry = Densifier.densify(projectedGeometry, distanceTolerance)

        return this
    }

    /**
     * Acts on the buffer when one exists and otherwise on the projected geometry, matching the two
     * simplify methods.
     */
    fun applyTransformation(transformation: AffineTransformation): ProjectionBufferBuilder {
        if (projectedBuffer != null) {
            projectedBuffer = transformation.transform(projectedBuffer)
        } else {
            if (projectedGeometry == null) throw IllegalStateException("Geometry has not been built yet")
            projectedGeometry = transformation.transform(projectedGeometry)
        }

        return this
    }

    fun inverse(): ProjectionBufferBuilder {
        val geom = projectedGeometry ?: throw IllegalStateException("Geometry has not been built yet")

        when (geom) {
            is LineString -> inverseGeometry = inverseFactory.createLineString(inverseLineString(geom))
            is Polygon -> inverseGeometry = inversePolygon(geom)
            is MultiPolygon -> inverseGeometry = inverseFactory.createMultiPolygon(Array(geom.numGeometries) {
                inversePolygon(geom.getGeometryN(it) as Polygon)
            })
            else -> throw IllegalArgumentException("${geom.javaClass} geometry type is not supported")
        }

        return this
    }

    /**
     * Only Polygon and MultiPolygon buffers are mapped back; any other buffer type throws.
     */
    fun inverseBuffer(): ProjectionBufferBuilder {
        val projectedBuffer = this.projectedBuffer ?: throw IllegalStateException("Geometry has not been built yet")

        when (projectedBuffer) {
            is Polygon -> inverseBuffer = inversePolygon(projectedBuffer)
            is MultiPolygon -> inverseBuffer = inverseFactory.createMultiPolygon(Array(projectedBuffer.numGeometries) {
                inversePolygon(projectedBuffer.getGeometryN(it) as Polygon)
            })
            else -> throw IllegalArgumentException("${this.projectedGeometry?.javaClass} geometry type is not supported")
        }

        return this
    }

    private fun inverseLineString(lineString: LineString): CoordinateSequence {
        return projector.inverse(lineString.coordinateSequence)
    }

    private fun inversePolygon(polygon: Polygon): Polygon {
        val holes = Array(polygon.numInteriorRing) { inverseFactory.createLinearRing(inverseLineString(polygon.getInteriorRingN(it))) }
        return inverseFactory.createPolygon(inverseFactory.createLinearRing(inverseLineString(polygon.exteriorRing)), holes)
    }

    fun getInverseBufferPolygon() = filterPolygon(inverseBuffer)

    companion object {
        @JvmStatic
        fun filterPolygon(geom: Geometry?): Polygon? {
            return when (geom) {
                is Polygon -> geom
                // A multipolygon is reduced to its convex hull
                is MultiPolygon -> geom.convexHull() as Polygon
                else -> {
                    if (geom == null || geom.numGeometries <= 0 || geom.getGeometryN(0) !is Polygon) {
                        null
                    } else {
                        geom.getGeometryN(0) as Polygon
                    }
                }
            }
        }
    }
}
