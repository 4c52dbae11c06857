/*
 * Holds one season, with a name and a type string, and moves it between local database rows,
 * ContentValues and the JSON used by document sync. Rows are read through the cursor constructor.
 * Writes go through getContentValues, or through getContentValuesTrans when inside a transaction,
 * and both add the name and type columns. Incoming sync documents are applied by syncFromDocument,
 * which matches the local row by URI and copies its foId before updating or deleting it.
 */
package com.alvorix.lanvilin.db.entity.crop_rotation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class SeasonsEntity extends CommonHandbookEntity implements SyncDocument {

    @JsonIgnore
    private static final String TYPE = "SEASON";

    private String name;
    /**
     * Free text for the TYPE column; nothing here checks it against SeasonType.
     */
    private String type;

    /**
     * Returns the sync document type, not the type field. addContentValues writes the type field
     * to the TYPE column.
     */
    @Override
    public String getType() {
        return TYPE;
    }

    public SeasonsEntity() {
    }

    /**
     * Конструктор для создания сезона на базе serverId
     *
     * @param foId
     * @param name
     */
    public SeasonsEntity(int foId, String name) {
        this.name = name;
        // Links the new object to an existing server-side record before any database call.
        this.setFoId(foId);
    }

    /**
     * Конструктор для объектов из локальной БД
     *
     * @param cursor
     */
    public SeasonsEntity(Cursor cursor) {
        // The base constructor reads the common columns first; only NAME and TYPE are read here.
        super(cursor);
        name = getStringByName(cursor, lanviLinDBMetadata.SEASONS_TABLES.NAME.getName());
        type = getStringByName(cursor, lanviLinDBMetadata.SEASONS_TABLES.TYPE.getName());
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues ret = super.getContentValues();
        // Shared by both ContentValues builders, so name and type are written the same way in
        // normal and transactional writes.
        addContentValues(ret);
        return ret;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.SEASONS_TABLES.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.SEASONS_TABLES.TYPE.getName(), type);
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues ret = super.getContentValuesTrans();
        addContentValues(ret);
        return ret;
    }

    @Override
    public void updateFromJson(JSONObject data) throws DocumentProccessException {
        try {
            // Any exception from parsing JSON into fields becomes DocumentProccessException, the
            // only exception the sync interface allows.
            settingFromJson(data);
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
    public JSONObject diff(JSONObject other) throws DocumentProccessException {
        SeasonsEntity object = new SeasonsEntity();
        object.updateFromJson(other);
        try {
            // Compares this entity's JSON with other through the base diffJson, and wraps
            // JsonException for the sync interface.
            return diffJson(other, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        // No uniform entity type is assigned to seasons.
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        // Returning false keeps seasons out of the handbook-entity paths in shared code.
        return false;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Applies one sync entry to the local table. NEW and MODIFIED both insert when no row has the
     * document's URI, and otherwise update. DELETED removes the row only if it exists, and any
     * other status changes nothing. The document must be a SeasonsEntity or the cast throws. The
     * returned object is the same document, with its foId filled in whenever a local row was
     * found.
     */
    public static SeasonsEntity syncFromDocument(ContentResolver contentResolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry documentSyncEntry) {
        SeasonsEntity personsEntity = (SeasonsEntity) document;
        SeasonsEntity personInBase = (SeasonDBHelper.SEASON_DB_HELPER.getEntity(contentResolver, personsEntity.getUri()));
        if (documentSyncEntry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (personInBase == null) {
                SeasonDBHelper.SEASON_DB_HELPER.insert(contentResolver, personsEntity);
            } else {
                // The incoming document has no local id, so taking it from the stored row makes
                // the update hit that row instead of missing it.
                personsEntity.setFoId(personInBase.getFoId());
                SeasonDBHelper.SEASON_DB_HELPER.update(contentResolver, personsEntity);
            }
        } else if (documentSyncEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // MODIFIED for a URI not yet stored locally inserts the row instead.
            if (personInBase == null) {
                SeasonDBHelper.SEASON_DB_HELPER.insert(contentResolver, personsEntity);
            } else {
                personsEntity.setFoId(personInBase.getFoId());
                SeasonDBHelper.SEASON_DB_HELPER.update(contentResolver, personsEntity);
            }
        } else if (documentSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
            // A delete for a URI that was never stored locally is silently ignored.
            if (personInBase != null) {
                personsEntity.setFoId(personInBase.getFoId());
                SeasonDBHelper.SEASON_DB_HELPER.delete(contentResolver, personsEntity);
            }
        }
        return personsEntity;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.SEASONS;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        // Writes straight through the open database handle, with the transactional values,
        // bypassing the ContentResolver.
        return db.insert(TABLES.SEASONS.getName(), null, getContentValuesTrans());
    }
}
