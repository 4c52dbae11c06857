/*
 * Abstract base for entities that carry a sync uri and status alongside the columns CommonEntity
 * handles. It reads those two columns from a Cursor and adds them to both ContentValues variants.
 * It also resolves the owning organization in both directions: fillFoData turns an organization
 * uri into a local id, and fillMoData turns a local id into a uri, each falling back to the main
 * organization. fillOrganizationFormJson takes the organization uri from incoming JSON, and the
 * deprecated diff compares getter values through reflection.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.entity.Synchronizable;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.synchronize.document_sync.TransactionInsert;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mobi.lanvilin.sync.document.SyncDocument;

import org.json.JSONException;
import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public abstract class SynchronizableEntity<T extends SyncDocument> extends CommonEntity implements Synchronizable, TransactionInsert {
    /**
     * Defaults to 0; transient and JsonIgnore keep it out of serialization, but it is still
     * written to the STATUS column.
     */
    @JsonIgnore
    private transient int status = 0;
    /**
     * Defaults to an empty string and maps to the JSON key "uri".
     */
    @SerializedName("uri")
    private String uri = "";
    // class name for logs
    @JsonIgnore
    protected transient String LOGTAG;

    public SynchronizableEntity(){
        LOGTAG = this.getClass().getSimpleName();
    }

    /**
     * The sync columns are read only while the cursor is non-null and open; otherwise status stays
     * 0 and uri stays empty.
     */
    public SynchronizableEntity(Cursor c){
        super(c);
        if(c != null && !c.isClosed())
        {
            setMoId(getIntByName(c, SynchronizableTable.MOID_COLUMN.getName()));
            setUri(getStringByName(c, SynchronizableTable.URI_COLUMN.getName()));
            setStatus(getIntByName(c, SynchronizableTable.STATUS.getName()));
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /*
     * fill ContentValues from fields of this class
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv =  super.getContentValues();
        cv.put(SynchronizableTable.STATUS.getName(), this.getStatus());
        cv.put(SynchronizableTable.URI_COLUMN.getName(), this.getUri());
        return cv;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * With a null or empty org uri the main organization's id is used, and if there is none it
     * returns false and leaves orgId unchanged. Otherwise the id is looked up by uri, and a lookup
     * result of -1 is still stored through setOrgId but makes the result false.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        String uriOrg = this.getOrgUri();
        int orgId;
        if (uriOrg==null || uriOrg.equals("")) {
            OrganizationEntity org = OrganizationDBHelper.getMainOrganization(cr);
            if (org==null) {
                return false;
            } else {
                orgId = org.getFoId();
                uriOrg = org.getUri();
            }
        } else {
            orgId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.ORGANIZATIONS, uriOrg);
        }
        this.setOrgId(orgId);
        return !(orgId==-1);
    }

    /**
     * An orgId of -1 means no organization: the main organization is then adopted for both id and
     * uri, or false is returned if there is none. The result is true only when the uri that ends
     * up stored is non-empty.
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {
        int orgId = this.getOrgId();
        String uriOrg;
        if (orgId==-1) {
            OrganizationEntity org = OrganizationDBHelper.getMainOrganization(cr);
            if (org==null) {
                return false;
            } else {
                orgId = org.getFoId();
                this.setOrgId(orgId);
                uriOrg = org.getUri();
            }
        } else {
            uriOrg = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.ORGANIZATIONS, orgId);
        }
        this.setOrgUri(uriOrg);
        return !uriOrg.equals("");
    }



    /**
     * For each field declared on the concrete class without JsonIgnore, calls the getter named get
     * plus the capitalized field name on both objects, so a field name gives getName. When this
     * object's value is non-null and differs, the other entity's value is stored under the
     * JsonParam name, or else the field name. Any reflection failure, such as a field with only an
     * is-getter, makes the whole result null.
     */
    @Deprecated
    protected JSONObject diff(T entity){
        JSONObject diff = new JSONObject();
        Method getMethod;

        for(Field field : this.getClass().getDeclaredFields()){
            field.setAccessible(true);
            try {
                if (!field.isAnnotationPresent(JsonIgnore.class)) {
                    getMethod = this.getClass().getMethod("get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1));
                    Object firstValue = getMethod.invoke(this);
                    Object secondValue = entity.getClass().getMethod(getMethod.getName()).invoke(entity);
                    if (firstValue != null && !firstValue.equals(secondValue)) {
                        if (field.isAnnotationPresent(JsonParam.class)) {
                            diff.put(field.getAnnotation(JsonParam.class).name(), secondValue);
                        } else {
                            diff.put(field.getName(), secondValue);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return diff;
    }

    /**
     * Acts only while no org uri is set. The "organization" key may be an object whose "uri" is
     * taken or a plain string uri, and a "document.org" value, when present, then overrides it.
     * Without an "organization" key nothing is read, even if "document.org" exists, and a
     * malformed value throws JSONException to the caller.
     */
    protected void fillOrganizationFormJson(JSONObject json) throws JSONException {
        if (getOrgUri()==null) {
            if ( ! json.has("organization") ) {
                return;
            }
            Object o = json.get("organization");

            if (o instanceof JSONObject)
                setOrgUri(json.getJSONObject("organization").getString("uri"));
            else if (o instanceof String)
                setOrgUri(json.getString("organization"));

            if ( json.has("document") ) {
                JSONObject document = json.getJSONObject("document");
                if ( document.has("org")) {
                    setOrgUri(document.getString("org"));
                }
            }

        }
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // Mirrors getContentValues on the transaction variant, so both maps carry status and uri.
        ContentValues cv =  super.getContentValuesTrans();
        cv.put(SynchronizableTable.STATUS.getName(), this.getStatus());
        cv.put(SynchronizableTable.URI_COLUMN.getName(), this.getUri());
        return cv;
    }

    /**
     * Writes nothing and returns 0; subclasses that take part in transactional inserts override
     * it, as OrganizationEntity does.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase writableDatabase) {
        return 0;
    }
}
