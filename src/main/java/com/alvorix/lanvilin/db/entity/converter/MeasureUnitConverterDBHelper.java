/*
 * Reads unit-conversion rows from measure_units_converter through raw SQL joins with units and
 * measure_unit_type, and turns each cursor row into a MeasureUnitConverter. Each public lookup
 * builds its query with String.format and runs it through lanviLinDBHelper.rawQuery. It then hands
 * the cursor to getMeasureUnitConverterCursor, which collects the rows and closes the cursor, and
 * the lookup returns the first row or null when there is none. makeEntity and getTable tie the
 * class to the generic DBHelper for that table.
 */
package com.alvorix.lanvilin.db.entity.converter;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;

import java.util.ArrayList;
import java.util.List;

public class MeasureUnitConverterDBHelper extends DBHelper<MeasureUnitConverter> {

    private final static String LOGTAG = MeasureUnitConverterDBHelper.class.getSimpleName();


    @Override
    protected MeasureUnitConverter makeEntity(Cursor c) {
        return new MeasureUnitConverter(c);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.MEASURE_UNITS_CONVERTER;
    }

    /**
     * Walks the cursor from its first row and builds one converter per row. An exception stops the
     * walk and is logged, and the rows read before it are still returned, so a failure shows up as
     * a shorter or empty list. The cursor is closed here in every case, so callers must not read
     * it afterwards.
     */
    private static List<MeasureUnitConverter> getMeasureUnitConverterCursor(Cursor c) {
        List<MeasureUnitConverter> measureUnitList = new ArrayList<MeasureUnitConverter>();
        int itemCount = 0;
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), itemCount++) {
                measureUnitList.add(new MeasureUnitConverter(c));
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get measure unit type list", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return measureUnitList;
    }

    /**
     * Finds the conversion from the system unit of the given type to the target unit.
     * measure_unit_type gives the system unit code, units maps that code to an id, and the
     * converter row must go from that id to targetUmId. For example, a type whose system code maps
     * to unit id 3, with targetUmId 7, matches a converter row with source 3 and target 7, and
     * u1.Code adds the target unit's code. With several matches the first in cursor order wins, as
     * the query has no ORDER BY.
     */
    public MeasureUnitConverter getMeasureUnitConverter(ContentResolver cr, MeasureUnitType measureUnitType, int targetUmId) {
        String sql = String.format("select mu._id, mu.factor, mu.source_mu_id, mu.target_mu_id, u1.Code, mu.international_system_type " +
                        "from measure_unit_type m, " +
                        "     units u, " +
                        "     measure_units_converter mu, " +
                        "     units u1 " +
                        "where m.um_type = '%s' and " +
                        "   u.Code = m.system_um_code and " +
                        "   mu.source_mu_id = u._id and " +
                        "   u1._id = mu.target_mu_id and " +
                        "   mu.target_mu_id = %d", measureUnitType.name(), targetUmId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);

        c.moveToFirst();
        List<MeasureUnitConverter> unitConverters = getMeasureUnitConverterCursor(c);
        c.close();
        if (unitConverters.size() == 0)
            return null;
        else
            return unitConverters.get(0);
    }

    /**
     * Looks for a sibling of parentMUC: the same source unit and the same international system
     * type, with a target unit whose code equals constantMetricName. A null name is formatted as
     * the text null inside the quotes.
     */
    public MeasureUnitConverter getMeasureUnitConverterSmall(ContentResolver cr, MeasureUnitConverter parentMUC, String constantMetricName) {
        String sql = String.format("select  m._id, m.factor, m.source_mu_id, m.target_mu_id, u.Code, m.international_system_type " +
                        "from measure_units_converter m , units u " +
                        "where m.source_mu_id = %d and " +
                        "   m.international_system_type = %d and " +
                        "u._id = m.target_mu_id and u.Code = '%s' "
                , parentMUC.getSourceUmId(),
                parentMUC.getInternationalSystemType(),
                // quotes are doubled so the name stays inside the SQL literal
                constantMetricName == null ? null : constantMetricName.replace("'", "''"));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);

        c.moveToFirst();
        List<MeasureUnitConverter> unitConverters = getMeasureUnitConverterCursor(c);
        c.close();
        if (unitConverters.size() == 0)
            return null;
        else
            return unitConverters.get(0);
    }

    /**
     * Same lookup as getMeasureUnitConverter, but the source is fixed to the unit coded sq.m, and
     * the select list has five columns, without international_system_type.
     */
    public MeasureUnitConverter getMeasureUnitConverterSq_m(ContentResolver cr, int targetUmId) {
        String sql = String.format("select mu._id, mu.factor, mu.source_mu_id, mu.target_mu_id, u1.Code " +
                        "from units u, " +
                        "     measure_units_converter mu, " +
                        "     units u1 " +
                        "where u.Code = 'sq.m' and " +
                        "   mu.source_mu_id = u._id and " +
                        "   u1._id = mu.target_mu_id and " +
                        "   mu.target_mu_id = %d", targetUmId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);

        c.moveToFirst();
        List<MeasureUnitConverter> unitConverters = getMeasureUnitConverterCursor(c);
        c.close();
        if (unitConverters.size() == 0)
            return null;
        else
            return unitConverters.get(0);
    }
}
