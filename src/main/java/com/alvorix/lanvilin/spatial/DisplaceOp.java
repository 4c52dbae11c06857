package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.operation.buffer.BufferParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Geodetic displacement of points and lines. Points move on the WGS84 ellipsoid; lines are offset
 * either through an equal-distance projection or by shifting each segment.
 */
public class DisplaceOp {
    // WGS84 ellipsoid constants
    private static final double A = 6378137;
    private static final double A_SQUARE = A * A;
    private static final double B = 6356752.3142;
    private static final double B_SQUARE = B * B;
    /**
     * F is the flattening; (A - B) / A with the values above gives nearly the same number.
     */
    private static final double F = 1 / 298.257223563;

    /**
     * Upper bound on sigma refinement; the loop stops earlier once the change drops below 1e-13
     * rad.
     */
    private static final int MAX_ITERS = 20;


    /**
     * JTS Coordinate keeps x as longitude and y as latitude, so the order is swapped going in and
     * coming back.
     */
    public static Coordinate displacePoint(Coordinate coord, double bearing, double distance) {

        double[] coords = displacePoint(coord.y, coord.x, bearing, distance);

        return new Coordinate(coords[1], coords[0]);
    }

    public static LatLng displacePoint(LatLng latLng, double bearing, double distance) {

        double[] coords = displacePoint(latLng.latitude, latLng.longitude, bearing, distance);

        return new LatLng(coords[0], coords[1]);
    }

    /**
     * Calculate the location of a point given the distance and angle in degrees from an origin coord.
     *
     * @param latDeg         The original latitude in Deg.
     * @param lngDeg         The original longitude in Deg.
     * @param bearingDeg     The bearing angle in Deg of the line away from the original point.
     * @param distanceMeters The distance away from the original point.
     * @return The location of the new point as an array of latitude and longitude in Deg.
     */
    // Implements Vincenty's direct geodetic algorithm.
    public static double[] displacePoint(double latDeg, double lngDeg, double bearingDeg, double distanceMeters) {
        // Zero distance returns the input unchanged instead of sending it through the trig round
        // trip.
        if (distanceMeters == 0) {
            return new double[]{latDeg, lngDeg};
        }
        // Convert to radians for the trig functions.
        double phi1 = Math.toRadians(latDeg);
        // The bearing is an azimuth: its cosine gives the northward part and its sine the eastward
        // part.
        double alpha1 = Math.toRadians(bearingDeg);

        double cosAlpha1 = Math.cos(alpha1);
        double sinAlpha1 = Math.sin(alpha1);

        // U is reduced latitude.
        double tanU1 = (1 - F) * Math.tan(phi1);
        double cosU1 = 1 / Math.sqrt(1 + tanU1 * tanU1);
        double sinU1 = tanU1 * cosU1;

        // sigma is the angular distance on the sphere from the first point to the second.
        double sigma1 = Math.atan2(tanU1, cosAlpha1);

        // sinAlpha is the same at every point of the geodesic, so it is computed once.
        double sinAlpha = cosU1 * sinAlpha1;
        double sin2Alpha = sinAlpha * sinAlpha;
        double cos2Alpha = 1 - sin2Alpha;

        // u² = (a² - b²)·cos²α / b²; it is 0 for a due east-west path along the equator.
        double uSquare = (A_SQUARE - B_SQUARE) * cos2Alpha / B_SQUARE;

        // These local A and B shadow the ellipsoid constants; DisplaceOp.B below still means the
        // semi-minor axis.
        double A = 1 + uSquare / 16384 * (4096 + uSquare * (-768 + uSquare * (320 - 175 * uSquare)));

        double B = uSquare/1024 * (256 + uSquare * (-128+uSquare * (74 - 47 * uSquare)));

        // First guess is distance / (b·A); for 1000 m that is about 1.57e-4 rad.
        double sigma = distanceMeters/(A * DisplaceOp.B);

        double sigmaP = sigma;

        for (int counter = 0; counter < MAX_ITERS; counter++) {
            // Twice the angular distance from the equator crossing to the midpoint of the line.
            double sigmaM2 = 2 * sigma1 + sigma;

            double cos2SigmaM = Math.cos(sigmaM2);

            double cos2SigmaM2 = cos2SigmaM * cos2SigmaM;

            double sigmaSin = Math.sin(sigma);

            double sigmaCos = Math.cos(sigma);

            double deltaSigma = B * sigmaSin * (cos2SigmaM + B / 4 * (
                 sigmaCos * (-1 + 2 * cos2SigmaM2) - B / 6 * cos2SigmaM * (-3 + 4 * sigmaSin * sigmaSin) * (-3 + 4 * cos2SigmaM2)));

            // Each pass keeps the same first term and adds the correction computed from the
            // previous sigma.
            sigma = distanceMeters/(DisplaceOp.B * A) + deltaSigma;

            // If 20 passes never meet this test, the last sigma is used as is.
            if (Math.abs(sigma - sigmaP) < 1e-13) {
                break;
            }

            sigmaP = sigma;
        }

        // Recomputed from the final sigma, because the loop's values belong to the sigma before
        // the last update.
        double sigmaM2 = 2 * sigma1 + sigma;
        double cos2SigmaM = Math.cos(sigmaM2);
        double cos2SigmaM2 = cos2SigmaM * cos2SigmaM;

        double sigmaCos = Math.cos(sigma);
        double sigmaSin = Math.sin(sigma);

        double phi2 = Math.atan2(sinU1 * sigmaCos + cosU1 * sigmaSin * cosAlpha1,
                (1 - F) * Math.sqrt(
                        Math.pow(sinAlpha,2) + Math.pow(sinU1 * sigmaSin - cosU1 * sigmaCos * cosAlpha1,2)));

        double lambda = Math.atan2(sigmaSin * sinAlpha1,
                cosU1 * sigmaCos - sinU1 * sigmaSin * cosAlpha1);

        // C and L turn the longitude difference on the auxiliary sphere (lambda) into the one on
        // the ellipsoid (L).
        double C = F/16 * cos2Alpha * (4 + F * (4 - 3 * cos2Alpha));

        double L = lambda - (1 - C) * F * sinAlpha *
                (sigma + C * sigmaSin * (cos2SigmaM + C * sigmaCos * (-1 + 2 * cos2SigmaM2)));

        double displacedLat = Math.toDegrees(phi2);

        // L is a difference and is added to the start longitude, while phi2 gives an absolute
        // latitude.
        double displacedLng = lngDeg + Math.toDegrees(L);

        return new double[]{displacedLat, displacedLng};
    }

    /**
     * Calculates the line displaced to the given side of the source line by a single-sided buffer.
     *
     * @param side     value should be eq. 1, or -1, left and right displacement accordingly to direction of the line
     * @param distance in meters
     * @return new line with displacement by distance
     */
    public static LineString displaceLine(LineString line, int side, double distance) {
        // Zero distance returns before any projection or cast is done.
        if (distance == 0) {
            return SpatialUtils.lineStringCopy(line);
        }

        // These casts throw ClassCastException unless the line uses LatLngPrecisionModel and
        // LatLngSequence.
        LatLngPrecisionModel precisionModel = (LatLngPrecisionModel) line.getPrecisionModel();

        Projector projector = SpatialUtils.getEqualDistanceProjector(((LatLngSequence)line.getCoordinateSequence()).get(0));

        // Copied into a new list so that moving the end points leaves the input line's sequence as
        // it was.
        LatLngSequence sourceSequence = new LatLngSequence(new ArrayList<>((LatLngSequence)line.getCoordinateSequence()));

        /*Displace only side points if there are more than two points in given LineString*/
        if (sourceSequence.size() > 2) {
            LatLng prevPoint = sourceSequence.get(0);
            LatLng point = sourceSequence.get(1);

            float[] distanceBearing = Utils.distanceBearingBetween(prevPoint, point);

            /*Move first point in the line if distance between first and second point is lower than
            * given displacement*/
            if (distanceBearing[0] < distance) {
                // bearing + 180 points back past the first point; a 3 m first segment with
                // distance 5 puts the start 5 m further back.
                prevPoint = precisionModel.makePrecise(displacePoint(prevPoint, distanceBearing[1] + 180, distance));

                sourceSequence.set(0, prevPoint);
            }

            prevPoint = sourceSequence.get(sourceSequence.size() - 2);
            point = sourceSequence.get(sourceSequence.size() - 1);

            distanceBearing = Utils.distanceBearingBetween(prevPoint, point);

            /*Move last point in the line if distance between one before last and last point is lower than
            * given displacement*/
            if (distanceBearing[0] < distance) {
                // Extends forward along the last segment's bearing by the full distance.
                point = precisionModel.makePrecise(displacePoint(point, distanceBearing[1], distance));

                sourceSequence.set(sourceSequence.size() - 1, point);
            }

            // Only lines with more than two points are rebuilt; a two-point line is buffered as
            // given.
            line = line.getFactory().createLineString(sourceSequence);
        }

        /*Single-sided buffer; the side is chosen by the sign of the buffer distance.*/
        BufferParameters params = new BufferParameters();

        params.setSingleSided(true);

        ProjectionBufferBuilder builder = new ProjectionBufferBuilder(projector).forward(line);

        // The buffer distance takes the opposite sign of side: side 1 buffers at -distance and
        // side -1 at +distance.
        Polygon negativeBufferedPolygon = ProjectionBufferBuilder.filterPolygon(
                builder.buffer(-side * distance, params).inverseBuffer().getInverseBuffer());

        if (negativeBufferedPolygon == null) {
            return null;
        }

        LatLngSequence fullSequence = (LatLngSequence) negativeBufferedPolygon.getExteriorRing().getCoordinateSequence();

        /*Remove any duplicates from polygon getting by negative buffer*/
        Set<LatLng> set = new LinkedHashSet<>(fullSequence);

        // LinkedHashSet keeps first-seen order and also drops the ring's closing point, which
        // repeats the first.
        LatLngSequence fullSequence2 = new LatLngSequence(new ArrayList<>(set));

        /*In case with lines with some points negative buffered polygon can contain too few points
        * that make it impossible to cut next part of the new polygon from full polygon*/
        if (fullSequence2.size() - sourceSequence.size() < 2) {
            return null;
        }

        /*Displaced segment exists between points in negative buffer polygon that are closest to
        * start and finish point of initial line*/
        int sourceStartIndex = fullSequence2.indexOf(precisionModel.makePrecise(sourceSequence.get(0)));
        // Both end points are rounded like the ring vertices so LatLng equality in indexOf can
        // match; a miss gives -1.
        int sourceEndIndex = fullSequence2.indexOf(precisionModel.makePrecise(sourceSequence.get(sourceSequence.size() - 1)));

        /*Move all elements before first segment point to the end of the ring. Segment can't contain
        * first element - so that we prevent removing segment from sequence*/
        int minIndex = Math.min(sourceStartIndex, sourceEndIndex);

        // With 12 points and the end points at 3 and 7, three rotations move them to 0 and 4.
        for(int i = 0; i < minIndex; i++) {
            fullSequence2.add(fullSequence2.remove(0));
        }

        try {
            // Drops indices 0 through max - min, which are the source side and both end points; in
            // the example above 5..11 remain. The result is copied because subList is a view.
            fullSequence2 = new LatLngSequence(new ArrayList(fullSequence2.subList
                    (Math.max(sourceStartIndex, sourceEndIndex) - Math.min(sourceStartIndex, sourceEndIndex) + 1, fullSequence2.size())));

            if (fullSequence2.size() < 2) {
                CrashlyticsUtils.logThrowable(new IllegalStateException("Unexpected result with line=" + line
                        + ", side=" + side + ", distance=" + distance));

                return null;
            }
        } catch (Exception e) {
            // Any failure while cutting, bad indices included, is logged and returned as null
            // rather than thrown.
            CrashlyticsUtils.logThrowable(e);

            return null;
        }

        /*If it is right side displacement then it is necessary to reverse sequence to get
        * right direction of points.*/
        if (side == 1) {
            Collections.reverse(fullSequence2);
        }

        /*Simplify the displaced line in projection and convert it back.*/
        return (LineString) new ProjectionBufferBuilder(projector)
                .forward(line.getFactory().createLineString(fullSequence2))
                .simplify(0.2)
                .inverse()
                .getInverseGeometry();
    }

    /**
     * Lines with more than two coordinates are offset segment by segment and rejoined; two-point
     * lines are shifted directly.
     */
    public static LineString displaceLineByPoints(LineString line, int side, double distance) {
        if (line.getCoordinates().length > 2) {
            return displacePolyLineByPoints(line, side, distance);
        } else {
            return displaceSimpleLineByPoints(line, side, distance);
        }
    }

    /**
     * The result holds the shifted first start, one point per junction that has an extension
     * point, and the shifted last end.
     */
    public static LineString displacePolyLineByPoints(LineString line, int side, double distance) {
        LineString[] sublines = split(line);

        /*Make displacement for all parts of polyline*/
        for (int i = 0; i < sublines.length; i++) {
            sublines[i] = displaceSimpleLineByPoints(sublines[i], side, distance);
        }

        ArrayList<Coordinate> displacedCoordinates = new ArrayList<>();

        displacedCoordinates.add(sublines[0].getCoordinateN(0));

        /*Create extension points in the junctions and add them to the coordinates list.*/
        displacedCoordinates.addAll(calculateExtensionPoints(sublines));
        displacedCoordinates.add(sublines[sublines.length - 1].getCoordinateN(1));

        Coordinate[] coordinates = new Coordinate[displacedCoordinates.size()];

        coordinates = displacedCoordinates.toArray(coordinates);

        LineString newLineString = line.getFactory().createLineString(coordinates);

        /*Remove loops if need.*/
        if (!newLineString.isSimple()) {
            newLineString = removeLoops(newLineString);
        }

        return newLineString;
    }

    /**
     * Uses only the first two coordinates and ignores the rest; returns null for fewer than two.
     */
    public static LineString displaceSimpleLineByPoints(LineString line, int side, double distance) {
        Coordinate[] lineCoordinates = line.getCoordinates();

        if (lineCoordinates.length < 2) {
            return null;
        }

        LatLngPrecisionModel precisionModel = (LatLngPrecisionModel) line.getPrecisionModel();

        Coordinate startPoint = lineCoordinates[0];
        Coordinate endPoint = lineCoordinates[1];

        float bearing = Utils.distanceBearingBetween(startPoint, endPoint)[1];

        // side 1 adds 90 degrees to the segment bearing and -1 subtracts 90. Both points move
        // along the same bearing, so the result stays parallel.
        bearing += side * 90;

        Coordinate displacedStartPoint = displacePoint(startPoint, bearing, distance);
        Coordinate displacedEndPoint = displacePoint(endPoint, bearing, distance);

        // JTS makePrecise on a Coordinate rounds it in place, so its return value is not needed.
        precisionModel.makePrecise(displacedStartPoint);
        precisionModel.makePrecise(displacedEndPoint);

        return line.getFactory().createLineString(new Coordinate[]{displacedStartPoint, displacedEndPoint});
    }

    /**
     * n coordinates give n - 1 two-point lines in order; a single coordinate gives an empty array.
     */
    public static LineString[] split(LineString line) {
        GeometryFactory factory = line.getFactory();

        Coordinate[] coordinates = line.getCoordinates();

        LineString[] result = new LineString[coordinates.length - 1];

        for (int i = 0; i < coordinates.length - 1; i++) {
            result[i] = factory.createLineString(new Coordinate[]{coordinates[i], coordinates[i + 1]});
        }

        return result;
    }

    /**Calculate extension points for junctions of given simplelines.
     */
    public static ArrayList<Coordinate> calculateExtensionPoints(LineString[] lines) {
        ArrayList<Coordinate> extPoints = new ArrayList<>();

        // Each adjacent pair adds at most one entry, so the list can be shorter than lines.length
        // - 1.
        for (int i = 0; i < lines.length - 1; i++) {
            LineString line1 = lines[i];
            LineString line2 = lines[i + 1];

            boolean isLine2Reversed = false;

            // When the bearing between segments is over 180, line2 is reversed before its ends are
            // passed in.
            if (Utils.bearingBetween(line1, line2) > 180) {
                line2 = (LineString) line2.reverse();
                isLine2Reversed = true;
            }

            // line2's end points are passed with the end first.
            Coordinate extPoint = MapOp.extensionPoint(line1.getCoordinateN(0), line1.getCoordinateN(1),
                    line2.getCoordinateN(1), line2.getCoordinateN(0), false);

            if (isLine2Reversed) {
                line2 = (LineString) line2.reverse();
            }

            if (extPoint != null) {
                PrecisionModel precisionModel = line1.getPrecisionModel();

                // Rounded in place with line1's precision model.
                precisionModel.makePrecise(extPoint);

                extPoints.add(extPoint);
            }
        }

        return extPoints;
    }

    /**
     * Remove all intersections from polyline and polygon
     */
    public static LineString removeLoops(LineString line) {
        // Closed lines take the ring variant, which also handles the closing vertex.
        if (line.isClosed()) {
            return removeLoopsInRing(line);
        } else {
            return removeLoopsInPolyline(line);
        }
    }

    /**
     * Remove all intersections from polylines
     */
    public static LineString removeLoopsInPolyline(LineString line) {
        ArrayList<Coordinate> coordinateList = new ArrayList<>(line.getCoordinates().length);

        Collections.addAll(coordinateList, line.getCoordinates());

        // With fewer than four coordinates there is no pair of non-adjacent segments to test.
        if (coordinateList.size() < 4) {
            return SpatialUtils.lineStringCopy(line);
        }

        /*i is an index of startPoint of first line*/
        for (int i = 0; i < coordinateList.size() - 3; i++) {
            Coordinate fromStart = coordinateList.get(i);
            Coordinate fromEnd = coordinateList.get(i + 1);

            LineString fromLine = SpatialUtils.newLineString(new Coordinate[]{fromStart, fromEnd});

            /*j is an index of startPoint of second line. First line is always last segment*/
            for (int j = i + 2; j < coordinateList.size() - 1; j++) {

                boolean isNeedToKeepChecking = true;

                // The list shrinks with each cut, so the same j is tested again against whichever
                // segment moved into its place.
                while (isNeedToKeepChecking) {
                    Coordinate toStart = coordinateList.get(j);
                    Coordinate toEnd = coordinateList.get(j + 1);

                    LineString toLine = SpatialUtils.newLineString(new Coordinate[]{toStart, toEnd});

                    if (fromLine.intersects(toLine)) {
                        // Only the first coordinate of the intersection is used; when the segments
                        // overlap, that is one end of the overlap.
                        Coordinate intersection = fromLine.intersection(toLine).getCoordinates()[0];

                        /*Remove line loop elements*/
                        for (int k = 0; k < j - i - 1; k++) {
                            // Removes vertices i+1..j-1, after which the old vertex j sits at i+1
                            // and is replaced by the crossing. For i=0 and j=3, vertices 1 and 2
                            // are removed and the old vertex 3 becomes the crossing.
                            coordinateList.remove(i + 1);
                        }

                        /*Set intersection point*/
                        coordinateList.set(i + 1, intersection);

                        /*If it was last pair to check then break*/
                        if (j + 1 >= coordinateList.size()) {
                            isNeedToKeepChecking = false;
                        }
                    } else {
                        isNeedToKeepChecking = false;
                    }

                }
            }

        }

        Coordinate[] coordinates = new Coordinate[coordinateList.size()];

        coordinateList.toArray(coordinates);

        return SpatialUtils.newLineString(coordinates);
    }

    /**
     * Remove all intersections from polygons
     */
    public static LineString removeLoopsInRing(LineString line) {
        ArrayList<Coordinate> coordinateList = new ArrayList<>(line.getCoordinates().length);

        Collections.addAll(coordinateList, line.getCoordinates());

        // A closed ring with fewer than five coordinates is at most a triangle and has no pair of
        // non-adjacent segments.
        if (coordinateList.size() < 5) {
            return SpatialUtils.lineStringCopy(line);
        }

        /*i is an index of startPoint of first line*/
        for (int i = 0; i < coordinateList.size() - 3; i++) {
            Coordinate fromStart = coordinateList.get(i);
            Coordinate fromEnd = coordinateList.get(i + 1);

            LineString fromLine = SpatialUtils.newLineString(new Coordinate[]{fromStart, fromEnd});

            /*j is an index of startPoint of second line. First line is always last segment*/
            for (int j = i + 2; j < coordinateList.size() - 1; j++) {

                // The first and last segments meet at the closing vertex, so they count as
                // adjacent and are skipped.
                if (i == 0 && j == coordinateList.size() - 2) {
                    continue;
                }

                boolean isNeedToKeepChecking = true;

                while (isNeedToKeepChecking) {
                    Coordinate toStart = coordinateList.get(j);
                    Coordinate toEnd = coordinateList.get(j + 1);

                    LineString toLine = SpatialUtils.newLineString(new Coordinate[]{toStart, toEnd});

                    if (fromLine.intersects(toLine)) {
                        Coordinate intersection = fromLine.intersection(toLine).getCoordinates()[0];

                        /*Remove line loop elements*/
                        /*Switch when there is a loop between startPoint and endPoint*/
                        if (i == 0 && coordinateList.size() - j < 4) {
                            for (int k = 0; k < coordinateList.size() - j - 2; k++) {
                                    coordinateList.remove(j + 1);
                            }

                            /*Set intersection point*/
                            coordinateList.set(i, intersection);
                            coordinateList.set(j + 1, intersection);

                            /*Segment j now ends at the closing vertex and is adjacent to the first segment*/
                            isNeedToKeepChecking = false;
                        } else {
                            for (int k = 0; k < j - i - 1; k++) {
                                coordinateList.remove(i + 1);
                            }

                            coordinateList.set(i + 1, intersection);
                        }

                        /*If it was last pair to check then break*/
                        if (j + 1 >= coordinateList.size()) {
                            isNeedToKeepChecking = false;
                        }

                    } else {
                        isNeedToKeepChecking = false;
                    }

                }
            }

        }

        Coordinate[] coordinates = new Coordinate[coordinateList.size()];

        coordinateList.toArray(coordinates);

        return SpatialUtils.newLineString(coordinates);
    }
}
