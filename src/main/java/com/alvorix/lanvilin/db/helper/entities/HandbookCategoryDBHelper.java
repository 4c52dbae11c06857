/*
 * Reads and writes handbook category rows in the categories table through a ContentResolver.
 * Single-row lookups pass their cursor to getHandbookCategoryFromCursor, and list lookups pass
 * theirs to getHandbookCategoriesFromCursor. Both readers take ownership of the cursor and close
 * it. List queries sort by name ascending, except getHandbookCategoriesByType, which leaves the
 * order to the provider. Write methods return the provider's row id or the number of affected
 * rows.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import io.reactivex.Single;

import java.util.List;

public class HandbookCategoryDBHelper {
    private static final String LOGTAG = HandbookCategoryDBHelper.class.getSimpleName();

    /**
     * Expects a cursor holding at most one row. Zero rows give null, one row is mapped, and two or
     * more are logged as duplicates and also give null. A null cursor makes getCount throw; that
     * is caught and logged, so the result is null too.
     */
    private static HandbookCategoryEntity getHandbookCategoryFromCursor(Cursor c) {
        HandbookCategoryEntity result = null;
        try {
            switch (c.getCount()) {
                case 0:
                    break;
                case 1:
                    c.moveToFirst();
                    result = new HandbookCategoryEntity(c);
                    break;
                default:
                    Log.e(LOGTAG, "Two or more category Name with the same ID are existed in DB");
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get categories list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns true when at least one categories row has the given value in the name column, so a
     * count of zero means the name is free.
     */
    public static boolean isDuplicateCategoryName(final ContentResolver cr, final String name) {
        return SimpleDBHelper.count(cr, TABLES.CATEGORIES, lanviLinDBMetadata.FIELDS_TABLE.NAME, name) > 0;
    }

    /**
     * Maps every row, in cursor order, into an array sized by getCount. Unlike the single-row
     * reader, any failure (including a null cursor) yields an empty array rather than null, so
     * callers can iterate without a null check.
     */
    private static HandbookCategoryEntity[] getHandbookCategoriesFromCursor(Cursor c) {
        HandbookCategoryEntity[] resultList = null;
        try {
            resultList = new HandbookCategoryEntity[c.getCount()];
            c.moveToFirst();
            int index = 0;
            while (!c.isAfterLast()) {
                resultList[index] = new HandbookCategoryEntity(c);
                c.moveToNext();
                index++;
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get categories list", ex);
            resultList = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        if (resultList == null) {
            resultList = new HandbookCategoryEntity[0];
        }
        return resultList;
    }

    /**
     * Starts from the base selection returned by lanviLinDBHelper.querySyncReadonlyNoDelete. When
     * the app version enables any category types, they are added as one grouped clause. With no
     * types, the base selection is used on its own.
     */
    public static HandbookCategoryEntity[] getHandbookCategories(ContentResolver cr) {
        List<Integer> categoryTypes = CategoryTypeHelper.getTypesByAppVersion();
        SelectionQueryBuilder sb = lanviLinDBHelper.querySyncReadonlyNoDelete();
        if (categoryTypes.size() > 0) {
            SelectionQueryBuilder categorys_query = new SelectionQueryBuilder();
            // Each type adds one equality on its enum name, which the column holds, joined by OR.
            // For example, types 2 and 5 match rows of either type.
            for (Integer type : categoryTypes) {
                // Each type is used as an index into CategoryTypeEnum.values(), so it must lie
                // between zero and the enum size minus one, or this line throws.
                categorys_query.expr(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName(), " = ", CategoryTypeHelper.CategoryTypeEnum.values()[type].name()).or();
            }
            sb.expr(categorys_query);
        }
        Cursor c = cr.query(TABLES.CATEGORIES.getUri(), null, sb.toString(), sb.getArgsArray(), lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName() + " asc");
        return getHandbookCategoriesFromCursor(c);
    }

    public static HandbookCategoryEntity[] getHandbookCategoryList(ContentResolver cr) {
        Cursor c = cr.query(TABLES.CATEGORIES.getUri(), null, null, null, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName() + " asc");
        return getHandbookCategoriesFromCursor(c);
    }

    /**
     * Filters on the enum name stored in the category type column and sorts by name.
     * getHandbookCategoriesByType uses the same filter but does not set a sort order.
     */
    public static HandbookCategoryEntity[] getHandbookCategoryList(ContentResolver cr, CategoryTypeHelper.CategoryTypeEnum typeEnum) {
        Cursor c = cr.query(TABLES.CATEGORIES.getUri(), null,
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName() + " = ?",
                new String[]{typeEnum.name()},
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName() + " asc");
        return getHandbookCategoriesFromCursor(c);
    }

    /**
     * Builds a deferred query. Nothing is read until subscription, and the read then runs on
     * DB_SCHEDULER rather than on the subscriber's thread.
     */
    public static Single<HandbookCategoryEntity[]> getHandbookCategoriesByTypeSingle(final ContentResolver cr,
                                                                                     final CategoryTypeHelper.CategoryTypeEnum type) {
        return Single.fromCallable(() -> getHandbookCategoriesByType(cr, type)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static HandbookCategoryEntity[] getHandbookCategoriesByType(ContentResolver cr, CategoryTypeHelper.CategoryTypeEnum type) {
        Cursor c = cr.query(TABLES.CATEGORIES.getUri(), null, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName() + " = ? ", new String[]{String.valueOf(type.name())}, null);
        return getHandbookCategoriesFromCursor(c);
    }

    /**
     * Uses the single-row reader, so a missing id and a duplicated id both return null.
     */
    public static HandbookCategoryEntity getHandbookCategoryByFoId(ContentResolver cr, long foId) {
        Cursor c = cr.query(TABLES.CATEGORIES.getUri(), null, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(foId)}, null);
        return getHandbookCategoryFromCursor(c);
    }

    public static HandbookCategoryEntity getHandbookCategoryByUri(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.CATEGORIES.getUri(), null, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri}, null);
        return getHandbookCategoryFromCursor(c);
    }

    /**
     * Returns the id taken from the last path segment of the Uri that insert returns, narrowed to
     * int.
     */
    public static int saveHandbookCategory(ContentResolver cr, HandbookCategoryEntity category) {
        Uri id = cr.insert(TABLES.CATEGORIES.getUri(), category.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * Matches rows whose id column equals the entity's foId and returns how many rows changed;
     * zero means no row had that id.
     */
    public static int updateHandbookCategoryByFoId(ContentResolver cr, HandbookCategoryEntity category) {
        return cr.update(TABLES.CATEGORIES.getUri(), category.getContentValues(),
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(category.getFoId())});
    }

    public static int removeHandbookCategoryByFoId(ContentResolver cr, int foId) {
        return cr.delete(TABLES.CATEGORIES.getUri(),
                lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(foId)});
    }
}
