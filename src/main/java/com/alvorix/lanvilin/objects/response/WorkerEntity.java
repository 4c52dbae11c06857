/*
 * Maps a worker between a WORKERS table row (read from a Cursor, written as ContentValues) and the
 * JSON of a sync document. Locally the link to a user is an integer id (userId), while the sync
 * side uses a uri (userUri). fillFoData turns the uri into the local id, and fillMoData does the
 * reverse. syncWorkerFromDocument chains the incoming steps: resolve the ids, mark a deletion,
 * save by uri, then keep the saved row id. avatarUrl and avatarFileName live only in memory and
 * are never put into ContentValues.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * A worker of the organization (handbook RB_WORKER). A worker may be tied to a user account by
 * userId locally and by userUri in sync JSON; the current user's own worker row is "myself".
 */
public class WorkerEntity extends SynchronizableEntity<SyncDocument> implements SyncDocument {
    @JsonIgnore
    public static final String TYPE = "RB_WORKER";

    private String name;
    private String post;
    private String email;
    private String description;
    private String avatarColor;
    /**
     * -1 means no linked user. fillMoData looks up a uri only for a positive id, so -1 and 0 both
     * leave userUri unchanged.
     */
    @JsonIgnore
    private int userId = -1;
    @JsonParam(name = "user")
    private String userUri;
    @JsonIgnore
    private transient String avatarUrl;
    @JsonIgnore
    private transient String avatarFileName;

    public WorkerEntity() {
        super();
    }

    public WorkerEntity(Cursor c) {
        super(c);
        // With a null or closed cursor, this class's fields keep their defaults, and userId stays
        // -1.
        if (c == null || c.isClosed()) return;
        name = getStringByName(c, lanviLinDBMetadata.WORKERS_TABLE.NAME.getName());
        post = getStringByName(c, lanviLinDBMetadata.WORKERS_TABLE.POST.getName());
        email = getStringByName(c, lanviLinDBMetadata.WORKERS_TABLE.EMAIL.getName());
        description = getStringByName(c, lanviLinDBMetadata.WORKERS_TABLE.DESCRIPTION.getName());
        avatarColor = getStringByName(c, lanviLinDBMetadata.WORKERS_TABLE.AVATAR_COLOR.getName());
        userId = getIntByName(c, lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName());
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        // Both value sets go through addContentValues, so a new column added there reaches both
        // the normal values and the transaction values.
        addContentValues(cv);
        return cv;
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.NAME.getName(), name);
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.POST.getName(), post);
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.EMAIL.getName(), email);
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.DESCRIPTION.getName(), description);
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.AVATAR_COLOR.getName(), avatarColor);
        // userId is written even when it is -1, so a worker with no user is stored with -1 in that
        // column.
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName(), userId);
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        boolean res = super.fillFoData(cr);
        // Only a non-empty uri is looked up. A null or empty uri leaves userId at its current
        // value.
        if (userUri != null && !userUri.isEmpty()) {
            userId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.USERS, userUri);
        }
        // The base class's result is returned as is; the user lookup does not affect it.
        return res;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        boolean res = super.fillMoData(cr);
        if (userId > 0) {
            userUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.USERS, userId);
        }
        return res;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.WORKERS;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        // Both steps run inside one try block, so any exception from either one, including runtime
        // exceptions, reaches callers only as DocumentProccessException.
        try {
            settingFromJson(jsonObject);
            fillOrganizationFormJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            // The JsonException is wrapped so that toJson keeps the SyncDocument contract of
            // throwing only DocumentProccessException.
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject second) throws DocumentProccessException {
        try {
            return diffJson(second, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase db) {
        // Writes straight through db with the transaction column set. The resolver is not used
        // here.
        return db.insert(TABLES.WORKERS.getName(), null, this.getContentValuesTrans());
    }

    /**
     * Applies an incoming worker document: the organization and user uris are resolved, the row
     * with the same uri is updated (or a new one inserted), deleted workers keep status 1.
     */
    public static WorkerEntity syncWorkerFromDocument(ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        // The document has to be a WorkerEntity, or this cast throws ClassCastException.
        WorkerEntity worker = (WorkerEntity) document;
        // The ids are resolved before saving, so that the stored row carries the local userId for
        // the document's user uri.
        worker.fillFoData(cr);
        if (entry.getStatus() == DocumentChange.Status.DELETED) {
            // Only DELETED sets the status. Any other change keeps whatever status the document
            // already carries.
            worker.setStatus(1);
        }
        int id = SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.WORKERS, worker);
        // The id of the saved row is stored on the worker, so the returned object points at the
        // persisted row.
        worker.setFoId(id);
        return worker;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatarColor() {
        return avatarColor;
    }

    public void setAvatarColor(String avatarColor) {
        this.avatarColor = avatarColor;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    /** The organization by its uri. */
    public void setOrg(String orgUri) {
        setOrgUri(orgUri);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }
}
