package com.alvorix.lanvilin.spatial;

import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.algorithm.MinimumDiameter;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

public class MinimumPolygonDiameter {

    /**
     * Returns width of minimum rectangle around the specified polygon
     * @param polygon Polygon, for which the minimum diameter will be computed
     * @param shouldProject set true to calculate using projection
     * @return the width of minimum rectangle around specified polygon
     */
    public static double getDiameter(Polygon polygon, boolean shouldProject) {
        // For collinear or single-point input the rectangle is a line or a point, and 0 is
        // returned.
        Geometry minimumRectangle = new MinimumDiameter(polygon).getMinimumRectangle();
        if (minimumRectangle instanceof Polygon) {
            // The rectangle is found in the input's units and only then projected, so it is the
            // minimum in those units, not in projected ones.
            if (shouldProject)
                minimumRectangle = new ProjectionBufferBuilder(
                        SpatialUtils.getEqualDistanceProjector(Utils.toLatLng(minimumRectangle.getCoordinate()))).forward(minimumRectangle).getProjectedGeometry();
            // The ring is closed: five points for four sides.
            CoordinateSequence coordinates = ((Polygon) minimumRectangle).getExteriorRing().getCoordinateSequence();
            double diameter = (new LineSegment(coordinates.getCoordinate(0), coordinates.getCoordinate(1))).getLength();
            // The shortest side is the width; a 100 by 30 rectangle gives 30. Sides are compared
            // one by one because projection can make opposite sides differ.
            for (int i = 1; i < coordinates.size() - 1; i++) {
                double length = (new LineSegment(coordinates.getCoordinate(i), coordinates.getCoordinate(i + 1)))
                        .getLength();
                if (length < diameter) {
                    diameter = length;
                }
            }
            return diameter;
        }
        return 0;
    }

}
