/*
 * Reads and writes worker rows through the content resolver, turning each cursor row into a
 * WorkerEntity. Most lookups query the workers URI and pass the cursor to getWorkers(Cursor),
 * which builds the array and closes the cursor. The raw-SQL listings go through
 * lanviLinDBHelper.rawQuery instead. The Single and Maybe wrappers defer the same calls onto
 * DBHelper.DB_SCHEDULER. checkAndInsertSelfWorker uses the current user: when that user has no
 * worker row it creates one, offering it to DocumentSync before saving it.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class WorkerDBHelper {

    private static final String LOGTAG = WorkerDBHelper.class.getSimpleName();

    /**
     * When getWorkerByFoId returns null, Maybe.fromCallable completes empty instead of emitting. A
     * missing row and a failed query therefore both reach subscribers as an empty Maybe. The query
     * runs only on subscription, on DBHelper.DB_SCHEDULER.
     */
    public static Maybe<WorkerEntity> getWorkerByFoIdSingle(final ContentResolver cr, final int foId) {
        return Maybe
                .fromCallable(() -> WorkerDBHelper.getWorkerByFoId(cr, foId))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Matches foId against the ID column. If several rows match, each is read in turn and the last
     * one read is returned. Any exception, including one from a null cursor, is logged and turned
     * into null.
     */
    public static WorkerEntity getWorkerByFoId(final ContentResolver cr, final int foId) {
        WorkerEntity worker = null;
        try {
            Cursor c = cr.query(TABLES.WORKERS.getUri(), null,
                    lanviLinDBMetadata.WORKERS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(foId)},
                    null);
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    worker = new WorkerEntity(c);
                    c.moveToNext();
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get worker", ex);
            worker = null;
        }
        return worker;
    }



    /**
     * Lists workers whose status is not 1, sorted by name. Unlike getWorkerByFoId, a query error
     * is not caught here and reaches the caller.
     */
    public static WorkerEntity[] getWorkers(final ContentResolver cr) {
        String selection = lanviLinDBMetadata.WORKERS_TABLE.STATUS.getName() + " <> 1 ";
        String sortOrder = lanviLinDBMetadata.WORKERS_TABLE.NAME.getName();
        Cursor c = cr.query(TABLES.WORKERS.getUri(), null, selection, null, sortOrder);
        // The array is sized from the row count before the loop, so each row fills one slot in
        // order. An empty result gives a zero-length array.
        WorkerEntity[] workers = new WorkerEntity[c.getCount()];
        int i = 0;
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                workers[i] = new WorkerEntity(c);
                c.moveToNext();
                ++i;
            }
        } finally {
            c.close();
        }
        return workers;
    }

    /**
     * Takes ownership of the cursor: it is always closed before returning, so callers must not use
     * it afterwards. moveToFirst here also resets a cursor that a caller has already moved.
     */
    public static WorkerEntity[] getWorkers(Cursor c) {
        WorkerEntity[] workers = new WorkerEntity[c.getCount()];
        int i = 0;
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                workers[i] = new WorkerEntity(c);
                c.moveToNext();
                ++i;
            }
        } finally {
            c.close();
        }
        return workers;
    }

    /**
     * Runs saveWorker on DBHelper.DB_SCHEDULER at subscription and emits the new row id. An
     * exception from the insert arrives as onError.
     */
    public static Single<Integer> saveWorkerSingle(final ContentResolver cr, WorkerEntity workerEntity) {
        return Single
                .fromCallable(() -> WorkerDBHelper.saveWorker(cr, workerEntity))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Returns the id parsed from the URI the provider hands back, narrowed to int. The entity
     * passed in is not given that id.
     */
    public static int saveWorker(final ContentResolver cr, WorkerEntity workerEntity) {
        LOG.d("saveWorker", workerEntity.getName());
        Uri id = cr.insert(TABLES.WORKERS.getUri(), workerEntity.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * Same deferral as saveWorkerSingle, but emits the number of rows changed.
     */
    public static Single<Integer> updateWorkerSingle(final ContentResolver cr, WorkerEntity workerEntity) {
        return Single
                .fromCallable(() -> WorkerDBHelper.updateWorker(cr, workerEntity))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Finds the row by the entity's foId in the ID column and overwrites it with all of the
     * entity's content values. The result is the affected-row count, 0 when no row has that id.
     */
    public static int updateWorker(final ContentResolver cr, WorkerEntity workerEntity) {
        int res = cr.update(TABLES.WORKERS.getUri(), workerEntity.getContentValues(),
                lanviLinDBMetadata.WORKERS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(workerEntity.getFoId())});
        return res;
    }

    /**
     * Returns the first row whose URI column equals uri, or null when none match. Query errors
     * propagate to the caller, unlike in getSelfWorker.
     */
    public static WorkerEntity getWorkerByUri(final ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.WORKERS.getUri(), null,
                lanviLinDBMetadata.WORKERS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri}, null);
        WorkerEntity[] workerEntities = WorkerDBHelper.getWorkers(c);
        if (workerEntities.length > 0)
            return workerEntities[0];
        else
            return null;
    }

    /**
     * Works like getWorkerByUri but matches the exact name. When two workers share a name,
     * whichever row the provider returns first is the result.
     */
    public static WorkerEntity getWorkerByName(final ContentResolver cr, String workerName) {
        Cursor c = cr.query(TABLES.WORKERS.getUri(), null,
                lanviLinDBMetadata.WORKERS_TABLE.NAME.getName() + " = ?", new String[]{workerName}, null);
        WorkerEntity[] workerEntities = WorkerDBHelper.getWorkers(c);
        if (workerEntities.length > 0)
            return workerEntities[0];
        else
            return null;
    }

    /**
     * Finds the worker row linked to the given user id. Any exception is sent to CrashlyticsUtils
     * and reported as null, so callers cannot tell a failure from a missing row.
     */
    public static WorkerEntity getSelfWorker(final ContentResolver cr, final int userId) {
        try {
            Cursor c = cr.query(TABLES.WORKERS.getUri(), null,
                    lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName() + " = ?", new String[]{String.valueOf(userId)},
                    null);
            WorkerEntity[] workerEntities = WorkerDBHelper.getWorkers(c);
            if (workerEntities.length > 0)
                return workerEntities[0];
            else
                return null;
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
            return null;
        }
    }

    /**
     * Ensures the current user has a worker row; it does nothing when there is no current user or
     * a row already exists. A new worker gets the user's email, id and URI, a translated "myself"
     * label as its name, and the organization's URI when that organization is found locally.
     */
    public static void checkAndInsertSelfWorker(Context context) {
        try {
            UserEntity userEntity = UserDBHelper.getCurrentUser(context.getContentResolver());
            if (userEntity != null) {
                // Queried here rather than through getSelfWorker, so a failed query reaches the
                // caller instead of reading as a missing row and inserting a second self-worker.
                Cursor c = context.getContentResolver().query(TABLES.WORKERS.getUri(), null,
                        lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName() + " = ?", new String[]{String.valueOf(userEntity.getFoId())},
                        null);
                if (WorkerDBHelper.getWorkers(c).length == 0) {
                    WorkerEntity workerEntity = new WorkerEntity();
                    workerEntity.setEmail(userEntity.getEmail());
                    workerEntity.setName(LocalizationUtilKt.translate(context.getString(R.string.myself)));
                    workerEntity.setDescription("");
                    workerEntity.setUserId(userEntity.getFoId());
                    workerEntity.setUserUri(userEntity.getUri());
                    OrganizationEntity organizationEntity = OrganizationDBHelper.getOrganizationById(
                            context.getContentResolver(), userEntity.getOrgId());
                    if (organizationEntity != null) {
                        workerEntity.setOrg(organizationEntity.getUri());
                    }
                    // The creation is offered to DocumentSync before the local insert. If the
                    // offer throws DocumentProccessException, the catch below skips saveWorker and
                    // no row is written.
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(workerEntity));
                    WorkerDBHelper.saveWorker(context.getContentResolver(), workerEntity);
                }
            }
        } catch (DocumentProccessException e) {
            LOG.e(LOGTAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds one result from two selects joined by UNION ALL. The first takes the current user's
     * own worker rows that have a URI, whatever their name or status. The second takes other
     * users' workers that have a name, a URI and a status other than 1. For a user with foId 42,
     * both %d user placeholders become 42 and the status placeholder becomes 1.
     */
    public static WorkerEntity[] getSavedWorkers(ContentResolver cr) {
        UserEntity userEntity = UserDBHelper.getCurrentUser(cr);
        String sql = String.format(
                "select "+
                "w._id," + "w.email," + "w.Name," + "w.Uri,"
                        + "w.user_id, w.description, w.post, w.avatar_color from workers w where w.user_id = %d "
                        + "  and"
                        + "  w.Uri != '' union all "
                        + "select w._id, w.email, w.Name, w.Uri, w.user_id, w.description, w.post, w.avatar_color "
                        + "from workers w where w.user_id != %d " + "  and"
                        + "  w.Name != '' and"
                        + "  w.Uri != '' and"
                        + "  w.Status <> %d ",
                userEntity.getFoId(), userEntity.getFoId(),
                1);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        // getWorkers moves to the first row itself and then closes the cursor.
        c.moveToFirst();
        return getWorkers(c);
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list, so subscribers cannot add or remove
     * entries.
     */
    public static Single<List<WorkerEntity>> getOnlySavedWorkersSingle(final ContentResolver cr) {
        return Single
                .fromCallable(() -> Arrays.asList(WorkerDBHelper.getOnlySavedWorkers(cr)))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Applies the same filter as the second half of getSavedWorkers: named workers with a URI and
     * a status other than 1 that belong to any user except the current one.
     */
    public static WorkerEntity[] getOnlySavedWorkers(final ContentResolver cr) {
        String sql = String.format(
                "select"
                        + " w._id," + " w.email," + " w.Name," + " w.Uri," + " w.user_id,"
                        + " w.description," + " w.post," + " w.avatar_color from workers w "
                        + "where w.user_id != %d" + "  and"
                        + "  w.Name != '' and"
                        + "  w.Uri != '' and"
                        + "  w.Status <> %d ",
                UserDBHelper.getCurrentUser(cr).getFoId(),
                1);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getWorkers(c);
    }

    public static Single<List<WorkerEntity>> getOnlySavedWorkersWithAvatarsSingle(final ContentResolver cr) {
        return Single
                .fromCallable(() -> WorkerDBHelper.getOnlySavedWorkersWithAvatars(cr))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Adds avatar fields to the rows getOnlySavedWorkers selects, by left-joining attachments
     * whose fk_uri equals the worker's URI.
     */
    public static List<WorkerEntity> getOnlySavedWorkersWithAvatars(final ContentResolver cr) {
        List<WorkerEntity> result = new ArrayList<>();

        UserEntity userEntity = UserDBHelper.getCurrentUser(cr);

        // These aliases are used both in the SELECT and when reading the columns back by name, so
        // the two uses must stay equal.
        String attachmentAvatarUrlSynonym = "avatarUrl";
        String attachmentAvatarFileNameSynonym = "avatarFileName";
        // An unset user id (0) is replaced by -1 when excluding the current user
        String sql = String.format(
                "SELECT w._id, w.email, w.Name, w.Uri, w.user_id,"
                        + " w.description, w.post, w.avatar_color,"
                        + " att.image_url AS " + attachmentAvatarUrlSynonym + ","
                        + " att.name AS " + attachmentAvatarFileNameSynonym +
                        " FROM workers w"
                        + " LEFT JOIN document_attachments att ON w.Uri = att.fk_uri"
                        + " WHERE w.user_id != %d"
                        + " AND   w.Name != ''"
                        + " AND   w.Uri != ''"
                        + " AND   w.Status <> %d"
                        + " GROUP BY w._id",
                userEntity.getFoId() != 0 ? userEntity.getFoId() : -1,
                1);
        // GROUP BY w._id keeps one row per worker even when several attachments share its URI.
        // SQLite then takes the avatar columns from one of those attachment rows without a defined
        // choice. A worker with no attachment gets null for both avatar columns.
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        // The cursor is read here instead of through getWorkers because the alias columns must be
        // read for each row. Closing it in finally keeps it from staying open if a row fails to
        // parse.
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                WorkerEntity worker = new WorkerEntity(c);
                // The avatar values are read by alias from the same row that WorkerEntity has just
                // read its own columns from.
                worker.setAvatarUrl(CommonEntity.getStringByName(c, attachmentAvatarUrlSynonym));
                worker.setAvatarFileName(CommonEntity.getStringByName(c, attachmentAvatarFileNameSynonym));
                result.add(worker);
                c.moveToNext();
            }
        } finally {
            c.close();
        }
        return result;
    }

}
