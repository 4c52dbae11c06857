/*
 * Database helper bound to MEASURE_UNITS_SETTINGS that builds ConverterSettings from cursor rows
 * through the inherited DBHelper machinery. It also composes a display string of the user's area,
 * length and speed units, translated through LocalizationUtilKt, falling back to the enum's
 * default measures when no settings are stored.
 */
package com.alvorix.lanvilin.db.entity.converter;

import android.content.Context;
import android.database.Cursor;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class ConverterSettingsDBHelper extends DBHelper<ConverterSettings> {

    @Override
    protected TABLES getTable() {
        return TABLES.MEASURE_UNITS_SETTINGS;
    }

    @Override
    protected ConverterSettings makeEntity(Cursor c) {
        return new ConverterSettings(c);
    }

    /**
     * The SQL glues the unit codes into "area,length,speed" from the first settings row. In
     * SQLite, || with NULL yields NULL, so one unresolved unit nulls the whole string and sends
     * the method to the fallback branch.
     */
    public String getUserMUSettingsString(Context c) {
        String res = null;

        String sql = "select (( select u.Code || ',' from units u where u._id = m.area_mu_id)  || ( select u.Code || ',' from units u where u._id = m.length_mu_id)  || ( select u.Code from units u where u._id = m.speed_mu_id))" +
                "  str from measure_units_settings m";
        Cursor co = lanviLinDBHelper.rawQuery(c.getContentResolver(), sql);

        // With no settings row, res stays null and the defaults are used.
        if( co.getCount() > 0) {
            co.moveToFirst();
            res = CommonEntity.getStringByName( co, "str");
        }

        if ( res != null) {
            //Add Localization with Translation utils method
            String[] s = res.split(",");
            res = "";
            for( int i=0; i<s.length; i++) {
                res = res + LocalizationUtilKt.translate(s[i]) + ( (i == s.length-1) ? "" : ", " );
            }
        } else {
            // Fallback: the default measure of every MeasureUnitType except TIME, TEMPERATURE,
            // WEIGHT and VOLUME. A separator follows each entry unless its index is the last enum
            // position.
            res = "";
            for( int i=0; i<MeasureUnitType.values().length; i++) {
                if( MeasureUnitType.values()[i].name().equals(MeasureUnitType.TIME.name()) ||
                    MeasureUnitType.values()[i].name().equals(MeasureUnitType.TEMPERATURE.name()) ||
                    MeasureUnitType.values()[i].name().equals(MeasureUnitType.WEIGHT.name()) ||
                    MeasureUnitType.values()[i].name().equals(MeasureUnitType.VOLUME.name())) {
                } else {
                    res = res + LocalizationUtilKt.translate(MeasureUnitType.values()[i].getDefMeasure()) +
                            ( (i == MeasureUnitType.values().length-1) ? "" : ", " );
                }
            }

        }

        // Closed on both branches once the string has been built.
        co.close();
        return res;
    }

}
