/*
 * Reads and writes user rows in the users table through the content resolver. The current user is
 * found by the user URI held in settings, and each lookup hands its cursor to a helper that maps
 * rows to UserEntity and closes it. Read methods catch exceptions and return an empty list, a
 * default UserEntity or -1, so callers get a value rather than an error, while updateUser and
 * saveUser let exceptions through. getCurrentUserSingle defers getCurrentUser to the read
 * scheduler.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinSettings;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class UserDBHelper {

    private final static String LOGTAG = UserDBHelper.class.getSimpleName();

    /**
     * Walks the cursor from the first row until past the last; on an empty cursor isAfterLast() is
     * true at once, so the list comes back empty. The cursor is closed here, so callers must not
     * reuse it.
     */
    private static List<UserEntity> getUserListFromCursor(Cursor c) {
        List<UserEntity> res = new ArrayList<UserEntity>();

        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {

                res.add(new UserEntity(c));

                c.moveToNext();
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return res;
    }

    /**
     * Any query or mapping failure is logged and an empty list returned instead.
     */
    public static List<UserEntity> getUsers(final ContentResolver cr) {
        try {
            Cursor c = cr.query(TABLES.USERS.getUri(), null, null, null, null);

            return getUserListFromCursor(c);

        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get user list", ex);
        }

        return new ArrayList<>();
    }

    /**
     * Limits the view lookups to these seven columns: ID, login, the three name parts, photo path
     * and URI.
     */
    private static String[] getUsersForViewProjection() {
        return new String[]{
                lanviLinDBMetadata.USERS_TABLE.ID_COLUMN.getName(),
                lanviLinDBMetadata.USERS_TABLE.USER_LOGIN.getName(),
                lanviLinDBMetadata.USERS_TABLE.FIRST_NAME.getName(),
                lanviLinDBMetadata.USERS_TABLE.MIDDLE_NAME.getName(),
                lanviLinDBMetadata.USERS_TABLE.LAST_NAME.getName(),
                lanviLinDBMetadata.USERS_TABLE.PHOTO_PATH.getName(),
                lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName()
        };
    }

    /**
     * Returns a default-constructed UserEntity for no rows, several rows or an error, so callers
     * cannot detect a miss by checking for null; the cursor is closed before returning.
     */
    private static UserEntity getUserFromCursor(Cursor c) {
        UserEntity entity = new UserEntity();

        try {
            switch (c.getCount()) {
                case 0: // no values
                    break;
                case 1:
                    c.moveToFirst();
                    entity = new UserEntity(c);
                    break;
                default:
                    LOG.w(LOGTAG, "Two or more entity with the same ID are existed in DB");
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get user", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return entity;
    }

    public static Single<UserEntity> getCurrentUserSingle(final ContentResolver cr) {
        // fromCallable runs the lookup only when subscribed, on DBHelper.DB_SCHEDULER_READ.
        return Single.fromCallable(() -> UserDBHelper.getCurrentUser(cr)).subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    public static UserEntity getCurrentUser(final ContentResolver cr) {
        String crUserUri = lanviLinSettings.getUserUri();//cur settings

        try {
            Cursor c;
            // An empty URI in settings falls back to the user row with ID 1; a null URI throws
            // here and ends in the default UserEntity.
            if (!crUserUri.equals("")) {
                c = cr.query(TABLES.USERS.getUri(), null, lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{crUserUri}, null);
            } else {
                c = cr.query(TABLES.USERS.getUri(), null, lanviLinDBMetadata.USERS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(1)}, null);
            }
            return getUserFromCursor(c);
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get user default", ex);
        }

        return new UserEntity();
    }

    public static UserEntity getCurrentUserForView(final ContentResolver cr) {
        try {
            String crUserUri = lanviLinSettings.getUserUri(); //cur settings

            // Unlike getCurrentUser there is no fallback to ID 1, so an empty settings URI matches
            // only rows whose URI column is empty.
            Cursor c = cr.query(TABLES.USERS.getUri(), getUsersForViewProjection(), lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{crUserUri}, null);

            return getUserFromCursor(c);
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get user list", ex);
        }

        return new UserEntity();
    }

    public static UserEntity getUserByUri(final ContentResolver cr, String uri) {
        try {
            Cursor c = cr.query(TABLES.USERS.getUri(), getUsersForViewProjection(), lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri}, null);

            return getUserFromCursor(c);
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get user by id", ex);
        }

        return new UserEntity();
    }

    /**
     * Matches on the entity's URI and returns the number of rows updated, 0 when none match;
     * exceptions reach the caller.
     */
    public static int updateUser(final ContentResolver cr, final UserEntity u) {

        return cr.update(TABLES.USERS.getUri(), u.getContentValues(), lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{u.getUri()});
    }

    public static int getCurrentUserId(final ContentResolver cr) {
        String crUserUri = lanviLinSettings.getUserUri(); //cur settings

        try {
            Cursor c = cr.query(TABLES.USERS.getUri(), new String[]{lanviLinDBMetadata.USERS_TABLE.ID_COLUMN.getName()}, lanviLinDBMetadata.USERS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{crUserUri}, null);

            try {
                // Takes the ID from the first row even if several match; -1 is returned when none
                // match or the query fails.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    return c.getInt(0);
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get user id default", ex);
        }

        return -1;
    }

    public static int saveUser(final ContentResolver cr, UserEntity userEntity) {
        //save
        Uri id = cr.insert(TABLES.USERS.getUri(), userEntity.getContentValues());

        // The last path segment of the returned URI holds the new row ID, which parseId reads as a
        // long and this narrows to int.
        return (int) ContentUris.parseId(id);
    }
}
