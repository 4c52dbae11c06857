/*
 * Converts between Google Maps LatLng points and JTS geometries, and builds geometries whose
 * coordinates are kept as LatLng through LatLngSequence. Two shared GeometryFactory instances are
 * created on first use, both with a precision model that rounds to 10^-8. The WGS84 factory also
 * tags geometries with SRID 4326 and stores their points via LatLngSequenceFactory. In every
 * conversion, x holds longitude and y holds latitude.
 */
package com.lanvilin.passbuilder.util;

import com.lanvilin.passbuilder.coordinate_sequence.LatLngPrecisionModel;
import com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence;
import com.lanvilin.passbuilder.coordinate_sequence.LatLngSequenceFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for converting between LatLng and JTS geometries.
 */
public class SpatialUtils {


    /**
     * Semi-major axis of the WGS84 ellipsoid, in meters.
     */
    public static final float ERTH_RADIUS_IN_METERS_WGS84 = 6378137.0f;


    private static GeometryFactory wgs84LatLngGeometryFactory;
    private static GeometryFactory geometryFactory;


    /**
     * A new instance is returned on every call. A scale of 10^8 makes makePrecise round to
     * multiples of 1e-8, so 12.3456789012 becomes 12.34567890.
     */
    public static PrecisionModel getDefaultPrecisionModel() {
        return new LatLngPrecisionModel(Math.pow(10, 8));
    }


    /**
     * Created on the first call and reused afterwards, so every geometry built here shares one
     * precision model and SRID.
     */
    public static GeometryFactory getWGS84LatLngGeometryFactory() {
        if (wgs84LatLngGeometryFactory == null) {
            wgs84LatLngGeometryFactory = new GeometryFactory(getDefaultPrecisionModel(), 4326, new LatLngSequenceFactory());
        }
        return wgs84LatLngGeometryFactory;
    }


    /**
     * Same precision as the WGS84 factory, but it uses JTS's default coordinate sequences and sets
     * no SRID.
     */
    public static GeometryFactory getDefaultGeometryFactory() {
        if (geometryFactory == null) {
            geometryFactory = new GeometryFactory(getDefaultPrecisionModel());
        }
        return geometryFactory;
    }

    /**
     * @return an empty Polygon with cs factory that use LatLng for points.
     */
    public static Polygon newPolygon() {
        return getWGS84LatLngGeometryFactory().createPolygon(null, null);
    }

    /**
     * JTS requires a ring to be closed and to have at least four points, or to be empty; otherwise
     * createLinearRing throws IllegalArgumentException.
     */
    public static Polygon newPolygon(CoordinateSequence exteriorRing) {
        return getWGS84LatLngGeometryFactory().createPolygon(getWGS84LatLngGeometryFactory().createLinearRing(exteriorRing), null);
    }


    /**
     * interiorRings must be non-null; each sequence becomes a hole, kept in list order.
     */
    public static Polygon newPolygon(CoordinateSequence exteriorRing, List<CoordinateSequence> interiorRings) {
        LinearRing[] interiorRingsArr = new LinearRing[interiorRings.size()];
        int i = 0;
        for (CoordinateSequence cs : interiorRings) {
            interiorRingsArr[i++] = getWGS84LatLngGeometryFactory().createLinearRing(cs);
        }
        return getWGS84LatLngGeometryFactory().createPolygon(getWGS84LatLngGeometryFactory().createLinearRing(exteriorRing), interiorRingsArr);
    }


    public static Point newPoint(LatLng latLng) {
        return getWGS84LatLngGeometryFactory().createPoint(toCoordinate(latLng));
    }

    /**
     * Reading through the WGS84 factory means parsed coordinates land in LatLngSequence instances.
     */
    public static Geometry fromWKB(byte[] bytes) throws ParseException {
        return new WKBReader(getWGS84LatLngGeometryFactory()).read(bytes);
    }

    /**
     * An output dimension of 2 drops any z values from the encoded geometry.
     */
    public static byte[] toWKB(Geometry geometry) {
        return new WKBWriter(2).write(geometry);
    }


    /**
     * Unlike newPoint, this builds the point through GeometryUtils.latLongFactory.
     */
    public static Point toPoint(LatLng latLng) {
        return GeometryUtils.latLongFactory.createPoint(toCoordinate(latLng));
    }

    /**
     * Converting LatLng(48.1, 11.5) gives Coordinate(11.5, 48.1), since JTS puts x first.
     */
    public static Coordinate toCoordinate(LatLng latLng) {
        return new Coordinate(latLng.longitude, latLng.latitude);
    }

    public static LatLng toLatLng(Coordinate coordinate) {
        return new LatLng(coordinate.y, coordinate.x);
    }

    /**
     * The cast succeeds only if that factory's sequence factory returns LatLngSequence; any other
     * type throws ClassCastException here.
     */
    public static LatLngSequence toLatLngSequence(Coordinate[] coordinates) {
        return (LatLngSequence) GeometryUtils.latLongFactory.getCoordinateSequenceFactory().create(coordinates);
    }

    /**
     * Builds a closed line string around a bounding box given as four comma-separated values.
     */
    public static LineString bboxToLineString(String bboxString) {

        LineString lineString = null;

        // Any input that does not split into exactly four parts leaves lineString null; a part
        // that is not a number throws NumberFormatException.
        String[] split = bboxString.split(",");
        if (split.length == 4) {
            // starting at northeast corner and traversing counterclockwise, close the ring by repeating first pt
            LatLng northeastLatLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            LatLng southwestLatLng = new LatLng(Double.parseDouble(split[3]), Double.parseDouble(split[2]));

            LatLngBounds bounds = new LatLngBounds(northeastLatLng, southwestLatLng);

            // Corners run NE, NW, SW, SE, then repeat NE to close the ring, which gives five
            // points.
            List<LatLng> NESW = new ArrayList<>();
            NESW.add(bounds.northeast);
            NESW.add(new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
            NESW.add(bounds.southwest);
            NESW.add(new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
            NESW.add(bounds.northeast);

            // The list is wrapped without copying, so the line string's coordinates are these same
            // five LatLng points.
            LatLngSequence latLongSequence = new LatLngSequence(NESW);
            lineString = getWGS84LatLngGeometryFactory().createLineString(latLongSequence);
        }

        return lineString;
    }
}
