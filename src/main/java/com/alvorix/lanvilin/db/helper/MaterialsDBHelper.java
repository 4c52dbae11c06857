/*
 * Reads and writes rows of the materials table through a ContentResolver, turning each cursor row
 * into a CommonMaterialEntity. Every query method passes its cursor to getMaterialsCursor, which
 * builds the list and closes the cursor, so callers never receive an open cursor. The id, name and
 * URI lookups keep only the first row. The Single variants wrap the blocking calls so they run on
 * DBHelper.DB_SCHEDULER when subscribed. The listing methods drop rows whose Status is 1.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class MaterialsDBHelper {

    private static final String LOGTAG = MaterialsDBHelper.class.getSimpleName();

    /**
     * Walks the cursor from the first row to past the last, building one entity per row. A null
     * cursor or a failure while reading is logged, and the rows gathered so far are returned, so a
     * failed query looks like an empty or short list; the finally block closes the cursor in every
     * case.
     */
    private static List<CommonMaterialEntity> getMaterialsCursor(Cursor c) {
        List<CommonMaterialEntity> commonMaterialEntities = new ArrayList<>();
        try {
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                CommonMaterialEntity commonMaterialEntity = new CommonMaterialEntity(c);
                commonMaterialEntities.add(commonMaterialEntity);
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get materials list", ex);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return commonMaterialEntities;
    }

    /**
     * Only getMaterials uses this six-column projection; the other lookups pass a null projection
     * and so get every column.
     */
    private static String[] getMaterialsProjection() {
        return new String[]{lanviLinDBMetadata.MATERIALS_TABLE.ID_COLUMN.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.DESCRIPTION.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.MANUFACTURER.getName(),
                lanviLinDBMetadata.MATERIALS_TABLE.URI_COLUMN.getName()};
    }

    /**
     * Returns every material whose Status is not 1, sorted by name ascending, or an empty list
     * when none match.
     */
    public static List<CommonMaterialEntity> getMaterials(ContentResolver cr) {
        Cursor c = cr.query(TABLES.MATERIALS.getUri(), getMaterialsProjection(),

                lanviLinDBMetadata.MATERIALS_TABLE.STATUS.getName() + " <> ?",
                new String[]{String.valueOf(1)},
                lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName() + " asc");
        return getMaterialsCursor(c);
    }

    /**
     * Defers the lookup until subscription and runs it on the database scheduler; the Single emits
     * the same value getMaterialById returns.
     */
    public static Single<CommonMaterialEntity> getMaterialByIdSingle(final ContentResolver cr, final int materialsId) {
        return Single.fromCallable(() -> getMaterialById(cr, materialsId)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * The LIMIT 1 is carried inside the selection text. When nothing matches, a new empty entity
     * is returned rather than null, unlike getMaterialsById.
     */
    public static CommonMaterialEntity getMaterialById(final ContentResolver cr, final int materialsId) {
        Cursor c = cr.query(TABLES.MATERIALS.getUri(), null,

                lanviLinDBMetadata.MATERIALS_TABLE.ID_COLUMN.getName() + " = ? LIMIT 1",
                new String[]{String.valueOf(materialsId)},
                null);
        List<CommonMaterialEntity> commonMaterialEntities = getMaterialsCursor(c);
        if (commonMaterialEntities.size() == 0) {
            return new CommonMaterialEntity();
        }
        return commonMaterialEntities.get(0);
    }

    /**
     * Returns the first row matching the id, or null when none does; Status is not checked.
     */
    public static CommonMaterialEntity getMaterialsById(ContentResolver cr, int materialsId) {
        Cursor c = cr.query(TABLES.MATERIALS.getUri(), null,

                lanviLinDBMetadata.MATERIALS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(materialsId)},
                null);
        List<CommonMaterialEntity> commonMaterialEntities = getMaterialsCursor(c);
        if (commonMaterialEntities.size() == 0) {
            return null;
        }
        return commonMaterialEntities.get(0);
    }

    /**
     * The name must match exactly; with duplicate names the first row the provider returns wins,
     * and null means no match.
     */
    public static CommonMaterialEntity getMaterialsByName(ContentResolver cr, String name) {
        Cursor c = cr.query(TABLES.MATERIALS.getUri(), null,

                lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName() + " = ?",
                new String[]{name},
                null);
        List<CommonMaterialEntity> commonMaterialEntities = getMaterialsCursor(c);
        if (commonMaterialEntities.size() == 0) {
            return null;
        }
        return commonMaterialEntities.get(0);
    }

    public static CommonMaterialEntity getMaterialsByURI(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.MATERIALS.getUri(), null,

                lanviLinDBMetadata.MATERIALS_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null);
        List<CommonMaterialEntity> commonMaterialEntities = getMaterialsCursor(c);
        if (commonMaterialEntities.size() == 0) {
            return null;
        }
        return commonMaterialEntities.get(0);
    }

    /**
     * Runs saveMaterialsEntity on the database scheduler once subscribed and emits the new row id.
     */
    public static Single<Integer> saveMaterialsEntitySingle(final ContentResolver cr, final CommonMaterialEntity commonMaterialEntity) {
        return Single.fromCallable(() -> saveMaterialsEntity(cr, commonMaterialEntity)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * The new id is parsed from the last path segment of the Uri returned by insert and narrowed
     * to int.
     */
    public static int saveMaterialsEntity(ContentResolver cr, CommonMaterialEntity commonMaterialEntity) {
        return (int) ContentUris.parseId(cr.insert(TABLES.MATERIALS.getUri(), commonMaterialEntity.getContentValues()));
    }

    public static Single<Integer> updateMaterialsSingle(final ContentResolver cr, final CommonMaterialEntity commonMaterialEntity) {
        return Single.fromCallable(() -> updateMaterials(cr, commonMaterialEntity)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Updates the row whose id equals the entity's getFoId() and returns how many rows changed,
     * which is 0 when that id is absent.
     */
    public static int updateMaterials(ContentResolver cr, CommonMaterialEntity commonMaterialEntity) {
        return cr.update(TABLES.MATERIALS.getUri(), commonMaterialEntity.getContentValues(),

                lanviLinDBMetadata.MATERIALS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(commonMaterialEntity.getFoId())});
    }

    /**
     * Unlike getMaterials, this builds raw SQL with the values formatted into the text and returns
     * the rows unsorted. The type is upper-cased first, so "paint" is compared as 'PAINT'. Rows
     * with Status 1 are excluded.
     */
    public static List<CommonMaterialEntity> getMaterialsByType(ContentResolver cr, String type) {
        String sql = " select " +
                " m._id, " +
                " m.name, " +
                " m.desc, " +
                " m.orgid, " +
                " m.type, " +
                " m.uri " +
                "from " +
                "  materials m where " +
                " m.type = '%s' and " +
                " m.Status <> %d ";
        // single quotes are doubled so the type stays inside its SQL literal
        sql = String.format(sql,
                type.toUpperCase().replace("'", "''"),
                1);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getMaterialsCursor(c);
    }

}
