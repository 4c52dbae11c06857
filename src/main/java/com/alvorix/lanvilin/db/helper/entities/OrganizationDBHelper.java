/*
 * Reads and writes the organizations table through a ContentResolver, turning cursor rows into
 * OrganizationEntity objects and back. Read methods open a cursor, walk it, and always close it in
 * a finally block. Most reads log failures and return a fallback instead of throwing: null, -1, ""
 * or an empty collection. Rows are matched either by the row id column or by the URI column. The
 * MAJOR and SYNC columns act as per-row flags, and the save methods here are the only code that
 * sets them. saveOrUpdateOrganization keeps those local flags when it refreshes a row that already
 * exists.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrganizationDBHelper {
    private static final String LOGTAG = OrganizationDBHelper.class.getSimpleName();

    /**
     * Returns every organization row, ordered by parent id and then by the MOID column. Returns
     * null only if the query itself throws, and an empty list when the table has no rows. If
     * building an entity throws partway through, the rows read so far are still returned.
     */
    public static List<OrganizationEntity> getOrganizations(ContentResolver cr) {
        List<OrganizationEntity> res = null;
        Cursor c = null;
        try {
            c = cr.query(TABLES.ORGANIZATIONS.getUri(), null,
                    null, null, lanviLinDBMetadata.ORGANIZATIONS_TABLE.PARENT_ID.getName() + "," + lanviLinDBMetadata.ORGANIZATIONS_TABLE.MOID_COLUMN.getName());
            res = new ArrayList<OrganizationEntity>();
            // On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop
            // never runs.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                res.add(new OrganizationEntity(c));
                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get organizations list", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get organizations list", ex);
            }
        }
        return res;
    }

    /**
     * Copies the full list into an array. A failed read becomes an empty array rather than null,
     * so callers can iterate without checking.
     */
    public static OrganizationEntity[] getOrganization(ContentResolver cr) {
        List<OrganizationEntity> data = OrganizationDBHelper.getOrganizations(cr);
        if (data == null) {
            return new OrganizationEntity[0];
        }
        OrganizationEntity[] entities = new OrganizationEntity[data.size()];
        for (int i = 0; i < data.size(); i++) {
            entities[i] = data.get(i);
        }
        return entities;
    }

    /**
     * Loads the whole table and scans it in memory, returning the first entity whose URI equals
     * the argument, or null.
     */
    public static OrganizationEntity getOrganizationByUri(ContentResolver cr, String uri) {
        List<OrganizationEntity> organizationEntityList = OrganizationDBHelper.getOrganizations(cr);
        if (organizationEntityList == null) {
            return null;
        }
        for (OrganizationEntity organizationEntity : organizationEntityList) {
            if (organizationEntity.getUri().equals(uri)) {
                return organizationEntity;
            }
        }
        return null;
    }

    public static Uri saveOrganization(ContentResolver cr, OrganizationEntity entity) {
        return cr.insert(TABLES.ORGANIZATIONS.getUri(), entity.getContentValues());
    }

    /**
     * Makes the row with this id the only one with MAJOR = 1.
     */
    public static void saveMainOrganizationID(ContentResolver cr, int id) {
        ContentValues cv = new ContentValues();
        // MAJOR is cleared on every row before it is set on the target row. If the two updates
        // were swapped, the new major row would be cleared as well. The same ContentValues is
        // reused, and the second put replaces the 0 with 1.
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName(), 0);
        cr.update(TABLES.ORGANIZATIONS.getUri(), cv, null, null);
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName(), 1);
        Log.d(LOGTAG, "save major organization id: " + id);
        cr.update(TABLES.ORGANIZATIONS.getUri(), cv, CommonTable.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Returns -1 when there is no single major organization. This includes the case where several
     * rows are flagged, because getMainOrganization returns null then.
     */
    public static int getMainOrganizationID(ContentResolver cr) {
        int res = -1;
        OrganizationEntity entity = getMainOrganization(cr);
        if (entity != null) {
            res = entity.getFoId();
        }
        return res;
    }

    /**
     * Returns the entity only when exactly one row has MAJOR = 1. With zero or several such rows,
     * or when the query fails, it returns null.
     */
    public static OrganizationEntity getMainOrganization(ContentResolver cr) {
        OrganizationEntity entity = null;
        Cursor c = null;
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName(), " = ", 1);
            c = cr.query(TABLES.ORGANIZATIONS.getUri(), null,
                    qb.toString(), qb.getArgsArray(), null);
            switch (c.getCount()) {
                case 0:
                    break;
                case 1:
                    // A new cursor sits before the first row, so moveToNext lands on that single
                    // row.
                    c.moveToNext();
                    entity = new OrganizationEntity(c);
                    break;
                default:
                    Log.e(LOGTAG, "selected more than one major organization!");
                    break;
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get major organization", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get major organization", ex);
            }
        }
        return entity;
    }

    /**
     * Looks up a row by id using the same exactly-one-row rule as getMainOrganization. It returns
     * null when no row or several rows match.
     */
    public static OrganizationEntity getOrganizationById(ContentResolver cr, int id) {
        OrganizationEntity entity = null;
        Cursor c = null;
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.ID_COLUMN.getName(), " = ", String.valueOf(id));
            c = cr.query(TABLES.ORGANIZATIONS.getUri(), null,
                    qb.toString(), qb.getArgsArray(), null);
            switch (c.getCount()) {
                case 0:
                    break;
                case 1:
                    c.moveToNext();
                    entity = new OrganizationEntity(c);
                    break;
                default:
                    Log.e(LOGTAG, "selected more than one organization!");
                    break;
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get organization", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get organization", ex);
            }
        }
        return entity;
    }

    /**
     * Replaces the set of synced organizations: every row is first reset to SYNC = 0, then each
     * given id is set to 1. A null set leaves no row flagged. Ids with no matching row change
     * nothing.
     */
    public static void saveSyncOrganizationIDs(ContentResolver cr, Set<Integer> ids) {
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), 0);
        cr.update(TABLES.ORGANIZATIONS.getUri(), cv, null, null);
        if (ids != null) {
            for (Integer id : ids) {
                Log.d(LOGTAG, "save view organization id: " + id);
                cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), 1);
                cr.update(TABLES.ORGANIZATIONS.getUri(), cv, CommonTable.ID_COLUMN.getName() + " = ?",
                        new String[]{String.valueOf(id)});
            }
        }
    }

    /**
     * Returns the row ids of organizations with SYNC = 1. The result is an empty array when none
     * match and null when the query fails.
     */
    public static int[] getSyncOrganizationIDs(ContentResolver cr) {
        int[] res = null;
        Cursor c = null;
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), " = ", 1);
            c = cr.query(
                    TABLES.ORGANIZATIONS.getUri(),
                    new String[]{CommonTable.ID_COLUMN.getName()},
                    qb.toString(),
                    qb.getArgsArray(),
                    null
            );
            c.moveToFirst();
            int counter = 0;
            // The array is sized from the cursor count before the walk, so every row has a slot.
            // For 3 synced rows, it fills indexes 0 to 2.
            res = new int[c.getCount()];
            while (!c.isAfterLast()) {
                res[counter] = c.getInt(0);
                counter++;
                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get area coordinates", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get area coordinates", ex);
            }
        }
        return res;
    }

    /**
     * Same SYNC = 1 filter as getSyncOrganizationIDs, but it returns full entities sorted by name
     * in ascending order.
     */
    public static List<OrganizationEntity> getSyncOrganizations(ContentResolver cr) {
        List<OrganizationEntity> res = null;
        Cursor c = null;
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), " = ", 1);
            c = cr.query(TABLES.ORGANIZATIONS.getUri(), null,
                    qb.toString(), qb.getArgsArray(), lanviLinDBMetadata.ORGANIZATIONS_TABLE.NAME.getName() + " asc");
            res = new ArrayList<OrganizationEntity>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                res.add(new OrganizationEntity(c));
                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get organizations list", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get organizations list", ex);
            }
        }
        return res;
    }

    /**
     * Returns rows with READONLY = 1, sorted by name, using the same null and empty rules as
     * getOrganizations.
     */
    public static List<OrganizationEntity> getReadOnlyOrganizations(ContentResolver cr) {
        List<OrganizationEntity> res = null;
        Cursor c = null;
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.READONLY.getName(), " = ", 1);
            c = cr.query(TABLES.ORGANIZATIONS.getUri(), null,
                    qb.toString(), qb.getArgsArray(), lanviLinDBMetadata.ORGANIZATIONS_TABLE.NAME.getName() + " asc");
            res = new ArrayList<OrganizationEntity>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                res.add(new OrganizationEntity(c));
                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get organizations list", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get organizations list", ex);
            }
        }
        return res;
    }

    /**
     * Upserts by URI: a lookup by URI decides between insert and update. The found row id is
     * copied into the entity before any write.
     */
    public static void saveOrUpdateOrganization(ContentResolver cr, OrganizationEntity entity) {
        Cursor c = null;
        int count;
        try {
            c = cr.query(
                    TABLES.ORGANIZATIONS.getUri(),
                    new String[]{CommonTable.ID_COLUMN.getName()},
                    SynchronizableTable.URI_COLUMN.getName() + " = ?",
                    new String[]{entity.getUri()},
                    null
            );
            count = c.getCount();
            if (count > 0) {
                c.moveToFirst();
                entity.setFoId(c.getInt(0));
            }
        } catch (Exception ex) {
            // If the lookup fails, the method returns without writing, because count would be
            // unknown.
            Log.e(LOGTAG, "error saveOrUpdateOrganization", ex);
            return;
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error saveOrUpdateOrganization", ex);
            }
        }

        try {
            // 0 matches inserts the full entity. 1 match updates that row by URI. More than one
            // match is only logged, and nothing is written.
            switch (count) {
                case 0:
                    cr.insert(TABLES.ORGANIZATIONS.getUri(), entity.getContentValues());
                    break;
                case 1:
                    // keep the locally set major/view/sync flags on update
                    ContentValues cv = entity.getContentValues();
                    // For example, if the local row has MAJOR = 1 and an incoming entity has major
                    // false, the row keeps MAJOR = 1 because the column is removed before the
                    // update.
                    cv.remove(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName());
                    cv.remove(lanviLinDBMetadata.ORGANIZATIONS_TABLE.VIEW.getName());
                    cv.remove(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName());
                    cr.update(TABLES.ORGANIZATIONS.getUri(), cv, SynchronizableTable.URI_COLUMN.getName() + " = ?",
                            new String[]{String.valueOf(entity.getUri())});
                    break;
                default:
                    Log.e(LOGTAG, "Error get organization by uri: " + entity.getUri());
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error saveOrUpdateOrganization", ex);
        }
    }

    /**
     * Returns the URI of the row with this id. It returns "" when no row matches, when several
     * rows match, or when the query fails.
     */
    public static String getOrganizationUriById(ContentResolver cr, int foId) {
        String uri = "";
        Cursor c = null;
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(CommonTable.ID_COLUMN.getName(), " = ", foId);
            c = cr.query(TABLES.ORGANIZATIONS.getUri(),
                    new String[]{SynchronizableTable.URI_COLUMN.getName()},
                    qb.toString(), qb.getArgsArray(), null);
            switch (c.getCount()) {
                case 0:
                    break;
                case 1:
                    c.moveToNext();
                    uri = c.getString(0);
                    break;
                default:
                    Log.e(LOGTAG, "selected more than one major organization!");
                    break;
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get area coordinates", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get area coordinates", ex);
            }
        }
        return uri;
    }

    /**
     * Counts rows by asking only for the id column. It returns -1 when the query fails, so that
     * result is distinct from a real count of 0.
     */
    public static int getCountOrganizations(ContentResolver cr) {
        int res = -1;
        Cursor c = null;
        try {
            c = cr.query(TABLES.ORGANIZATIONS.getUri(),
                    new String[]{SynchronizableTable.ID_COLUMN.getName()},
                    null, null, null);
            res = c.getCount();
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get count organizations", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get count organizations", ex);
            }
        }
        return res;
    }

    /**
     * Collects the URI column values, not the row ids. The HashSet drops duplicate URIs, and a
     * failed query gives an empty set.
     */
    public static HashSet<String> getOrganizationIDs(ContentResolver cr) {
        HashSet<String> ids = new HashSet<String>();
        Cursor c = null;
        try {
            c = cr.query(
                    TABLES.ORGANIZATIONS.getUri(),
                    new String[]{SynchronizableTable.URI_COLUMN.getName()},
                    null, null, null
            );
            c.moveToFirst();
            while (!c.isAfterLast()) {
                ids.add(c.getString(0));
                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get organization IDs", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(LOGTAG, "error get organization IDs", ex);
            }
        }
        return ids;
    }

    /**
     * Deletes the rows whose URI matches and returns how many were removed, which is 0 when none
     * match.
     */
    public static int removeOrganizationByUri(ContentResolver cr, String uri) {
        int count = cr.delete(
                TABLES.ORGANIZATIONS.getUri(),
                SynchronizableTable.URI_COLUMN.getName() + " = ?",
                new String[]{uri});
        return count;
    }

    /**
     * Returns the stored organization with this URI. If none exists, it inserts a minimal one that
     * is read-only, not major and not synced, using the given name.
     */
    public static OrganizationEntity checkOrganization(ContentResolver cr, String orgUri, String orgName) {
        OrganizationEntity organizationEntities = OrganizationDBHelper.getOrganizationByUri(cr, orgUri);
        if (organizationEntities == null) {
            organizationEntities = new OrganizationEntity();
            organizationEntities.setUri(orgUri);
            organizationEntities.setMajor(false);
            organizationEntities.setReadOnly(true);
            organizationEntities.setSync(false);
            organizationEntities.setName(orgName);
            // The new row id is parsed from the last segment of the insert result URI and narrowed
            // from long to int.
            int id = (int) ContentUris.parseId(saveOrganization(cr, organizationEntities));
            organizationEntities.setFoId(id);
        }
        return organizationEntities;
    }

    /**
     * Removes every organization row with a raw SQL statement, instead of the table URI used by
     * the other methods.
     */
    public static void deleteAllOrganization(final ContentResolver cr) {
        lanviLinDBHelper.rawQuery(cr, "DELETE FROM organizations");
    }
}
