/*
 * Fits a line to a polygon: ends lying strictly inside the polygon are pushed outward along their
 * last segment to the polygon's bounding box, and the result is then clipped to the polygon. Only
 * the exterior ring is kept, so holes play no part. The bounding box ring is built once on first
 * use and reused on later calls. The static extensionPoint methods do the extrapolation by
 * intersecting the line through two points with the edges of a ring, and can optionally require
 * the hit to lie on the edge segment itself.
 */
package com.alvorix.lanvilin.spatial;

import android.util.Log;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.util.LinearComponentExtracter;
import com.vividsolutions.jts.linearref.LocationIndexedLine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends the LineString, which is built from origin coordinates,
 * to the polygon boundaries, and cuts the piece of LineString, which is
 * located inside the polygon.
 */
public class MapOp {

    /**
     * Closed five-point ring around the polygon's envelope, filled lazily by getBaseMapEnvelope.
     */
    private Coordinate[] baseMapEnvelope;
    private LocationIndexedLine baseMapIndex;
    private Polygon baseMap;

    public MapOp(Polygon baseMap) {
        // Rebuilds the polygon from its exterior ring alone, dropping any holes, so clipping
        // ignores them.
        this.baseMap = baseMap.getFactory().createPolygon(baseMap.getExteriorRing().getCoordinateSequence());
    }

    private LocationIndexedLine getBaseMapIndex(){
        if (baseMapIndex == null) {
            baseMapIndex = new LocationIndexedLine(baseMap.getExteriorRing());
        }
        return baseMapIndex;
    }

    private Coordinate[] getBaseMapEnvelope(){
        if (baseMapEnvelope == null) {
            Envelope envelope = baseMap.getEnvelopeInternal();
            // Corners run min-min, min-max, max-max, max-min and back to the start, so the ring is
            // closed and runs clockwise with x to the right and y up; the sign test in
            // extensionPoint depends on this order.
            baseMapEnvelope = new Coordinate[]{
                    new Coordinate(envelope.getMinX(), envelope.getMinY()),
                    new Coordinate(envelope.getMinX(), envelope.getMaxY()),
                    new Coordinate(envelope.getMaxX(), envelope.getMaxY()),
                    new Coordinate(envelope.getMaxX(), envelope.getMinY()),
                    new Coordinate(envelope.getMinX(), envelope.getMinY())

            };
        }
        return baseMapEnvelope;
    }

    public LineString map(LineString lineString) {
        LineString result = lineString;
        Point startPoint = lineString.getStartPoint();
        Point endPoint = lineString.getEndPoint();
        // touches is true for a point on the polygon's boundary, so at this stage the flags mean
        // the ends sit on the boundary, not inside.
        boolean isStartInside = baseMap.touches(startPoint);
        boolean isEndInside = baseMap.touches(endPoint);

        // A line that already begins and ends on the boundary and lies within the polygon is
        // returned unchanged.
        if (isStartInside && isEndInside && baseMap.contains(lineString)) {
            // already valid
            return result;
        }

        // From here the flags mean strictly interior: an end on the boundary is never extended.
        isStartInside = !isStartInside && baseMap.contains(startPoint);
        isEndInside = !isEndInside && baseMap.contains(endPoint);

        if (isStartInside || isEndInside) {
            Coordinate newStart = null;
            Coordinate newEnd = null;
            // The direction runs from the second point to the first, so the extension continues
            // the line backward past its start; the first envelope edge accepted by extensionPoint
            // supplies the new end.
            if(isStartInside){
                // extend lineString from start point
                newStart = extensionPoint(
                        lineString.getCoordinateN(1),
                        lineString.getCoordinateN(0),
                        getBaseMapEnvelope());

            }
            // Uses the last two points the same way to push the line forward past its end.
            if(isEndInside){
                //extend lineString from end point
                newEnd = extensionPoint(
                        lineString.getCoordinateN(lineString.getNumPoints()-2),
                        lineString.getCoordinateN(lineString.getNumPoints()-1),
                        getBaseMapEnvelope());

            }
            if(newStart != null || newEnd != null){
                // The new points replace the end coordinates rather than being added, so the point
                // count stays the same and the input line is not modified.
                Coordinate[] lineCoords = lineString.getCoordinates().clone();
                if (newStart != null) {
                    lineCoords[0] = newStart;
                }
                if (newEnd != null) {
                    lineCoords[lineCoords.length - 1] = newEnd;
                }
                result = lineString.getFactory().createLineString(lineCoords);
            }
        }
        // Clipping to the polygon removes whatever part of the extended line falls outside it.
        Geometry geometry = result.intersection(baseMap);
        // A mixed collection is reduced to its linear components, so points in it are dropped.
        if (geometry instanceof GeometryCollection && !(geometry instanceof MultiLineString)) {
            geometry = lineString.getFactory().buildGeometry(LinearComponentExtracter.getLines(geometry));
        }
        // Pieces of a split line are joined end to end in part order into one LineString, so the
        // gap between consecutive pieces becomes a straight segment.
        if(geometry instanceof MultiLineString) {
            Log.d("TAG", "isMultiString" + geometry);
            ArrayList<Coordinate> coordinates = new ArrayList<>();
            for(int i = 0; i < geometry.getNumGeometries() - 1; i++){
                List<Coordinate> lineCoordinates = Arrays.asList(geometry.getGeometryN(i).getCoordinates());
                coordinates.addAll(lineCoordinates);
            }
            coordinates.addAll(Arrays.asList(geometry.getGeometryN(geometry.getNumGeometries() - 1).getCoordinates()));
            return lineString.getFactory().createLineString(coordinates.toArray(new Coordinate[coordinates.size()]));
        } else if (geometry instanceof LineString) {
            return (LineString)geometry;
        }
        // An empty intersection, or any other non-linear result, yields an empty LineString.
        return lineString.getFactory().createLineString((Coordinate[])null);
    }

    /**
     * @param fromStart   the first point of line, which must be extended
     * @param fromEnd     the last point of line, which must be extended
     * @param linearRing  ring, which will be used as a limitation for extending of initial line
     * @return the "lineString.length() + 1" point, which is calculated by extrapolation of initial
     * line of extend ring
     */
    public static Coordinate extensionPoint(Coordinate fromStart, Coordinate fromEnd, Coordinate[] linearRing) {
        return extensionPoint(fromStart, fromEnd, linearRing, false);
    }

    public static Coordinate extensionPoint(Coordinate fromStart,
                                            Coordinate fromEnd,
                                            Coordinate[] linearRing,
                                            boolean checkIfPointOnSegment) {
        // Tries the ring's edges in order and returns the first extension point found, or null
        // when no edge gives one; the ring must repeat its first coordinate at the end for the
        // closing edge to be tried.
        for (int i = 0; i < linearRing.length - 1; i++) {
            Coordinate extensionPoint = extensionPoint(fromStart, fromEnd, linearRing[i], linearRing[i + 1], checkIfPointOnSegment);
            if (extensionPoint != null) {
                return extensionPoint;
            }
        }
        return null;
    }

    public static Coordinate extensionPoint(Coordinate fromStart, Coordinate fromEnd,
                                            Coordinate toStart, Coordinate toEnd, boolean checkIfPointOnSegment) {
        // Each line is written as A*x + B*y + C = 0 with A = y1 - y2, B = x2 - x1 and C = x1*y2 -
        // x2*y1, and the crossing is solved by Cramer's rule.
        double fromX = fromStart.y - fromEnd.y;
        double fromY = fromEnd.x - fromStart.x;
        double toX = toStart.y - toEnd.y;
        double toY = toEnd.x - toStart.x;
        // w is the cross product of the two direction vectors, and a positive w rejects the edge.
        // With the line (2,5) to (5,5) and a box from 0 to 10, the left edge (0,0) to (0,10) gives
        // w = 30 and is skipped.
        double w = fromX * toY - toX * fromY;
        if(w > 0){
            return null;
        }
        double fromW = fromStart.x * fromEnd.y - fromEnd.x * fromStart.y;
        double toW = toStart.x * toEnd.y - toEnd.x * toStart.y;
        double x = fromY * toW - toY * fromW;
        double y = toX * fromW - fromX * toW;
        // Parallel lines give w = 0, so the division yields infinity or NaN and the check below
        // returns null, as the top edge does in the example. The right edge (10,10) to (10,0)
        // gives w = -30, x = -300 and y = -150, so the point is (10,5).
        double xExt = x / w;
        double yExt = y / w;
        if (!Double.isNaN(xExt) && !Double.isInfinite(xExt) && !Double.isNaN(yExt) && !Double.isInfinite(yExt)) {
            Coordinate extCoordinate = new Coordinate(xExt, yExt);
            // With checkIfPointOnSegment false, as in map, any point on the edge's infinite line
            // is accepted.
            if (!checkIfPointOnSegment || isPointOnSegment(extCoordinate, toStart, toEnd)) {
                return extCoordinate;
            }
        }
        return null;
    }

    private static boolean isPointOnSegment(Coordinate point, Coordinate segmentStart, Coordinate segmentEnd) {
        /*
         * To determine whether a point  T(x,y) is on the line segment  P1(x1, y1) to P2(x2, y2)
         *
         * Use the vector equation
         *
         * OT=OP1+t(P1P2),
         * where  0 \leq t \leq 1  is the parameter,
         * or the scalar equation of the vector P1T=tP1P2
         *
         * Let P1(x1,y1) , P2(x2,y2) , and T(x,y), then the vectors are:
         * P1T=[x-x1,y-y1], P1P2=[x2-x1,y2-y1]
         *
         * Calculate the cross (vector) product
         *
         * P1T \times P1P2=[x-x1,y-y1] \times [x2-x1,y2-y1]=(x-x1)(y2-y1)-(y-y1)(x2-x1)
         *
         * which is 0 when the point lies on the line through P1 and P2.
         */
        BigDecimal pX = BigDecimal.valueOf(point.x);
        BigDecimal pY = BigDecimal.valueOf(point.y);
        BigDecimal sX = BigDecimal.valueOf(segmentStart.x);
        BigDecimal sY = BigDecimal.valueOf(segmentStart.y);
        BigDecimal eX = BigDecimal.valueOf(segmentEnd.x);
        BigDecimal eY = BigDecimal.valueOf(segmentEnd.y);

        BigDecimal psX = pX.subtract(sX);
        BigDecimal psY = pY.subtract(sY);
        BigDecimal esX = eX.subtract(sX);
        BigDecimal esY = eY.subtract(sY);

        BigDecimal psXesY = psX.multiply(esY);
        BigDecimal psYesX = psY.multiply(esX);

        // Rounding the cross product to 12 decimal places with HALF_UP makes any magnitude below
        // 0.5e-12 count as zero, absorbing floating-point noise.
        BigDecimal scalarProduct = psXesY.subtract(psYesX).setScale(12, RoundingMode.HALF_UP);

        // Besides lying on the line, the point must fall within the segment's bounding box, which
        // limits it to the segment itself.
        return (scalarProduct.doubleValue() == 0)
                && Math.min(segmentStart.x, segmentEnd.x) <= point.x && point.x <= Math.max(segmentStart.x, segmentEnd.x)
                && Math.min(segmentStart.y, segmentEnd.y) <= point.y && point.y <= Math.max(segmentStart.y, segmentEnd.y);
    }

}
