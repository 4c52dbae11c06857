/*
 * Base entity that keeps local ids (foId, orgId and the deprecated moId) and organization fields.
 * Its static helpers read typed values from a Cursor by column name, log any exception and fall
 * back to a default value. The Cursor constructor fills foId and orgId through those helpers, and
 * getContentValues writes them back under the same column names. It also extracts language-tagged
 * text and shares date and time formatters with subclasses.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.GenericEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.OrganizationColumnTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.raldetia.json.JsonDTO;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CommonEntity extends JsonDTO implements GenericEntity {
    /**
     * The field is static, so it holds the simple class name of whichever instance was constructed
     * last, and the static cursor helpers log under that tag.
     */
    @JsonIgnore
    protected static transient String LOGTAG;
    @JsonIgnore
    @Deprecated
    private transient Integer moId = -1;
    @JsonIgnore
    private transient Integer foId = -1;
    @JsonIgnore
    private transient Integer orgId = -1;
    /**
     * Gson maps this field to the organization key while its JsonParam name is org. The
     * syncOrganization field below carries the organization JsonParam name instead.
     */
    @SerializedName(value = "organization")
    @JsonParam(name = "org")
    private String orgUri;
    private String orgName;

    @JsonParam(name = "organization")
    private String syncOrganization;


    @JsonIgnore
    protected static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * These formatters are shared by all instances. dfm keeps the default time zone, while tfm is
     * switched to GMT by every constructor.
     */
    @JsonIgnore
    protected static final SimpleDateFormat dfm = new SimpleDateFormat(DATE_FORMAT);
    @JsonIgnore
    protected static final SimpleDateFormat tfm = new SimpleDateFormat("HH:mm:ss");

    public static CommonEntity newInstance(Cursor c) {
        return new CommonEntity(c);
    }

    public CommonEntity() {
        LOGTAG = getClass().getSimpleName();
        foId = -1;
        orgId = -1;
        moId = -1;
        tfm.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * A null or closed cursor leaves every id at -1 from the field initializers. Otherwise foId
     * comes from the common id column and orgId from the organization column, and each stays -1
     * when its column is absent.
     */
    public CommonEntity(Cursor c) {
        LOGTAG = getClass().getSimpleName();
        tfm.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (c == null || c.isClosed()) {
            return;
        }
        setFoId(getIntByName(c, CommonTable.ID_COLUMN.getName()));
        setOrgId(getIntByName(c, OrganizationColumnTable.ORGID_COLUMN.getName()));
    }

    public int getFoId() {
        return this.foId;
    }

    public void setFoId(int foId) {
        this.foId = foId;
    }

    @Deprecated
    public int getMoId() {
        return this.moId;
    }

    @Deprecated
    public void setMoId(int moId) {
        this.moId = moId;
    }

    public int getOrgId() {
        return this.orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    protected void addContentValues(ContentValues cv) {

    }

    /**
     * Returns the text between <lang> and </lang> for the default locale's language, and falls
     * back to the English tag when the current one is absent. For example, with a French locale
     * "<en>Wheat</en>" has no <fr>, so the English tags give startInd 0+4 = 4 and endInd 9, and
     * the result is "Wheat". Null or empty input returns null.
     */
    protected String extractLocalizedValue(String sourceValue) {
        String value = null;

        Locale locale = Locale.getDefault();

        if (sourceValue == null || sourceValue.equals(""))
            return value;

        if (!sourceValue.contains(getLocalizedNameOpenTag(locale)))
            locale = Locale.ENGLISH;

        // When the open tag is missing, indexOf gives -1, so startInd becomes the tag length minus
        // one (3 for <en>). The result then depends on the close-tag check below.
        int startInd = sourceValue.indexOf(getLocalizedNameOpenTag(locale)) + getLocalizedNameOpenTag(locale).length();
        int endInd = sourceValue.indexOf(getLocalizedNameCloseTag(locale));
        // skip values without a matching close tag (e.g. plain untagged text)
        if (startInd > 0 && endInd >= startInd) {
            value = sourceValue.substring(startInd, endInd);
        }

        return value;
    }

    public String getLocalizedNameOpenTag(Locale locale) {
        return "<" + locale.getLanguage() + ">";
    }

    public String getLocalizedNameCloseTag(Locale locale) {
        return "</" + locale.getLanguage() + ">";
    }

    /**
     * Each by-name reader returns a fixed default when the column is absent or the read throws: ""
     * here, -1 for int, long, double and float, and null for the nullable int and the blob. A
     * present column that holds SQL NULL is passed to the cursor's own getter.
     */
    public static String getStringByName(Cursor c, String name) {
        String result = "";
        try {
            int index = c.getColumnIndex(name);
            if (index > -1) {
                result = c.getString(index);
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get string from cursor by name: " + name, e);
        }
        return result;
    }

    public static int getIntByName(Cursor c, String name) {
        int result = -1;
        try {
            int index = c.getColumnIndex(name);
            if (index > -1) {
                result = c.getInt(index);
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get int from cursor by name: " + name, e);
        }
        return result;
    }

    /**
     * Unlike getIntByName, this lets callers tell an absent column (null) from a stored -1.
     */
    public static Integer getNullableIntByName(Cursor c, String name) {
        Integer result = null;
        try {
            int index = c.getColumnIndex(name);
            if (index > -1) {
                result = c.getInt(index);
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get int from cursor by name: " + name, e);
        }
        return result;
    }

    public static long getLongByName(Cursor c, String name) {
        int result = -1;
        try {
            int index = c.getColumnIndex(name);
            if (index > -1) {
                return c.getLong(index);
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get long from cursor by name: " + name, e);
        }
        return result;
    }

    public static double getDoubleByName(Cursor c, String name) {
        int result = -1;
        try {
            int index = c.getColumnIndex(name);
            if (index > -1) {
                return c.getDouble(index);
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get double from cursor by name: " + name, e);
        }
        return result;
    }

    public static float getFloatByName(Cursor c, String name) {
        int result = -1;
        try {
            int index = c.getColumnIndex(name);
            if (index > -1) {
                return c.getFloat(index);
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get float from cursor by name: " + name, e);
        }
        return result;
    }

    public static byte[] getBlobByName(Cursor c, String name) {
        byte[] result = null;
        try {
            int index = c.getColumnIndex(name);
            if (index > -1) {
                result = c.getBlob(index);
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get blob from cursor by name: " + name, e);
        }
        return result;
    }

    /**
     * A negative index, such as the -1 that getColumnIndex gives for a missing column, returns -1
     * without touching the cursor.
     */
    protected int getIntByIndex(Cursor c, int index) {
        if (index <= -1)
            return -1;
        int result = -1;
        try {
            result = c.getInt(index);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get int from cursor by index: " + index, e);
        }
        return result;
    }

    public String getOrgUri() {
        return orgUri;
    }

    public void setOrgUri(String orgUri) {
        this.orgUri = orgUri;
    }

    @Override
    public TABLES getTableEntity() {
        return null;
    }

    /**
     * foId is always written, even when it is -1, while orgId is added only when set, so an unset
     * organization leaves that column out.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(CommonTable.ID_COLUMN.getName(), getFoId());

        if (getOrgId() != -1)
            cv.put(OrganizationColumnTable.ORGID_COLUMN.getName(), getOrgId());

        return cv;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Looks the column up by name and returns the cursor's FIELD_TYPE constant for it; all the
     * isColumn checks below go through here.
     */
    public static int getType(Cursor c, String columnName) {
        return c.getType(c.getColumnIndex(columnName));
    }

    public static boolean isColumnString(Cursor c, String columnName) {
        return getType(c, columnName) == Cursor.FIELD_TYPE_STRING;
    }

    public static boolean isColumnBlob(Cursor c, String columnName) {
        return getType(c, columnName) == Cursor.FIELD_TYPE_BLOB;
    }

    public static boolean isColumnInteger(Cursor c, String columnName) {
        return getType(c, columnName) == Cursor.FIELD_TYPE_INTEGER;
    }

    public static boolean isColumnFloat(Cursor c, String columnName) {
        return getType(c, columnName) == Cursor.FIELD_TYPE_FLOAT;
    }

    public static boolean isColumnNull(Cursor c, String columnName) {
        return getType(c, columnName) == Cursor.FIELD_TYPE_NULL;
    }

    public String getSyncOrganization() {
        return syncOrganization;
    }

    public void setSyncOrganization(String syncOrganization) {
        this.syncOrganization = syncOrganization;
    }

    public SimpleDateFormat getDfm() {
        return this.dfm;
    }

    /**
     * Works like getContentValues but leaves out the id column and carries only orgId, and only
     * when it is set.
     */
    public ContentValues getContentValuesTrans() {
        ContentValues cv = new ContentValues();

        if (getOrgId() != -1)
            cv.put(OrganizationColumnTable.ORGID_COLUMN.getName(), getOrgId());

        return cv;
    }
}
