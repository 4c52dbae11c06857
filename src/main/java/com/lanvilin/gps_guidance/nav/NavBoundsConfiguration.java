/*
 * Turns a recorded track into a navigation boundary polygon. A Builder takes a TrackEntity and
 * marks points of its coordinate sequence as the perimeter start and end, with
 * canSetPerimeterStart and canSetPerimeterEnd gating those marks. performSelfIntersectionTest can
 * detect the recorded line crossing itself and fix the bounds early as a closed loop. build then
 * cuts the marked stretch into a polygon, replaces a self-intersecting ring by its largest
 * qualifying loop, and wraps it with the inset and an area. Candidates are measured in an
 * equal-distance projection against the coverage width and a minimum perimeter length.
 */
package com.lanvilin.gps_guidance.nav;

import com.lanvilin.passbuilder.util.GeometryUtils;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.MinimumPolygonDiameter;
import com.alvorix.lanvilin.spatial.SelfIntersectionDetector;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.TopologyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class is an immutable object containing the configuration of the passes navigation's bounds.
 * Use {@link com.lanvilin.gps_guidance.nav.NavBoundsConfiguration.Builder} to configure this class.
 */
public class NavBoundsConfiguration {
    /**
     * The final generated bounds/perimeter
     */
    public final Polygon perimeter;

    /**
     * The inset for the bounds/perimeter
     */
    public final double perimeterInset;

    /**
     * The calculated bounds area
     */
    public final double area;

    /**
     * Stores the three values without checking them; build supplies a polygon produced by the
     * builder's extraction steps and an area made of the track's area plus the polygon's.
     */
    public NavBoundsConfiguration(Polygon perimeter, double perimeterInset, double area) {
        this.perimeter = perimeter;
        this.perimeterInset = perimeterInset;
        this.area = area;
    }

    /**
     * Builder class to configure the Bounds
     */
    public static class Builder {

        /**
         * Minimal value of bounds perimeter
         */
        private static final double MIN_BOUNDS_PERIMETER = 100;

        /**
         * specify start point of bounds perimeter
         */
        private int perimeterStartIndex = -1;

        /**
         * specify end point of bounds perimeter
         */
        private int perimeterEndIndex = -1;

        /**
         * Chooses the extraction used by build: when true the two-argument extractCurrentBounds
         * runs without the simplify-and-close pass, when false that pass is requested. Cleared by
         * reset.
         */
        private boolean isAutoclosePerimeter = false;

        /**
         * bounds perimeter inset
         */
        private double perimeterInset;

        /**
         * result polygon
         */
        private Polygon bounds;

        /**
         * Sequence of lat lng of track
         */
        private LatLngSequence boundsSequence;

        /**
         * user set this TrackEntity
         */
        private TrackEntity track;

        /**
         * track coverage width
         */
        private double coverageWidth;

        /**
         * Must be called before any other builder method, since every query reads boundsSequence
         * or track. The start and end setters treat the last index of this sequence as the current
         * point. coverageWidth is cached here for the area in build, while the shape checks read
         * track.getCoverageWidth() again.
         */
        public Builder setTrack(TrackEntity track) {
            this.track = track;
            this.boundsSequence = (LatLngSequence) track.getTrack().getCoordinateSequence();
            coverageWidth = track.getCoverageWidth();
            return this;
        }

        /**
         * Adopts a finished polygon: its exterior ring replaces boundsSequence and the indices
         * span the whole ring (a 12-point closed ring gives 0 and 11). Both isPerimeter*Set
         * methods then report true, and the start and end setters and canSetPerimeterStart stop
         * acting because bounds is non-null.
         */
        private void setBounds(Polygon bounds) {
            this.bounds = bounds;
            this.boundsSequence = (LatLngSequence) bounds.getExteriorRing().getCoordinateSequence();
            perimeterStartIndex = 0;
            perimeterEndIndex = bounds.getExteriorRing().getNumPoints() - 1;
        }

        /**
         * Method sets the current point as the Perimeter Start // should called only if
         * {@link #canSetPerimeterStart()} returns true
         */
        public void setPerimeterStart() {
            // After setBounds the indices span the polygon ring, so the call leaves them alone.
            // Otherwise the newest point's index is taken; an empty sequence would give -1, which
            // reads as unset.
            if (bounds == null) {
                perimeterStartIndex = boundsSequence.size() - 1;
            }
        }

        /**
         * Method sets the current point as the Perimeter End // should called only if
         * {@link #canSetPerimeterEnd()} returns true
         */
        public void setPerimeterEnd() {
            // Same rule as the start: ignored after setBounds, otherwise marks the last index,
            // with no check that it lies after the start.
            if (bounds == null) {
                perimeterEndIndex = boundsSequence.size() - 1;
            }
        }

        /**
         * Method is used to decide whether the user can set the PerimeterStart. The track passed via
         * {@link #setTrack(com.alvorix.lanvilin.db.entity.TrackEntity)} is used as the perimeter.
         *
         * @return true if the bounds have not been set yet and the track size > 0, otherwise false
         */
        public boolean canSetPerimeterStart() {
            return bounds == null && boundsSequence.size() > 0;
        }

        /**
         * Method is used to decide whether the user can set the PerimeterEnd. The track passed via
         * {@link #setTrack(com.alvorix.lanvilin.db.entity.TrackEntity)} is used as the perimeter.
         *
         * @return true if the perimeter start has been set and all other conditions of the method are correct
         */
        public boolean canSetPerimeterEnd() {
            // Needs a start mark and no adopted polygon. The candidate runs from the start to the
            // newest point, the end index being exclusive, without the closing pass. Extraction
            // calls reset when the stretch crosses itself but yields no line, so this check can
            // clear the marks.
            if (canSetPerimeterStart() && perimeterStartIndex != -1) {
                Polygon perimeter = extractCurrentBounds(perimeterStartIndex, boundsSequence.size());
                if (perimeter == null) {
                    return false;
                }

                // Projects around the polygon's first coordinate so lengths are planar. The end is
                // allowed only if the minimum diameter reaches one coverage width and the ring
                // length reaches MIN_BOUNDS_PERIMETER; a ring of length 80 fails whatever its
                // width.
                Polygon projectedPerimeter = (Polygon) new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector(Utils.toLatLng(perimeter.getCoordinate()))).forward(perimeter).getProjectedGeometry();
                if (MinimumPolygonDiameter.getDiameter(projectedPerimeter, false) >= track.getCoverageWidth()
                        && projectedPerimeter.getLength() >= MIN_BOUNDS_PERIMETER) {
                    return true;
                }
            }
            return false;
        }

        public boolean isPerimeterStartSet() {
            return perimeterStartIndex != -1;
        }

        public boolean isPerimeterEndSet() {
            return perimeterEndIndex != -1;
        }

        public void setAutoclosePerimeter(boolean isHaveToClosePerimeter) {
            isAutoclosePerimeter = isHaveToClosePerimeter;
        }

        /**
         * @param perimeterInset inset for the generated bounds
         */
        public void setPerimeterInset(double perimeterInset) {
            this.perimeterInset = perimeterInset;
        }

        /**
         * Null until the start is marked; after setBounds this is the first ring point.
         */
        public LatLng getPerimeterStart() {
            return isPerimeterStartSet() ? boundsSequence.get(perimeterStartIndex) : null;
        }


        /**
         * Null until the end is marked; after setBounds this is the last ring point, which repeats
         * the first because the ring is closed.
         */
        public LatLng getPerimeterEnd() {
            return isPerimeterEndSet() ? boundsSequence.get(perimeterEndIndex) : null;
        }


        /**
         * Checks whether the stretch from the start to the newest point crosses itself, needing at
         * least four points counted from the start (start 10 with 14 points recorded passes). On a
         * crossing, the largest qualifying loop becomes the bounds through setBounds, yet the
         * method still returns false; that outcome shows through isPerimeterEndSet. True comes
         * only when loop extraction throws TopologyException.
         */
        public boolean performSelfIntersectionTest() {
            if (boundsSequence.size() - perimeterStartIndex >= 4) {
                LineString currentBoundsLine = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(getBoundsSubSequence(perimeterStartIndex, boundsSequence.size()));
                SelfIntersectionDetector siDetector = new SelfIntersectionDetector(currentBoundsLine);
                if (siDetector.hasSelfIntersection()) {
                    try {
                        ArrayList<Polygon> polygons = siDetector.extractPolygons();
                        if (polygons.size() > 0) {
                            Polygon biggestPolygon = findBiggestPolygonWithMinPerimeter(polygons, MIN_BOUNDS_PERIMETER, track.getCoverageWidth());
                            if (biggestPolygon == null) {
                                return false;
                            } else {
                                setBounds(biggestPolygon);
                            }
                        }
                        return false;
                    } catch (TopologyException e) {
                        CrashlyticsUtils.logThrowable(e);
                        // end the perimeter before the last point
                        perimeterEndIndex = boundsSequence.size() - 2;
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns to the unmarked state and re-reads the track's sequence, dropping any polygon
         * adopted by setBounds; perimeterInset and coverageWidth keep their values. Requires
         * setTrack first.
         */
        public void reset() {
            perimeterStartIndex = -1;
            perimeterEndIndex = -1;
            isAutoclosePerimeter = false;
            this.boundsSequence = (LatLngSequence) track.getTrack().getCoordinateSequence();
            bounds = null;
        }

        /**
         * Throws IllegalStateException until both marks are set. An adopted polygon is reused;
         * otherwise the range is extracted with the end point included, hence perimeterEndIndex +
         * 1. Because bounds is stored, a later build call reuses it. Returns null, after logging,
         * when extraction fails.
         */
        public NavBoundsConfiguration build() {
            if (perimeterStartIndex == -1 || perimeterEndIndex == -1) {
                throw new IllegalStateException("Perimeter start and/or end point wasn't set");
            }
            if (bounds == null) {
                if (isAutoclosePerimeter) {
                    bounds = extractCurrentBounds(perimeterStartIndex, perimeterEndIndex + 1);
                } else {
                    bounds = extractCurrentBounds(perimeterStartIndex, perimeterEndIndex + 1, true);
                }
            }
            if (bounds == null) {
                CrashlyticsUtils.logThrowable(new IllegalArgumentException("bounds cannot be null"));
                return null;
            }
            // A ring built from raw points may still cross itself; it is then replaced by the
            // largest qualifying loop, and kept unchanged when none qualifies.
            SelfIntersectionDetector siDetector = new SelfIntersectionDetector(bounds.getExteriorRing());
            if (siDetector.hasSelfIntersection()) {
                ArrayList<Polygon> polygons = siDetector.extractPolygons();
                if (polygons.size() > 0) {
                    Polygon biggestPolygon = findBiggestPolygonWithMinPerimeter(polygons, MIN_BOUNDS_PERIMETER, track.getCoverageWidth());
                    if (biggestPolygon != null) {
                        setBounds(biggestPolygon);
                    }
                }
            }
            // The reported area adds the track's own area to the value Utils.calculateArea derives
            // from the polygon and the cached coverage width.
            double area = Utils.calculateArea(bounds, coverageWidth) + track.getArea();
            return new NavBoundsConfiguration(bounds, perimeterInset, area);
        }

        /**
         * Copies points [startIndex, endIndex) into a new list, so the end is exclusive: 2 and 9
         * give the seven points 2 to 8. Changes to the returned sequence leave boundsSequence
         * untouched.
         */
        private LatLngSequence getBoundsSubSequence(int startIndex, int endIndex) {
            return new LatLngSequence(new ArrayList<LatLng>(Arrays.asList(Arrays.copyOfRange(boundsSequence.toArray(new LatLng[boundsSequence.size()]), startIndex, endIndex))));
        }

        private Polygon extractCurrentBounds(int startIndex, int endIndex) {
            return extractCurrentBounds(startIndex, endIndex, false);
        }

        /**
         * Builds a polygon from the range, using only local copies. With four or more points and
         * closing requested on a line that does not cross itself, the line is simplified and a
         * trial closing point near the start is tested. If closing would cross the line, the ring
         * is completed through the closest point on the line and GeometryUtils.getInnerRing. A
         * crossing line is reduced to its longest piece. Null means no polygon could be formed.
         */
        private Polygon extractCurrentBounds(int startIndex, int endIndex, boolean isHaveToClosePerimeter) {
            LatLngSequence boundsSequence = getBoundsSubSequence(startIndex, endIndex);
            if (boundsSequence.size() >= 4) {
                LineString checkLineString = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(boundsSequence);
                SelfIntersectionDetector siDetector = new SelfIntersectionDetector(checkLineString);
                if (isHaveToClosePerimeter && !siDetector.hasSelfIntersection()) {
                    LineString simplifiedLineString = (LineString) GeometryUtils.simplify(checkLineString, GeometryUtils.getSimplificationDistanceTolerance());
                    boundsSequence = (LatLngSequence) simplifiedLineString.getCoordinateSequence();
                    boolean isClosestPointNeeded = false;
                    if (!boundsSequence.get(0).equals(boundsSequence.get(boundsSequence.size() - 1))) {
                        boundsSequence.add(Utils.calcVeryClosePoint(boundsSequence.get(boundsSequence.size() - 1), boundsSequence.get(0)));
                        LineString secondCheckLineString = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(boundsSequence);
                        SelfIntersectionDetector secondSiDetector = new SelfIntersectionDetector(secondCheckLineString);
                        // Only the answer is kept; the trial point is removed next so the final
                        // closing repeats the real first point.
                        isClosestPointNeeded = secondSiDetector.hasSelfIntersection();
                        boundsSequence.remove(boundsSequence.size() - 1);
                    }
                    if (isClosestPointNeeded) {
                        com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence pbSequence = new com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence();
                        pbSequence.addAll(boundsSequence);
                        LatLng closestPoint = GeometryUtils.findClosestPointOnLine(boundsSequence.get(boundsSequence.size() - 1), pbSequence);
                        pbSequence.add(closestPoint);
                        boundsSequence.clear();
                        boundsSequence.addAll(GeometryUtils.getInnerRing(pbSequence));
                    }
                } else if (siDetector.hasSelfIntersection()) {
                    // Any crossing line, whether or not closing was requested, is cut into pieces
                    // whose lengths are compared after an equal-distance projection.
                    ArrayList<LineString> lineStrings = siDetector.extractLineStrings();
                    if (lineStrings.size() > 0) {
                        // pick the longest extracted line string
                        {
                            int maxLengthLineStringIndex = 0;
                            double maxLength = 0;
                            int i = 0;
                            for (LineString lineString : lineStrings) {
                                double lenght = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector()).forward(lineString).getProjectedGeometry().getLength();
                                if (lenght > maxLength) {
                                    maxLengthLineStringIndex = i;
                                    maxLength = lenght;
                                }
                                i++;
                            }
                            boundsSequence = (LatLngSequence) lineStrings.get(maxLengthLineStringIndex).getCoordinateSequence();
                        }
                    } else {
                        // With no piece to fall back on, reset clears every mark and any adopted
                        // polygon, so the start has to be marked again.
                        reset();
                        return null;
                    }
                }
            }
            // Closes the ring by repeating the first point; a range of fewer than four points
            // skips the steps above and arrives here unchanged.
            if (!boundsSequence.get(0).equals(boundsSequence.get(boundsSequence.size() - 1))) {
                boundsSequence.add(boundsSequence.get(0));
            }

            try {
                return SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(boundsSequence);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * Among polygons whose projected minimum diameter reaches minDiameter, picks the one with
         * the longest exterior ring and returns it only if that length reaches minPerimeter. If
         * none passes the diameter test, maxPerimeter stays 0 and the result is null. With passing
         * rings of 90 and 140, 140 wins, while a best of 90 against a limit of 100 gives null. On
         * equal lengths the earlier polygon is kept.
         */
        private Polygon findBiggestPolygonWithMinPerimeter(List<Polygon> polygons, double minPerimeter, double minDiameter) {
            int maxPerimeterPolygonIndex = 0;
            double maxPerimeter = 0;
            int i = 0;
            for (Polygon polygon : polygons) {
                Polygon projectedPolygon = (Polygon) new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector(Utils.toLatLng(polygon.getCoordinate()))).forward(polygon).getProjectedGeometry();
                double diameter = MinimumPolygonDiameter.getDiameter(projectedPolygon, false);
                if (diameter >= minDiameter) {
                    double perimeter = projectedPolygon.getExteriorRing().getLength();
                    if (perimeter > maxPerimeter) {
                        maxPerimeterPolygonIndex = i;
                        maxPerimeter = perimeter;
                    }
                }
                i++;
            }
            if (maxPerimeter >= minPerimeter) {
                return polygons.get(maxPerimeterPolygonIndex);
            } else {
                return null;
            }
        }
    }
}
