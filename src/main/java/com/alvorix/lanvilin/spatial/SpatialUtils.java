/*
 * Builds JTS geometries that hold WGS84 longitude/latitude and converts between them, Android
 * LatLng values and WKB bytes. Most geometry builders share one factory, tagged with SRID 4326 and
 * made on first use, so `fromWKB` output matches what the builders create. Projector builders
 * centre an azimuthal equal-area or equidistant projection on a reference point, taking its angles
 * in radians. `getLatLngDistanceBearing` walks a great circle from a point for a given bearing and
 * angular distance.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.Projection;
import gis.proj.projections.AzimuthalEquidistant;
import gis.proj.projections.LambertAzimuthalEA;

import java.util.List;

public class SpatialUtils {

    /**
     * Semi-major axis in metres, used as the ellipsoid size for every projector built below.
     */
    public static final float ERTH_RADIUS_IN_METERS_WGS84 = 6378137f;

    private static GeometryFactory geometryFactory = null;
    private static GeometryFactory wgs84LatLngGeometryFactory = null;

    /**
     * A PrecisionModel used by the geometry factories for geometry operations (union, intersection etc.)
     *
     * @return A PrecisionModel with a scale of 10^8
     */
    public static PrecisionModel getDefaultPrecisionModel() {
        // A new instance is returned on each call. The scale is 10^8 = 100000000.
        return new LatLngPrecisionModel(Math.pow(10, 8));
    }

    public static GeometryFactory getWGS84LatLngGeometryFactory() {

        if (wgs84LatLngGeometryFactory == null) {

            // Built once on first call and reused afterwards. SRID 4326 marks the geometries as
            // WGS84 longitude/latitude.
            wgs84LatLngGeometryFactory = new GeometryFactory(getDefaultPrecisionModel(), 4326, new LatLngSequenceFactory());

        }

        return wgs84LatLngGeometryFactory;

    }

    public static GeometryFactory getDefaultGeometryFactory() {

        if (geometryFactory == null) {

            // Unlike the WGS84 factory, this one gets no SRID and uses the library's default
            // coordinate sequence factory.
            geometryFactory = new GeometryFactory(getDefaultPrecisionModel());

        }

        return geometryFactory;

    }

    public static LineString newLineString(Coordinate[] coordinates) {

        return getWGS84LatLngGeometryFactory().createLineString(coordinates);

    }

    public static Polygon newPolygon() {

        // Passing null for both shell and holes yields an empty polygon.
        return getWGS84LatLngGeometryFactory().createPolygon(null, null);

    }

    public static MultiPolygon newMultiPolygon() {

        // The result holds one empty polygon, not zero polygons.
        return getWGS84LatLngGeometryFactory().createMultiPolygon(new Polygon[]{newPolygon()});

    }

    public static Polygon newPolygon(CoordinateSequence exteriorRing) {

        return getWGS84LatLngGeometryFactory().createPolygon(getWGS84LatLngGeometryFactory().createLinearRing(exteriorRing), null);

    }

    public static Polygon newPolygon(CoordinateSequence exteriorRing, List<CoordinateSequence> interiorRings) {

        // `interiorRings` must not be null; an empty list gives a polygon with no holes. Each
        // sequence must close, meaning first point equals last, or `createLinearRing` rejects it.
        LinearRing interiorRingsArray[] = new LinearRing[interiorRings.size()];

        int i = 0;

        for (CoordinateSequence cs : interiorRings) {

            interiorRingsArray[i++] = getWGS84LatLngGeometryFactory().createLinearRing(cs);

        }

        return getWGS84LatLngGeometryFactory().createPolygon(getWGS84LatLngGeometryFactory().createLinearRing(exteriorRing), interiorRingsArray);

    }

    public static Point newPoint(LatLng latLng) {

        return getWGS84LatLngGeometryFactory().createPoint(SpatialUtils.toCoordinate(latLng));

    }

    public static Geometry fromWKB(byte[] bytes) throws ParseException {

        return new WKBReader(getWGS84LatLngGeometryFactory()).read(bytes);

    }

    public static byte[] toWKB(Geometry geometry) {

        // Dimension 2 writes only X and Y, and no SRID goes into the bytes. A geometry read back
        // through `fromWKB` gets its SRID from the WGS84 factory instead.
        return new WKBWriter(2).write(geometry);

    }

    public static Coordinate toCoordinate(LatLng point) {

        // JTS uses x/y order, so longitude goes to x and latitude to y. For example, LatLng(52.5,
        // 13.4) becomes Coordinate(13.4, 52.5).
        return new Coordinate(point.longitude, point.latitude);

    }

    public static LatLng toLatLng(Coordinate coordinate) {

        // Reverses `toCoordinate`: y is read as latitude and x as longitude.
        return new LatLng(coordinate.y, coordinate.x);

    }

    @SuppressWarnings("unused")
    @Deprecated
    public static Projector getEqualAreaProjector() {

        // Centres the projection on longitude 0 and latitude 0, whatever area is being projected.
        Projection proj = new LambertAzimuthalEA();
        Ellipsoid e = new Ellipsoid(ERTH_RADIUS_IN_METERS_WGS84, 298.257223563);
        Datum d = new Datum();
        d.setUserOverrideProperty("lon0", 0d);
        d.setUserOverrideProperty("lat1", 0d);

        return new Projector(proj, e, d);

    }

    @SuppressWarnings("unused")
    @Deprecated
    public static Projector getEqualDistanceProjector() {

        Projection proj = new AzimuthalEquidistant();
        Ellipsoid e = new Ellipsoid(ERTH_RADIUS_IN_METERS_WGS84, 298.257223563);
        Datum d = new Datum();
        d.setUserOverrideProperty("lon0", 0d);
        d.setUserOverrideProperty("lat1", 0d);

        return new Projector(proj, e, d);

    }

    public static Projector getEqualAreaProjector(LatLng reference) {

        Projection proj = new LambertAzimuthalEA();
        Ellipsoid e = new Ellipsoid(ERTH_RADIUS_IN_METERS_WGS84, 298.257223563);
        Datum d = new Datum();
        // The datum expects radians, so degrees are converted here. For example, longitude 90°
        // becomes π/2 ≈ 1.5708.
        d.setUserOverrideProperty("lon0", reference.longitude * (Math.PI / 180d));
        d.setUserOverrideProperty("lat1", reference.latitude * (Math.PI / 180d));

        return new Projector(proj, e, d);

    }

    public static Projector getEqualDistanceProjector(LatLng reference) {

        Projection proj = new AzimuthalEquidistant();
        Ellipsoid e = new Ellipsoid(ERTH_RADIUS_IN_METERS_WGS84, 298.257223563);
        Datum d = new Datum();
        d.setUserOverrideProperty("lon0", reference.longitude * (Math.PI / 180d));
        d.setUserOverrideProperty("lat1", reference.latitude * (Math.PI / 180d));

        return new Projector(proj, e, d);

    }

    public static LineString lineStringCopy(LineString source) {

        // A null source gives null rather than an exception.
        if (source == null) {

            return null;

        }

        // The new sequence comes from the source's own sequence factory, and the line is built by
        // the source's geometry factory. The result therefore keeps the source's factory and its
        // SRID.
        return source.getFactory().createLineString(source.getFactory().getCoordinateSequenceFactory().create(source.getCoordinateSequence()));

    }

    /*
        The destination point reached from a start point along a great circle with a given bearing and angular distance.
        <br/>
        @param startPoint The start point
        @param bearing The bearing from the start point in radians, <b>clockwise from north</b>
        @param distance The angular distance to travel in radians
    */
    public static LatLng getLatLngDistanceBearing(LatLng startPoint, double bearing, double distance) {


        // Angular distance is the distance along the surface divided by the sphere radius. For
        // example, 6378137 m on a radius of `ERTH_RADIUS_IN_METERS_WGS84` is 1 radian.
        double angularDistance = distance; // already angular

        double bearingRadians = bearing; // already in radians
        double latitudeRadians = Math.toRadians(startPoint.latitude);
        double longitudeRadians = Math.toRadians(startPoint.longitude);

        // Spherical law of cosines for the destination latitude. Start (0,0), bearing π/2 (east),
        // distance π/2: asin(0·0 + 1·1·cos(π/2)) = 0.
        double latitudeResult = Math.asin(Math.sin(latitudeRadians) * Math.cos(angularDistance) +
                Math.cos(latitudeRadians) * Math.sin(angularDistance) * Math.cos(bearingRadians));

        // Longitude change from the start. For the same example, atan2(1·1·1, 0 − 0·0) = π/2.
        double a = Math.atan2(Math.sin(bearingRadians) * Math.sin(angularDistance) * Math.cos(latitudeRadians),
                Math.cos(angularDistance) - Math.sin(latitudeRadians) * Math.sin(latitudeResult));

        // Adding 3π, taking the remainder modulo 2π and subtracting π wraps the sum into [−π, π).
        // In the example, (0 + π/2 + 3π) mod 2π − π = π/2, which is 90°. A start at 170° that
        // moves 20° gives 190°, which wraps to −170°.
        double longitudeResult = (longitudeRadians + a + 3 * Math.PI) % (2 * Math.PI) - Math.PI;  // normalize to -180..+180°

        return new LatLng(latitudeResult * 180.0 / Math.PI, longitudeResult * 180.0 / Math.PI);
    }

}
