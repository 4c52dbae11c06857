/*
 * Loads points of interest from the pois table and builds entities through the inherited DBHelper
 * list helpers. The simple lookups match a single column against the id converted to a string.
 * getPoiByFilter instead builds raw SQL from shared preferences, applying a date range plus
 * optional type, category and field filters. When a narrowing filter gives no rows, it shows a
 * toast. isPoiNameExist checks whether a name is already used by a POI whose status is not 1.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.io.ParseException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PoiDBHelper extends DBHelper<PointOfInterest> {
    private static final String LOGTAG = PoiDBHelper.class.getSimpleName();


    /**
     * When the row cannot be parsed, the error is logged and reported, and null is returned for
     * that row instead of throwing.
     */
    @Override
    protected PointOfInterest makeEntity(Cursor c) {
        PointOfInterest poi = null;
        try {
            poi = new PointOfInterest(c);
        } catch (ParseException e) {
            e.printStackTrace();
            LOG.e(LOGTAG, e.toString());
            CrashlyticsUtils.logThrowable(e);
        }
        return poi;
    }

    @Override
    protected TABLES getTable() {
        return TABLES.POIS;
    }

    // Kotlin callers pass Int ids, which Kotlin does not widen to long.
    public List<PointOfInterest> getPoiByField(final Context context, int fieldId) {
        // The cast is needed so that the long overload is chosen. Without it, this method would
        // call itself forever.
        return getPoiByField(context, (long) fieldId);
    }

    public List<PointOfInterest> getPoiByField(final Context context, long fieldId) {
        return getEntityList(context.getContentResolver(), lanviLinDBMetadata.POI_TABLE.FIELD_ID, String.valueOf(fieldId));
    }

    public List<PointOfInterest> getPoiByCategory(final Context context, long categoryId) {
        return getEntityList(context.getContentResolver(), lanviLinDBMetadata.POI_TABLE.CATEGORY_ID, String.valueOf(categoryId));
    }

    public List<PointOfInterest> getPoiByEntityType(final Context context, long entityTypeId) {
        return getEntityList(context.getContentResolver(), lanviLinDBMetadata.POI_TABLE.ENTITY_TYPE_ID, String.valueOf(entityTypeId));
    }

    /**
     * Reads the filter from shared preferences, where -1 means unset. Missing dates default to the
     * range from one year ago to now. Both ends of the date range are inclusive.
     */
    public List<PointOfInterest> getPoiByFilter(final Context context) {

        String fieldSQl = "";
        String typeSql = "";
        String categorySql = "";

        Calendar calendarDefStart = Calendar.getInstance();
        calendarDefStart.add(Calendar.YEAR, -1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        long startDate = prefs.getLong("POI_START_DATE", -1);
        long endDate = prefs.getLong("POI_END_DATE", -1);

        if (startDate == -1) {
            startDate = calendarDefStart.getTimeInMillis();
        }

        if (endDate == -1) {
            endDate = Calendar.getInstance().getTimeInMillis();
        }

        List<PointOfInterest> res = new ArrayList<PointOfInterest>();
        String sql = "";
        try {
            // Values are written into the SQL with String.format, not passed as bind arguments.
            // Locale.US keeps the digits ASCII. The point and geometry columns are selected in WKB
            // form under their own names.
            String dateSQL = String.format(Locale.US, "" +
                    "select p._id, p.name, p.date, p.category_id, p.entity_type_id, p.field_id, p.radius, p.is_obstacle, p.Uri, p.description, %s, %s " +
                    "from pois p " +
                    "where p.Status <> %d " +
                    "and p.date between  %d and %d ",
                    lanviLinDBProvider.GeomFormat.WKB.geomQuery("p.point", "point"),
                    lanviLinDBProvider.GeomFormat.WKB.geomQuery("p.geometry", "geometry"),
                    1,
                    startDate, endDate
            );
            int typeId = prefs.getInt("POI_TYPE_ID", -1);
            int categoryId = prefs.getInt("POI_CATEGORY_ID", -1);
            long fieldId = prefs.getLong("POI_FIELD_ID", -1);

            // Each optional clause is appended only when its preference is set, and the clauses
            // are joined with "and".
            if (typeId != -1) {
                typeSql = String.format(Locale.US, "and p.entity_type_id = %d ", typeId);
            }

            if (categoryId != -1) {
                // uncategorized POIs are stored with category id -1
                categorySql = String.format(Locale.US, "and p.category_id = %d ",
                        categoryId == POICategory.NO_CATEGORY_ID ? -1 : categoryId);
            }

            if (fieldId != -1) {
                fieldSQl = String.format(Locale.US, "and p.field_id  = %d ", fieldId);
            }

            sql = dateSQL + typeSql + categorySql + fieldSQl;

            Cursor c = lanviLinDBHelper.rawQuery(context.getContentResolver(), sql);

            c.moveToFirst();

            long date = endDate - startDate;

            // An empty result triggers the toast only when a filter narrows the search or the
            // range is shorter than 364 days. The default range spans about 365 days and sets no
            // filter, so an empty default result stays silent. A 30-day range that returns nothing
            // does show the toast.
            if (fieldId != -1 || categoryId != -1 || typeId != -1 || TimeUnit.MILLISECONDS.toDays(date) < 364) {
                if (c.getCount() == 0) {
                    MessageToast.showToastMessage(context, context.getString(R.string.empty_filter_result_poi_msg), Toast.LENGTH_LONG);
                }
            }

            res = getEntityList(c);
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
        }
        return res;
    }

    /**
     * Returns true when a POI with exactly this name exists and its status is not 1. Query
     * exceptions are not caught and reach the caller, but the cursor is still closed.
     */
    public boolean isPoiNameExist(final Context context, String poiName) {
        Cursor c = null;
        boolean result;
        try {
            c = context.getContentResolver().query(TABLES.POIS.getUri(), null,
                    lanviLinDBMetadata.POI_TABLE.NAME.getName() + " = ? and " + lanviLinDBMetadata.POI_TABLE.STATUS.getName()
                            + " <> ? ",
                    new String[]{poiName, String.valueOf(1)},
                    null);
            int count = c.getCount();
            result = (count > 0);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
