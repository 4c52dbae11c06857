/*
 * Holds one value of a property for an object, identified by the object's URI, as a synchronizable
 * entity and sync document. The value sits in one of four typed slots (float, string, int, date),
 * and the property's input type selects the slot in setPropertyValue and saveToPreference;
 * booleans live in the int slot as 1 or 0. syncFromDocument applies an incoming document to the
 * local table. It resolves the property URI to a local id, then inserts or updates the row. When a
 * newly inserted value targets this device, it also copies the value into the default shared
 * preferences.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.db.entity.UserDeviceEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.location.LocationProvider;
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

public class PropertyValues extends SynchronizableEntity implements SyncDocument {
    private static final String TYPE = "PROPERTY_VALUES";


    /**
     * The property's URI travels under the JSON key "property"; syncFromDocument turns it into the
     * local propertyId.
     */
    @JsonParam(name = "property")
    private String propertyUri;

    /**
     * Local id of the property, excluded from JSON and filled from the cursor or resolved by URI
     * during sync.
     */
    @JsonIgnore
    private int propertyId;

    @JsonIgnore
    private int propertyValueId;

    private Float propertyValueFloat;

    private String propertyValueString;

    /**
     * Starts at -1 until a cursor or setter fills it; read as a boolean it gives false, since
     * saveToPreference counts only 1 as true.
     */
    private int propertyValueInt = -1;

    private Long propertyValueDate;

    @JsonIgnore
    private int propertyValueUmId;

    private String objectUri;

    /**
     * Excluded from JSON; only its getter and setter touch it here.
     */
    @JsonIgnore
    DocumentChange documentChange;

    public PropertyValues() {
    }

    /**
     * A null or closed cursor skips every column, leaving the int slot at -1 and the other fields
     * at their defaults.
     */
    public PropertyValues(final Cursor c) {
        super(c);
        if(c != null && !c.isClosed()) {
            setPropertyValueId(getIntByName(c, lanviLinDBMetadata.PROPERTY_VALUES_TABLE.ID_COLUMN.getName()));
            setPropertyId(getIntByName(c, lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName()));
            setPropertyValueFloat(getFloatByName(c, lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_FLOAT.getName()));
            setPropertyValueString(getStringByName(c,lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_STRING.getName()));
            setPropertyValueInt(getIntByName(c,lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_INT.getName()));
            setPropertyValueDate(getLongByName(c,lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_DATE.getName()));
            setPropertyValueUmId(getIntByName(c,lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_UM_ID.getName()));
            setObjectUri(getStringByName(c, lanviLinDBMetadata.PROPERTY_VALUES_TABLE.OBJECT_URI.getName()));
        }
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Both content-value forms share these columns; null float, string, date or object URI values
     * are put as nulls.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName(), getPropertyId());
        cv.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_FLOAT.getName(), getPropertyValueFloat());
        cv.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_STRING.getName(), getPropertyValueString());
        cv.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_INT.getName(), getPropertyValueInt());
        cv.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_DATE.getName(), getPropertyValueDate());
        cv.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_UM_ID.getName(), getPropertyValueUmId());
        cv.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.OBJECT_URI.getName(), getObjectUri());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.PROPERTY_VALUES.getName(), null, getContentValuesTrans());
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public int getPropertyValueId() {
        return propertyValueId;
    }

    public void setPropertyValueId(int propertyValueId) {
        this.propertyValueId = propertyValueId;
    }

    public Float getPropertyValueFloat() {
        return propertyValueFloat;
    }

    /**
     * A value whose string form is "0.0" is stored as null: 0.0f becomes null, 2.5f stays 2.5f,
     * and -0.0f, whose string is "-0.0", is kept. Since saveToPreference skips a null float, a
     * zero float is never written to preferences.
     */
    public void setPropertyValueFloat(Float propertyValueFloat) {
        if (propertyValueFloat != null) {
            this.propertyValueFloat = (propertyValueFloat.toString().equals("0.0")) ? null : propertyValueFloat;
        } else {
            this.propertyValueFloat = null;
        }
    }

    public String getPropertyValueString() {
        return propertyValueString;
    }

    public void setPropertyValueString(String propertyValueString) {
        this.propertyValueString = propertyValueString;
    }

    public int getPropertyValueInt() {
        return propertyValueInt;
    }

    public void setPropertyValueInt(int propertyValueInt) {
        this.propertyValueInt = propertyValueInt;
    }

    public Long getPropertyValueDate() {
        return propertyValueDate;
    }

    public void setPropertyValueDate(Long propertyValueDate) {
        this.propertyValueDate = propertyValueDate;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.PROPERTY_VALUES;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public int getPropertyValueUmId() {
        return propertyValueUmId;
    }

    public void setPropertyValueUmId(int propertyValueUmId) {
        this.propertyValueUmId = propertyValueUmId;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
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

    /**
     * Parsing into a fresh instance first makes unreadable JSON fail with
     * DocumentProccessException; the returned diff comes from the inherited diffJson on the raw
     * JSON with its flag set to true.
     */
    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        PropertyValues propertyValues = new PropertyValues();
        propertyValues.updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getPropertyUri() {
        return propertyUri;
    }

    public void setPropertyUri(String propertyUri) {
        this.propertyUri = propertyUri;
    }

    public DocumentChange getDocumentChange() {
        return documentChange;
    }

    public void setDocumentChange(DocumentChange documentChange) {
        this.documentChange = documentChange;
    }

    public String getObjectUri() {
        return objectUri;
    }

    public void setObjectUri(String objectUri) {
        this.objectUri = objectUri;
    }

    /**
     * Returns the same document object, now carrying local ids. The property and this device's
     * entity are both looked up before the status check, so the preference step below has them
     * ready.
     */
    public static PropertyValues syncFromDocument(Context context, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        ContentResolver cr = context.getContentResolver();
        PropertyValues propertyValues = (PropertyValues) syncDocument;
        Property property = PropertyDBHelper.getPropertyTypeByUri(cr, propertyValues.getPropertyUri());
        UserDeviceEntity userDevice = UserDeviceDBHelper.USER_DEVICE_DB_HELPER.getUserDevice(context);
        // If no property has the URI, propertyId keeps its current value and the row is written
        // with it.
        if (property != null) {
            propertyValues.setPropertyId(property.getFoId());
        }
        // A NEW document is inserted only when no row has its URI; otherwise it updates the
        // existing row, and every other status also ends in an update.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            PropertyValues values = PropertyValuesDBHelper.getPropertyValuesByURI(cr, propertyValues.getUri());
            if (values == null) {
                int id = PropertyValuesDBHelper.savePropertyValue(cr, propertyValues);
                propertyValues.setFoId(id);
                // Preferences change only on a fresh insert whose object URI contains
                // "USER_DEVICE" and names a device entity found locally; the update paths never
                // reach saveUserDevicePreference.
                if (propertyValues.getObjectUri() != null && propertyValues.getObjectUri().contains("USER_DEVICE")) {
                    UserDeviceEntity userDeviceEntity = UserDeviceDBHelper.USER_DEVICE_DB_HELPER.getEntity(cr, propertyValues.getObjectUri());
                    if (userDeviceEntity != null) {
                        saveUserDevicePreference(userDevice, propertyValues, context, property);
                    }
                }
            } else {
                PropertyValuesDBHelper.updatePropertyValue(cr, propertyValues);
            }
        } else {
            PropertyValuesDBHelper.updatePropertyValue(cr, propertyValues);
        }
        return propertyValues;
    }

    /**
     * Writes only when the value belongs to this device, that is, when the device URI equals the
     * value's object URI; a missing device or property returns without writing.
     */
    private static void saveUserDevicePreference(UserDeviceEntity userDevice, PropertyValues propertyValues, Context context, Property property) {
        if (userDevice == null || property == null) {
            return;
        }

        if (userDevice.getUri().equals(propertyValues.getObjectUri())) {
            // The "GPS device" property goes to the fixed key "gps_device" as its int value in
            // string form, e.g. int 2 is stored as "2"; the other branches key by property name.
            if (property.getPropertyName().equals("GPS device")) {
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString("gps_device", String.valueOf(propertyValues.getPropertyValueInt()));
                editor.apply();
            } else if ("gps_source".equals(property.getPropertyName())) {
                final LocationProvider.ProviderType providerType = LocationProvider.ProviderType.safeValueOf(propertyValues.getPropertyValueString());
                // only known, non-demo location sources are stored
                if (providerType != null && !providerType.isDemo()) {
                    propertyValues.saveToPreference(context, property);
                }
            } else {
                propertyValues.saveToPreference(context, property);
            }
        }
    }

    /**
     * Routes a raw value to the slot for the given input type, compared by enum ordinal. The value
     * is cast to that slot's class, so a mismatched object throws ClassCastException, and a null
     * for INTEGER or BOOLEAN fails on unboxing. An input type matching none of the five leaves
     * every slot unchanged.
     */
    public void setPropertyValue(int inputType, Object value) {
        if (inputType == PropertyInputTypes.FLOAT.ordinal()) {
            setPropertyValueFloat((Float)value);
        } else if (inputType == PropertyInputTypes.STRING.ordinal()) {
            setPropertyValueString((String)value);
        } else if (inputType == PropertyInputTypes.INTEGER.ordinal()) {
            setPropertyValueInt((Integer)value);
        } else if (inputType == PropertyInputTypes.DATE.ordinal()) {
            setPropertyValueDate((Long)value);
        } else if (inputType == PropertyInputTypes.BOOLEAN.ordinal()) {
            // Booleans share the int slot: true becomes 1, false becomes 0.
            setPropertyValueInt(((Boolean)value) ? 1 : 0);
        }
    }

    /**
     * Writes the slot chosen by the property's input type, using the property name as key, and
     * commits with apply. FLOAT and DATE write nothing when their slot is null. INTEGER writes
     * even the initial -1. BOOLEAN writes true only for an int of exactly 1, so 0 and -1 both give
     * false.
     */
    public void saveToPreference(Context context, Property property) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (property.getPropertyInputType() == PropertyInputTypes.FLOAT.ordinal()) {
            if (getPropertyValueFloat() != null) {
                editor.putFloat(property.getPropertyName(), getPropertyValueFloat());
                editor.apply();
            }
        } else if (property.getPropertyInputType() == PropertyInputTypes.STRING.ordinal()) {
            editor.putString(property.getPropertyName(), getPropertyValueString());
            editor.apply();
        } else if (property.getPropertyInputType() == PropertyInputTypes.INTEGER.ordinal()) {
            editor.putInt(property.getPropertyName(), getPropertyValueInt());
            editor.apply();
        } else if (property.getPropertyInputType() == PropertyInputTypes.DATE.ordinal()) {
            if (getPropertyValueDate() != null) {
                editor.putLong(property.getPropertyName(), getPropertyValueDate());
                editor.apply();
            }
        } else if (property.getPropertyInputType() == PropertyInputTypes.BOOLEAN.ordinal()) {
            editor.putBoolean(property.getPropertyName(), getPropertyValueInt() == 1);
            editor.apply();
        }
    }

}
