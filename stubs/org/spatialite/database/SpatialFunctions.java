// Part of the stand-in for the android-spatialite binding (native SpatiaLite, not served for the JVM): the spatial
// SQL functions the app's SQL calls, done in Java on JTS and registered on each Android SQLite connection. A
// geometry travels between them as text, "EWKB:" and the hex of its WKB with SRID; AsBinary gives plain WKB.
package org.spatialite.database;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.CoordinateSequenceFilter;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.io.geojson.GeoJsonReader;
import org.locationtech.jts.io.geojson.GeoJsonWriter;
import org.locationtech.jts.operation.distance.DistanceOp;
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;

import java.util.ArrayList;
import java.util.List;

final class SpatialFunctions {

    static final String SCALAR = "spatialite_fn";
    static final String COLLECT = "spatialite_collect";

    private static final String PREFIX = "EWKB:";
    private static final int WGS84 = 4326;
    private static final int ETRS89_LAEA = 3035;
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private SpatialFunctions() {
    }

    static void register(android.database.sqlite.SQLiteDatabase db) {
        db.setCustomScalarFunction(SCALAR, SpatialFunctions::call);
        db.setCustomAggregateFunction(COLLECT, SpatialFunctions::collect);
    }

    /** Runs "name,arg1,arg2..." (arguments as SQL literals, from quote()); null where SpatiaLite gives NULL. */
    static String call(String packed) {
        List<Object> args = parseLiterals(packed);
        try {
            return evaluate((String) args.get(0), args.subList(1, args.size()));
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    private static String evaluate(String name, List<Object> args) throws ParseException {
        Geometry g = geometry(args.get(0));
        switch (name) {
            case "geomfromwkb":
                g = args.get(0) instanceof byte[] ? new WKBReader(FACTORY).read((byte[]) args.get(0)) : null;
                if (g != null) {
                    g.setSRID(args.size() > 1 ? number(args.get(1)).intValue() : 0);
                }
                return text(g);
            case "geomfromgeojson":
                g = new GeoJsonReader(FACTORY).read((String) args.get(0));
                if (g.getSRID() == 0) {
                    g.setSRID(WGS84);
                }
                return text(g);
            case "makepoint":
                g = FACTORY.createPoint(new Coordinate(number(args.get(0)).doubleValue(),
                        number(args.get(1)).doubleValue()));
                g.setSRID(args.size() > 2 ? number(args.get(2)).intValue() : 0);
                return text(g);
            case "st_collect":
                return collect(text(g), text(geometry(args.get(1))));
            default:
                break;
        }
        if (g == null) {
            return null;
        }
        switch (name) {
            case "casttoxy":
                // a stored geometry is XY already
                return text(g);
            case "casttomultipolygon":
                return text(toMultiPolygon(g));
            case "asbinary":
                return WKBWriter.toHex(new WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN).write(g));
            case "asgeojson":
                return geoJson(g, args.size() > 1 ? number(args.get(1)).intValue() : 15,
                        args.size() > 2 ? number(args.get(2)).intValue() : 0);
            case "envelope":
            case "st_envelope":
                return text(withSrid(envelope(g.getEnvelopeInternal()), g));
            case "centroid":
                return text(withSrid(g.getCentroid(), g));
            case "endpoint":
                return g instanceof LineString ? text(withSrid(((LineString) g).getEndPoint(), g)) : null;
            case "buffer":
                return text(withSrid(g.buffer(number(args.get(1)).doubleValue()), g));
            case "simplify":
                return text(withSrid(DouglasPeuckerSimplifier.simplify(g, number(args.get(1)).doubleValue()), g));
            case "transform":
                return text(transform(g, number(args.get(1)).intValue()));
            case "st_area":
                return String.valueOf(g.getArea());
            case "contains":
            case "st_contains": {
                Geometry other = geometry(args.get(1));
                return other == null ? "-1" : g.contains(other) ? "1" : "0";
            }
            case "st_distance": {
                Geometry other = geometry(args.get(1));
                if (other == null) {
                    return null;
                }
                // Here any third argument selects the great-circle distance, whatever its value,
                // on a sphere of the mean WGS 84 radius (2a+b)/3. SpatiaLite measures on the
                // ellipsoid when that argument is true and uses the great circle only when it is
                // false.
                if (args.size() < 3) {
                    return String.valueOf(g.distance(other));
                }
                // in metres along the great circle between the nearest points (both in WGS 84)
                Coordinate[] nearest = DistanceOp.nearestPoints(g, other);
                return String.valueOf(greatCircle(nearest[0], nearest[1]));
            }
            default:
                throw new IllegalArgumentException("no spatial function " + name);
        }
    }

    /** ST_Collect as an aggregate: both geometries' parts in one multi-geometry (or collection). */
    static String collect(String collected, String next) {
        if (next == null) {
            return collected;
        }
        if (collected == null) {
            return next;
        }
        Geometry a = geometry(collected);
        Geometry b = geometry(next);
        if (a == null || b == null) {
            return a == null ? next : collected;
        }
        List<Geometry> parts = new ArrayList<>();
        addParts(a, parts);
        addParts(b, parts);
        Geometry result;
        if (parts.stream().allMatch(p -> p instanceof Polygon)) {
            result = FACTORY.createMultiPolygon(parts.toArray(new Polygon[0]));
        } else if (parts.stream().allMatch(p -> p instanceof LineString)) {
            result = FACTORY.createMultiLineString(parts.toArray(new LineString[0]));
        } else if (parts.stream().allMatch(p -> p instanceof Point)) {
            result = FACTORY.createMultiPoint(parts.toArray(new Point[0]));
        } else {
            result = FACTORY.createGeometryCollection(parts.toArray(new Geometry[0]));
        }
        return text(withSrid(result, a));
    }

    private static void addParts(Geometry g, List<Geometry> parts) {
        for (int i = 0; i < g.getNumGeometries(); i++) {
            Geometry part = g.getGeometryN(i);
            if (part == g) {
                parts.add(part);
            } else {
                addParts(part, parts);
            }
        }
    }

    private static Geometry toMultiPolygon(Geometry g) {
        List<Geometry> parts = new ArrayList<>();
        addParts(g, parts);
        if (parts.isEmpty() || !parts.stream().allMatch(p -> p instanceof Polygon)) {
            return null;
        }
        return withSrid(FACTORY.createMultiPolygon(parts.toArray(new Polygon[0])), g);
    }

    private static Geometry envelope(Envelope e) {
        if (e.isNull()) {
            return null;
        }
        LinearRing ring = FACTORY.createLinearRing(new Coordinate[]{
                new Coordinate(e.getMinX(), e.getMinY()), new Coordinate(e.getMaxX(), e.getMinY()),
                new Coordinate(e.getMaxX(), e.getMaxY()), new Coordinate(e.getMinX(), e.getMaxY()),
                new Coordinate(e.getMinX(), e.getMinY())});
        return FACTORY.createPolygon(ring);
    }

    /** SpatiaLite's AsGeoJSON: options 2 adds the short CRS, 4 the long one. */
    private static String geoJson(Geometry g, int precision, int options) {
        GeoJsonWriter writer = new GeoJsonWriter(precision);
        writer.setEncodeCRS(false);
        String json = writer.write(g);
        // Option bit 1, which in SpatiaLite adds a bbox member, is ignored here; only the CRS bits
        // 2 and 4 are read.
        if ((options & 6) == 0 || g.getSRID() == 0) {
            return json;
        }
        String name = (options & 4) != 0 ? "urn:ogc:def:crs:EPSG::" + g.getSRID() : "EPSG:" + g.getSRID();
        return "{\"crs\":{\"type\":\"name\",\"properties\":{\"name\":\"" + name + "\"}}," + json.substring(1);
    }

    private static double greatCircle(Coordinate a, Coordinate b) {
        double radius = (2 * 6378137.0 + 6356752.314245) / 3;
        double lat1 = Math.toRadians(a.y);
        double lat2 = Math.toRadians(b.y);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b.x - a.x) / 2), 2);
        return 2 * radius * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Transform between the reference systems the app's SQL names: WGS 84 and ETRS89 / LAEA Europe. */
    private static Geometry transform(Geometry g, int srid) {
        if (g.getSRID() == srid) {
            return g;
        }
        // Only WGS 84 to EPSG:3035 is done, and a matching SRID returns the geometry unchanged;
        // any other pair gives NULL, where SpatiaLite's Transform goes through PROJ and handles
        // any pair it knows.
        if (g.getSRID() != WGS84 || srid != ETRS89_LAEA) {
            return null;
        }
        Geometry out = g.copy();
        out.apply(new CoordinateSequenceFilter() {
            @Override
            public void filter(CoordinateSequence seq, int i) {
                double[] en = laeaEurope(seq.getX(i), seq.getY(i));
                seq.setOrdinate(i, 0, en[0]);
                seq.setOrdinate(i, 1, en[1]);
            }

            @Override
            public boolean isDone() {
                return false;
            }

            @Override
            public boolean isGeometryChanged() {
                return true;
            }
        });
        out.setSRID(srid);
        return out;
    }

    /** EPSG:3035 (Lambert azimuthal equal-area on GRS 80, EPSG method 9820): longitude, latitude to E, N. */
    private static double[] laeaEurope(double lon, double lat) {
        double a = 6378137.0;
        double f = 1 / 298.257222101;
        double e = Math.sqrt(2 * f - f * f);
        double lat0 = Math.toRadians(52);
        double lon0 = Math.toRadians(10);
        double qp = q(Math.PI / 2, e);
        double beta0 = Math.asin(q(lat0, e) / qp);
        double beta = Math.asin(q(Math.toRadians(lat), e) / qp);
        double rq = a * Math.sqrt(qp / 2);
        double d = a * (Math.cos(lat0) / Math.sqrt(1 - e * e * Math.pow(Math.sin(lat0), 2))) / (rq * Math.cos(beta0));
        double dLon = Math.toRadians(lon) - lon0;
        double b = rq * Math.sqrt(2 / (1 + Math.sin(beta0) * Math.sin(beta)
                + Math.cos(beta0) * Math.cos(beta) * Math.cos(dLon)));
        double east = 4321000 + b * d * Math.cos(beta) * Math.sin(dLon);
        double north = 3210000 + (b / d) * (Math.cos(beta0) * Math.sin(beta)
                - Math.sin(beta0) * Math.cos(beta) * Math.cos(dLon));
        return new double[]{east, north};
    }

    private static double q(double lat, double e) {
        double s = Math.sin(lat);
        return (1 - e * e) * (s / (1 - e * e * s * s) - (1 / (2 * e)) * Math.log((1 - e * s) / (1 + e * s)));
    }

    private static Geometry withSrid(Geometry result, Geometry source) {
        if (result != null) {
            result.setSRID(source.getSRID());
        }
        return result;
    }

    private static Geometry geometry(Object value) {
        try {
            if (value instanceof String && ((String) value).startsWith(PREFIX)) {
                return new WKBReader(FACTORY).read(WKBReader.hexToBytes(((String) value).substring(PREFIX.length())));
            }
            if (value instanceof byte[]) {
                return new WKBReader(FACTORY).read((byte[]) value);
            }
        } catch (ParseException | RuntimeException e) {
            // not a geometry: SpatiaLite's functions give NULL for it
        }
        return null;
    }

    private static String text(Geometry g) {
        if (g == null) {
            return null;
        }
        // Geometries come back as this prefixed hex text, where SpatiaLite gives BLOBs in its own
        // internal format, so SQL that reads a geometry column's raw value or length sees
        // different data.
        return PREFIX + WKBWriter.toHex(new WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN, true).write(g));
    }

    private static Number number(Object value) {
        return value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
    }

    /** SQL literals as quote() writes them (NULL, numbers, 'text', X'hex'), comma-separated; bare words as text. */
    static List<Object> parseLiterals(String s) {
        List<Object> out = new ArrayList<>();
        int n = s.length();
        int i = 0;
        while (true) {
            while (i < n && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            if (i >= n) {
                break;
            }
            char c = s.charAt(i);
            if (c == '\'') {
                StringBuilder text = new StringBuilder();
                i++;
                while (i < n) {
                    char ch = s.charAt(i++);
                    if (ch == '\'') {
                        if (i < n && s.charAt(i) == '\'') {
                            i++;
                        } else {
                            break;
                        }
                    }
                    text.append(ch);
                }
                out.add(text.toString());
            } else if ((c == 'X' || c == 'x') && i + 1 < n && s.charAt(i + 1) == '\'') {
                int end = s.indexOf('\'', i + 2);
                out.add(WKBReader.hexToBytes(s.substring(i + 2, end)));
                i = end + 1;
            } else {
                int end = s.indexOf(',', i);
                end = end < 0 ? n : end;
                String token = s.substring(i, end).trim();
                out.add(token.equalsIgnoreCase("NULL") ? null : literal(token));
                i = end;
            }
            while (i < n && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            if (i < n && s.charAt(i) == ',') {
                i++;
            } else {
                break;
            }
        }
        return out;
    }

    private static Object literal(String token) {
        try {
            return Long.valueOf(token);
        } catch (NumberFormatException notLong) {
            try {
                return Double.valueOf(token);
            } catch (NumberFormatException notNumber) {
                return token;
            }
        }
    }
}
