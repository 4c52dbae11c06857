/*
 * Reads and writes measurement units through a ContentResolver, using provider queries on the
 * units table or raw SQL that joins units to their unit type and to the unit converter table.
 * Every list-returning query hands its cursor to getMeasureUnitCursor, which builds one
 * MeasureUnit per row and closes the cursor, so callers never close it themselves. Single-unit
 * lookups return null when nothing matches. Inserts and updates take their values from
 * MeasureUnit.getContentValues and match rows by the unit's foId.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.MeasureUnit;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class MeasureUnitDBHelper {
    private static final String LOGTAG = MeasureUnitDBHelper.class.getSimpleName();

    /**
     * Returns every unit row as an array sized from the cursor count. If the query fails it
     * returns an empty array, and if building a row fails partway, the slots from that row on stay
     * null. The cursor is closed in every case.
     */
    public static MeasureUnit[] getUnits(ContentResolver cr) {
        Cursor c = null;
        MeasureUnit[] units = new MeasureUnit[0];
        try {
            c = cr.query(TABLES.UNITS.getUri(), null, null, null, null);
            units = new MeasureUnit[c.getCount()];
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                units[i] = new MeasureUnit(c);
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error load untis list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return units;
    }

    /**
     * Nothing runs until subscription; then getTaskMeasureUnit executes on DB_SCHEDULER and its
     * list is emitted.
     */
    public static Single<List<MeasureUnit>> getTaskMeasureUnitsSingle(final ContentResolver cr) {
        return Single.fromCallable(() -> getTaskMeasureUnit(cr)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static List<MeasureUnit> getTaskMeasureUnit(final ContentResolver cr) {
        // UNION ALL keeps both halves in order and removes no duplicate rows, so units of the type
        // with system code 'l' come before units of the type with 'kg'.
        String sql = "select u._id,u.Code,u.Description,u.Name,u.um_type_id,u.UnitId,u.Uri from units u, "
                + "     measure_unit_type m where m._id = u.um_type_id and m.system_um_code = 'l' "
                + "union all "
                + "select u._id,u.Code,u.Description,u.Name,u.um_type_id,u.UnitId,u.Uri from units u, "
                + "     measure_unit_type m where m._id = u.um_type_id and m.system_um_code = 'kg'";
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getMeasureUnitCursor(c);
    }

    /**
     * Finds the type by its enum name, then the unit whose Code equals that type's system code,
     * then follows converter rows from that unit to their target units.
     */
    public static List<MeasureUnit> getAvailableConverterUnit(final ContentResolver cr, MeasureUnitType measureUnitType) {
        String sql = String.format("select u1._id,u1.Code,u1.Description,u1.Name,u1.um_type_id,u1.UnitId,u1.Uri from measure_unit_type m, "
                + "     units u, "
                + "     measure_units_converter mu, "
                + "     units u1 where m.um_type = '%s' and "
                + "  u.Code = m.system_um_code and "
                + "  mu.source_mu_id = u._id and "
                + "  u1._id = mu.target_mu_id", measureUnitType.name());
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        List<MeasureUnit> measureUnit = getMeasureUnitCursor(c);
        // Only the returned objects change: a target unit stored with Code "m/h" comes back with
        // Code "mhp".
        for (MeasureUnit mu : measureUnit) {
            if (mu.getCode().equals("m/h")) {
                mu.setCode("mhp");
            }
        }
        return measureUnit;
    }

    public static List<MeasureUnit> getSq_mConverterUnit(final ContentResolver cr) {
        // Follows the same converter path as getAvailableConverterUnit, but starts from the unit
        // with Code 'sq.m' instead of a type's system unit.
        String sql = "select u1._id,u1.Code,u1.Description,u1.Name,u1.um_type_id,u1.UnitId,u1.Uri from units u, "
                + "     measure_units_converter mu, "
                + "     units u1 where u.Code = 'sq.m' and "
                + "  mu.source_mu_id = u._id and "
                + "  u1._id = mu.target_mu_id";
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getMeasureUnitCursor(c);
    }

    public static List<MeasureUnit> getDefaultConverterUnit(final ContentResolver cr, MeasureUnitType measureUnitType) {
        // Returns the unit whose Code equals the given type's system code, which is the unit that
        // getAvailableConverterUnit starts from.
        String sql = String.format("select u1._id,u1.Code,u1.Description,u1.Name,u1.um_type_id,u1.UnitId,u1.Uri from measure_unit_type m, units u1 "
                + "where m.um_type = '%s' and "
                + "  u1.Code = m.system_um_code", measureUnitType.name());
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getMeasureUnitCursor(c);
    }

    /**
     * String.valueOf turns a null code into the text "null", which is then matched literally. The
     * result is every unit whose type has that system code.
     */
    public static List<MeasureUnit> getTaskMeasureUnitsByCode(final ContentResolver cr, String code) {
        // quotes are doubled so the code stays inside the SQL literal
        String sql = String.format("select u._id,u.Code,u.Description,u.Name,u.um_type_id,u.UnitId,u.Uri from units u, "
                + "measure_unit_type m where m._id = u.um_type_id and m.system_um_code = '%s'", String.valueOf(code).replace("'", "''"));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getMeasureUnitCursor(c);
    }

    public static MeasureUnit getTaskMeasureUnitByCode(final ContentResolver cr, String code) {
        // quotes are doubled so the code stays inside the SQL literal
        String sql = String.format("select u._id,u.Code,u.Description,u.Name,u.um_type_id,u.UnitId,u.Uri from units u where u.Code = '%s'", String.valueOf(code).replace("'", "''"));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        List<MeasureUnit> measureUnitList = getMeasureUnitCursor(c);
        // The query has no ORDER BY, so when several units share a Code, the one returned is
        // whichever the database yields first. No match gives null.
        if (measureUnitList.size() == 0) {
            return null;
        }
        return measureUnitList.get(0);
    }

    /**
     * Always returns a list, never null. A null cursor, or a row that fails to build, is logged,
     * and the rows read before it are kept. The cursor is closed here, so the caller must not
     * reuse it.
     */
    private static List<MeasureUnit> getMeasureUnitCursor(Cursor c) {
        List<MeasureUnit> measureUnitList = new ArrayList<>();
        try {
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                measureUnitList.add(new MeasureUnit(c));
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get measure unit type list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return measureUnitList;
    }

    public static MeasureUnit getMeasureUnitByUri(final ContentResolver cr, String uri) {
        // The URI is bound as an argument, so it needs no quoting. No match gives null; several
        // matches give the first.
        Cursor c = cr.query(TABLES.UNITS.getUri(), null, lanviLinDBMetadata.UNITS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri}, null);
        List<MeasureUnit> measureUnitList = getMeasureUnitCursor(c);
        if (measureUnitList.size() == 0) {
            return null;
        }
        return measureUnitList.get(0);
    }

    public static MeasureUnit getUnitByFoId(ContentResolver cr, long foId) {
        MeasureUnit unit = null;
        Cursor c = null;
        try {
            c = cr.query(TABLES.UNITS.getUri(), null, lanviLinDBMetadata.UNITS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(foId)}, null);
            // Branching on the count makes a duplicate ID log an error and yield null rather than
            // an arbitrary row. Zero rows also yield null.
            switch (c.getCount()) {
                case 0:
                    break;
                case 1:
                    c.moveToFirst();
                    unit = new MeasureUnit(c);
                    break;
                default:
                    LOG.e(LOGTAG, "Two or more units with the same ID are existed in DB");
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error load unit " + foId, ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return unit;
    }

    public static int saveTaskMaterialValues(final ContentResolver cr, final MeasureUnit measureUnit) {
        Uri id = cr.insert(TABLES.UNITS.getUri(), measureUnit.getContentValues());
        // parseId reads the trailing number of the URI that insert returns, and the cast to int
        // truncates ids beyond the int range.
        return (int) ContentUris.parseId(id);
    }

    public static int updateTaskMaterialValues(final ContentResolver cr, final MeasureUnit measureUnit) {
        // Returns the number of rows changed, which is zero when no row has the unit's foId.
        return cr.update(TABLES.UNITS.getUri(), measureUnit.getContentValues(), lanviLinDBMetadata.UNITS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(measureUnit.getFoId())});
    }

}
