/*
 * Carries one user's mobile device record (device uid and display name) between three forms: a
 * database row read from a Cursor or written through ContentValues, a JSON sync document, and the
 * local tables reached through a ContentResolver. The linked user travels in JSON only as userUri,
 * while the row stores the local userId. So fillFoData must run before an incoming document is
 * saved, and fillMoData before a local one is sent. syncFromDocument ties these together: it
 * resolves the user, looks up an existing row by uri and then inserts or updates.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.USER_DEVICES_TABLES;
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

// Mobile user device data stored in DB and linked to the user
public class UserDeviceEntity extends SynchronizableEntity implements SyncDocument {

    @JsonIgnore
    public static final String TYPE = "USER_DEVICE";

    // Data
    private String deviceUid;
    private String displayName;

    // Relation additional ids
    @JsonIgnore
    private int userId;

    // Relation additional uris
    @JsonParam(name = "user")
    private String userUri;

    public UserDeviceEntity() {
        super();
    }

    /**
     * Reads the base columns through the superclass, then the device's own columns. A null or
     * closed cursor leaves the device fields at their defaults: null strings and userId 0.
     */
    public UserDeviceEntity(Cursor cursor) {
        super(cursor);

        if (cursor != null && !cursor.isClosed()) {
            setDisplayName(getStringByName(cursor, USER_DEVICES_TABLES.DISPLAY_NAME.getName()));
            setDeviceUid(getStringByName(cursor, USER_DEVICES_TABLES.DEVICE_UID.getName()));
            setUserId(getIntByName(cursor, USER_DEVICES_TABLES.USER_ID.getName()));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Shared by getContentValues and getContentValuesTrans, so both carry the same three device
     * columns on top of whatever the superclass adds.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(USER_DEVICES_TABLES.DISPLAY_NAME.getName(), getDisplayName());
        cv.put(USER_DEVICES_TABLES.DEVICE_UID.getName(), getDeviceUid());
        cv.put(USER_DEVICES_TABLES.USER_ID.getName(), getUserId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        if (!super.fillFoData(cr)) {
            return false;
        }

        // Turns the user's uri from the document into the local user id that the USER_ID column
        // stores. The superclass step must succeed first; if it returns false, this returns early
        // and userId is left untouched.
        userId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.USERS, userUri);

        return true;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (!super.fillMoData(cr)) {
            return false;
        }

        // Reverse of fillFoData: looks up the user's uri from the local id, so the outgoing JSON,
        // which ignores userId, still names the user.
        userUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.USERS, getUserId());

        return true;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        // Any failure while applying the JSON, not only JsonException, is rethrown as
        // DocumentProccessException, so the sync layer sees a single exception type.
        try {
            settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        UserDeviceEntity documentVersion = new UserDeviceEntity();
        documentVersion.updateFromJson(jsonObject);

        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int user_id) {
        this.userId = user_id;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    /**
     * Applies one incoming sync entry to the local table. The document must be a UserDeviceEntity,
     * because it is cast without a check.
     */
    public static void syncFromDocument(ContentResolver contentResolver,
                                        SyncDocument syncDocument,
                                        DocumentSyncDao.DocumentSyncEntry entry) {

        UserDeviceEntity userDeviceEntity = (UserDeviceEntity) syncDocument;
        userDeviceEntity.fillFoData(contentResolver);

        // The lookup is by the document uri, so a device already stored locally is matched even
        // when the entry is marked NEW.
        UserDeviceEntity existingUserDevice = UserDeviceDBHelper.USER_DEVICE_DB_HELPER.getEntity(contentResolver, userDeviceEntity.getUri());

        // NEW and MODIFIED are handled the same way. When no row has this uri, the document is
        // inserted; otherwise the existing local id is copied onto the document so the update hits
        // that row. Any other status is ignored.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {

            if (existingUserDevice == null) {
                UserDeviceDBHelper.saveDeviceUser(contentResolver, userDeviceEntity);
            } else {
                userDeviceEntity.setFoId(existingUserDevice.getFoId());
                UserDeviceDBHelper.updateDeviceUser(contentResolver, userDeviceEntity);
            }

        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            if (existingUserDevice == null) {
                UserDeviceDBHelper.saveDeviceUser(contentResolver, userDeviceEntity);
            } else {
                userDeviceEntity.setFoId(existingUserDevice.getFoId());
                UserDeviceDBHelper.updateDeviceUser(contentResolver, userDeviceEntity);
            }
        }
    }

    /**
     * Writes straight into the user devices table on the given database, using the transactional
     * value set built by getContentValuesTrans.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db) {
        return db.insert(TABLES.USER_DEVICES.getName(), null, getContentValuesTrans());
    }
}
