/*
 * Finds where a line crosses itself and splits such a line into the areas it encloses and the
 * loose ends left over. hasSelfIntersection builds a geometry graph and stores its segment
 * intersector, which getSelfIntersection then reads. extractPolygons and extractLineStrings first
 * confirm a crossing, then share one polygonizer that is built on first use from the snapped and
 * noded line.
 */
package com.alvorix.lanvilin.spatial;

import com.vividsolutions.jts.algorithm.RobustLineIntersector;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geomgraph.GeometryGraph;
import com.vividsolutions.jts.geomgraph.index.SegmentIntersector;
import com.vividsolutions.jts.operation.linemerge.LineMerger;
import com.vividsolutions.jts.operation.overlay.snap.GeometrySnapper;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;

import java.util.ArrayList;

/**
 * Detects self-intersections of a {@link LineString} and extracts the polygons
 * and the dangling line strings formed by a self-intersecting {@link LineString}.
 */
public class SelfIntersectionDetector {

    private final LineString input;
    private SegmentIntersector segmentIntersector;
    private Polygonizer polygonizer;

    public SelfIntersectionDetector(LineString input) {
        // A LinearRing is rebuilt as a plain LineString over the same points, so it is processed
        // as a line rather than as a ring.
        if (input instanceof LinearRing) {
            this.input = input.getFactory().createLineString(input.getCoordinateSequence());
        } else {
            this.input = input;
        }
    }

    public boolean hasSelfIntersection() {
        // Runs the full check on every call and replaces the stored intersector; computeSelfNodes
        // is called with ring self-noding turned off.
        GeometryGraph geometryGraph = new GeometryGraph(0, input);
        segmentIntersector = geometryGraph.computeSelfNodes(new RobustLineIntersector(),false);
        return segmentIntersector.hasIntersection();
    }

    /**
     * @return the coordinate, at which LineString self intersects
     */
    public Coordinate getSelfIntersection() {
        // Runs the check only when it has not run yet, so the point comes from the most recent
        // hasSelfIntersection call.
        if (segmentIntersector == null) {
            hasSelfIntersection();
        }
        return segmentIntersector.getProperIntersectionPoint();
    }

    public ArrayList<Polygon> extractPolygons() {
        // A line with no crossing makes this throw instead of returning an empty list.
        if (!hasSelfIntersection()) {
            throw new IllegalArgumentException("Cannot extract Polygon from non-self-intersecting LineString");
        }

        polygonize();
        return ((ArrayList<Polygon>) polygonizer.getPolygons());
    }

    public ArrayList<LineString> extractLineStrings() {
        if (!hasSelfIntersection()) {
            throw new IllegalArgumentException("Cannot extract Polygon from non-self-intersecting LineString");
        }

        polygonize();

        LineMerger lineMerger = new LineMerger();
        // Dangles are edges that belong to no polygon; merging joins those meeting end to end into
        // longer lines.
        lineMerger.add(polygonizer.getDangles());
        return (ArrayList<LineString>) lineMerger.getMergedLineStrings();
    }

    private Polygonizer polygonize() {
        if (polygonizer == null) {
            polygonizer = new Polygonizer();
            // snap the input to itself and node it before polygonizing
            LineString snappedInput = (LineString) GeometrySnapper.snapToSelf(
                    input, GeometrySnapper.computeOverlaySnapTolerance(input), false);
            // Unioning a single line splits it at each crossing, giving the polygonizer the edges
            // it needs; the polygonizer is cached, so later calls reuse the same polygons and
            // dangles.
            polygonizer.add(snappedInput.union());
        }
        return polygonizer;
    }


}
