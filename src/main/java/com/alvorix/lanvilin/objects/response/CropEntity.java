/*
 * Represents a crop from the reference catalogue that is stored locally and exchanged as a sync
 * document. The colour is kept as a hex string in colorStr: the int stored in the database is
 * converted to hex by setColor, and getColor turns the string back into an int. syncFromDocument
 * finds an existing row by URI, keeps its local id, and then saves the crop as a new row or
 * updates it by local id.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class CropEntity extends CommonHandbookEntity implements SyncDocument {
    /**
     * The colour that getColor returns when colorStr cannot be parsed.
     */
    @JsonIgnore
    public final static transient int DEFAULT_COLOR = Color.BLACK;
    @JsonIgnore
    public static final String LOG_KEY = "Crops";

    /**
     * Constant type code that getType returns for every crop.
     */
    @JsonIgnore
    public static String TYPE = "CROP";
    @JsonIgnore
    public static transient String NEEDED_ROLES = "ROLE_GL_CROP";

    /**
     * The crop colour as a hex string, which is the only colour data serialized to JSON.
     */
    @SerializedName("colorHex")
    @JsonParam(name = "colorHex")
    private String colorStr;
    /**
     * Fallback for getColor. No shown setter assigns it, so it stays at DEFAULT_COLOR.
     */
    @JsonIgnore
    private transient int color = DEFAULT_COLOR;
    @JsonIgnore
    private String shortName;

    public CropEntity() {
    }

    public CropEntity(Cursor cursor) {
        super(cursor);

        if (cursor == null || cursor.isClosed())
            return;

        this.setName(getStringByName(cursor, lanviLinDBMetadata.CROPS_TABLE.NAME.getName()));
        // The int colour from the COLOR column passes through setColor, so colorStr always holds
        // the "#RRGGBB" form after a cursor load.
        this.setColor(getIntByName(cursor, lanviLinDBMetadata.CROPS_TABLE.COLOR.getName()));
        this.setUuid(getStringByName(cursor, lanviLinDBMetadata.CROPS_TABLE.CATALOG_UUID.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.CROPS_TABLE.NAME.getName(), getName());
        // The colour column stores the parsed int from getColor, not the hex string.
        cv.put(lanviLinDBMetadata.CROPS_TABLE.COLOR.getName(), getColor());
        cv.put(lanviLinDBMetadata.CROPS_TABLE.CATALOG_UUID.getName(), getUuid());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.CROP;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        return super.fillFoData(cr);
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        return super.fillMoData(cr);
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.CROPS;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    /**
     * Parsing "#336699" gives 0xFF336699 with full opacity. A null or malformed colorStr is logged
     * and DEFAULT_COLOR is returned.
     */
    public int getColor() {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get color crop");
            return color;
        }
    }

    /**
     * For example, 0x80336699 becomes "#336699" and reads back through getColor as 0xFF336699.
     */
    public void setColor(int color) {
        // RGB part only, alpha is dropped
        colorStr = "#" + String.format(Locale.ENGLISH, "%06X", color & 0xFFFFFF);
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            settingFromJson(jsonObject);
            // After the mapped fields are filled, the organization data is also read from the same
            // JSON. A failure in either step becomes a DocumentProccessException.
            fillOrganizationFormJson(jsonObject);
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
    public JSONObject diff(JSONObject second) throws DocumentProccessException {
        final CropEntity userEntity = new CropEntity();
        userEntity.updateFromJson(second);

        try {
            return diffJson(second, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public static CropEntity syncFromDocument(ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        CropEntity crop = (CropEntity) document;
        // The local match is used only when it has a real id (not -1) and a non-empty URI. Only
        // then is its local id copied onto the incoming crop.
        CropEntity cropEntity = CropDBHelper.getCropByUri(cr, crop.getUri());
        if (cropEntity.getFoId() != -1 && !cropEntity.getUri().isEmpty()) {
            Log.d("CropEntity", "syncFromDocument id = " + cropEntity.getFoId());
            crop.setFoId(cropEntity.getFoId());
        }
        // A deleted crop is not removed. It is stored with status 1.
        if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            crop.setStatus(1);
        }
        // A crop still at id -1 has no local row and is inserted. Any other id updates the row
        // with that id.
        if (crop.getFoId() == -1)
            CropDBHelper.saveCrop(cr, crop);
        else
            CropDBHelper.updateCropByFoId(cr, crop);

        return crop;
    }

    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase db) {
        return db.insert(TABLES.CROPS.getName(), null, this.getContentValuesTrans());
    }
}
