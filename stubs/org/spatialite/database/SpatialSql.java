// Part of the stand-in for the android-spatialite binding (native SpatiaLite, not served for the JVM): Android's
// SQLite takes custom functions of one text argument only, so each spatial function call in the SQL the app issues
// is rewritten into a call of the one Java function SpatialFunctions registers, its arguments packed with quote();
// the metadata calls SpatiaLite makes as "SELECT InitSpatialMetadata(...)" / "SELECT AddGeometryColumn(...)" create
// its tables and columns here.
package org.spatialite.database;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SpatialSql {

    private static final String TAG = "SpatialSql";

    /** How the text the Java function returns becomes the SQL value SpatiaLite's function gives. */
    private enum Result { GEOMETRY, TEXT, REAL, INTEGER, BLOB }

    private static final Map<String, Result> FUNCTIONS = new HashMap<>();

    static {
        for (String name : new String[]{"geomfromwkb", "geomfromgeojson", "casttoxy", "casttomultipolygon",
                "st_collect", "envelope", "st_envelope", "centroid", "endpoint", "makepoint", "buffer",
                "simplify", "transform"}) {
            FUNCTIONS.put(name, Result.GEOMETRY);
        }
        FUNCTIONS.put("asgeojson", Result.TEXT);
        FUNCTIONS.put("st_area", Result.REAL);
        FUNCTIONS.put("st_distance", Result.REAL);
        FUNCTIONS.put("contains", Result.INTEGER);
        FUNCTIONS.put("st_contains", Result.INTEGER);
        FUNCTIONS.put("asbinary", Result.BLOB);
    }

    private static final Pattern METADATA_CALL = Pattern.compile(
            "\\s*SELECT\\s+(InitSpatialMetadata|AddGeometryColumn)\\s*\\((.*)\\)\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private SpatialSql() {
    }

    /** The SQL with every spatial function call replaced by a call of the registered Java functions. */
    static String rewrite(String sql) {
        if (sql == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(sql.length() + 64);
        int n = sql.length();
        int i = 0;
        while (i < n) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"' || c == '`' || c == '[') {
                int end = skipQuoted(sql, i);
                out.append(sql, i, end);
                i = end;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int end = sql.indexOf('\n', i);
                end = end < 0 ? n : end;
                out.append(sql, i, end);
                i = end;
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                end = end < 0 ? n : end + 2;
                out.append(sql, i, end);
                i = end;
            } else if (Character.isLetter(c) || c == '_') {
                int end = i;
                while (end < n && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_'
                        || sql.charAt(end) == '$')) {
                    end++;
                }
                String word = sql.substring(i, end);
                int open = end;
                while (open < n && Character.isWhitespace(sql.charAt(open))) {
                    open++;
                }
                String name = word.toLowerCase(Locale.ROOT);
                boolean qualified = i > 0 && sql.charAt(i - 1) == '.';
                // Only the names in FUNCTIONS are rewritten. Any other SpatiaLite function,
                // including the alias of a listed one such as ST_Buffer or Area, stays as written
                // and SQLite fails on it as an unknown function.
                if (!qualified && open < n && sql.charAt(open) == '(' && FUNCTIONS.containsKey(name)) {
                    int close = closingParen(sql, open);
                    List<String> args = splitArgs(sql.substring(open + 1, close));
                    out.append(call(name, args));
                    i = close + 1;
                } else {
                    out.append(word);
                    i = end;
                }
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static String call(String name, List<String> args) {
        if (name.equals("st_collect") && args.size() == 1) {
            return SpatialFunctions.COLLECT + "(" + rewrite(args.get(0)) + ")";
        }
        StringBuilder packed = new StringBuilder("'").append(name).append('\'');
        for (String arg : args) {
            packed.append("||','||quote(").append(rewrite(arg)).append(')');
        }
        String call = SpatialFunctions.SCALAR + "(" + packed + ")";
        switch (FUNCTIONS.get(name)) {
            case REAL:
                return "CAST(" + call + " AS REAL)";
            case INTEGER:
                return "CAST(" + call + " AS INTEGER)";
            case BLOB:
                return "unhex(" + call + ")";
            default:
                return call;
        }
    }

    private static int skipQuoted(String sql, int start) {
        char open = sql.charAt(start);
        char close = open == '[' ? ']' : open;
        int i = start + 1;
        while (i < sql.length()) {
            if (sql.charAt(i) == close) {
                if (close != ']' && i + 1 < sql.length() && sql.charAt(i + 1) == close) {
                    i += 2;
                    continue;
                }
                return i + 1;
            }
            i++;
        }
        return sql.length();
    }

    private static int closingParen(String sql, int open) {
        int depth = 0;
        int i = open;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"' || c == '`' || c == '[') {
                i = skipQuoted(sql, i);
                continue;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                return i;
            }
            i++;
        }
        throw new SQLException("unbalanced parentheses in: " + sql);
    }

    /** The comma-separated arguments of a call, split at top level only. */
    private static List<String> splitArgs(String inner) {
        List<String> args = new ArrayList<>();
        if (inner.trim().isEmpty()) {
            return args;
        }
        int depth = 0;
        int start = 0;
        int i = 0;
        while (i < inner.length()) {
            char c = inner.charAt(i);
            if (c == '\'' || c == '"' || c == '`' || c == '[') {
                i = skipQuoted(inner, i);
                continue;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                args.add(inner.substring(start, i));
                start = i + 1;
            }
            i++;
        }
        args.add(inner.substring(start));
        return args;
    }

    /**
     * Runs "SELECT InitSpatialMetadata(...)" or "SELECT AddGeometryColumn(...)" as SpatiaLite does (they change the
     * schema, which a function called from inside a query can't); returns its one-row result, or null for any
     * other SQL.
     */
    static Cursor runMetadataCall(android.database.sqlite.SQLiteDatabase db, String sql) {
        Matcher m = sql == null ? null : METADATA_CALL.matcher(sql);
        if (m == null || !m.matches()) {
            return null;
        }
        List<Object> args = SpatialFunctions.parseLiterals(m.group(2));
        int result;
        try {
            if (m.group(1).equalsIgnoreCase("InitSpatialMetadata")) {
                // The call's arguments are ignored, and only the WGS 84 row of spatial_ref_sys is
                // written. SpatiaLite fills in the EPSG set by default and also creates its other
                // metadata tables and triggers.
                initSpatialMetadata(db);
            } else {
                addGeometryColumn(db, (String) args.get(0), (String) args.get(1),
                        ((Number) args.get(2)).intValue(), (String) args.get(3), (String) args.get(4));
            }
            result = 1;
        } catch (SQLException e) {
            // SpatiaLite reports the error and answers 0 instead of failing the query
            Log.e(TAG, sql, e);
            result = 0;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{sql.trim().substring(6).trim()});
        cursor.addRow(new Object[]{result});
        return cursor;
    }

    private static void initSpatialMetadata(android.database.sqlite.SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS spatial_ref_sys (srid INTEGER NOT NULL PRIMARY KEY, "
                + "auth_name TEXT NOT NULL, auth_srid INTEGER NOT NULL, ref_sys_name TEXT NOT NULL DEFAULT 'Unknown', "
                + "proj4text TEXT NOT NULL, srtext TEXT NOT NULL DEFAULT 'Undefined')");
        db.execSQL("INSERT OR IGNORE INTO spatial_ref_sys (srid, auth_name, auth_srid, ref_sys_name, proj4text) "
                + "VALUES (?, ?, ?, ?, ?)", new Object[]{4326, "epsg", 4326, "WGS 84",
                "+proj=longlat +datum=WGS84 +no_defs"});
        db.execSQL("CREATE TABLE IF NOT EXISTS geometry_columns (f_table_name TEXT NOT NULL, "
                + "f_geometry_column TEXT NOT NULL, geometry_type INTEGER NOT NULL, coord_dimension INTEGER NOT NULL, "
                + "srid INTEGER NOT NULL, spatial_index_enabled INTEGER NOT NULL, "
                + "CONSTRAINT pk_geom_cols PRIMARY KEY (f_table_name, f_geometry_column))");
    }

    private static final List<String> GEOMETRY_TYPES = java.util.Arrays.asList("GEOMETRY", "POINT", "LINESTRING",
            "POLYGON", "MULTIPOINT", "MULTILINESTRING", "MULTIPOLYGON", "GEOMETRYCOLLECTION");

    private static void addGeometryColumn(android.database.sqlite.SQLiteDatabase db, String table, String column,
                                          int srid, String type, String dimension) {
        int typeCode = GEOMETRY_TYPES.indexOf(type.toUpperCase(Locale.ROOT));
        // Only XY is taken here; SpatiaLite also accepts XYZ, XYM and XYZM.
        if (typeCode < 0 || !dimension.equalsIgnoreCase("XY")) {
            throw new SQLException("AddGeometryColumn: unsupported type " + type + " " + dimension);
        }
        // No triggers are created and the SRID is not checked against spatial_ref_sys, so the
        // column takes any value. SpatiaLite's triggers reject geometries of the wrong type or
        // SRID.
        db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\" " + GEOMETRY_TYPES.get(typeCode));
        db.execSQL("INSERT INTO geometry_columns (f_table_name, f_geometry_column, geometry_type, coord_dimension, "
                        + "srid, spatial_index_enabled) VALUES (?, ?, ?, 2, ?, 0)",
                new Object[]{table.toLowerCase(Locale.ROOT), column.toLowerCase(Locale.ROOT), typeCode, srid});
    }
}
