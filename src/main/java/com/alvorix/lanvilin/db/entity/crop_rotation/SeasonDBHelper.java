/*
 * Reads and looks up seasons through a ContentResolver, turning each cursor row into a
 * SeasonsEntity. The DBHelper base supplies getEntity, the projection and the conversion from a
 * cursor to a list. A season is found by matching its NAME column against either the current
 * calendar year or a given period string, and the full list is sorted by name, highest first.
 */
package com.alvorix.lanvilin.db.entity.crop_rotation;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.Calendar;
import java.util.List;

public class SeasonDBHelper extends DBHelper<SeasonsEntity> {

    @Override
    protected SeasonsEntity makeEntity(Cursor c) {
        return new SeasonsEntity(c);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.SEASONS;
    }

    public SeasonsEntity getCurrentPeriod(ContentResolver cr) {
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        // The year becomes its plain decimal string, so this finds a row only if the season's NAME
        // is stored exactly as that number.
        return getEntity(cr, lanviLinDBMetadata.SEASONS_TABLES.NAME, String.valueOf(year));
    }

    public SeasonsEntity checkInsertPeriod(ContentResolver cr, String period) {
        return getEntity(cr, lanviLinDBMetadata.SEASONS_TABLES.NAME, period);
    }

    @Override
    public List<SeasonsEntity> getEntityList(ContentResolver cr) {
        // Sorting is by the NAME text with the table name in front, so names are compared as
        // strings, not as numbers.
        Cursor c = cr.query(getTable().getUri(), getProjection(getTable()), null, null, TABLES.SEASONS.getName() + "." + lanviLinDBMetadata.SEASONS_TABLES.NAME.getName() + " desc");
        return getEntityList(c);
    }

}
