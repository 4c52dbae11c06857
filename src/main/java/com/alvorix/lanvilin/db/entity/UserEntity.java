/*
 * Maps a user record between local USERS table rows (a Cursor in, ContentValues out), JSON sync
 * documents, and per-user settings kept as property-value rows. The cursor constructor and
 * addContentValues are mirror images over the same columns. syncFromDocument applies an incoming
 * user document: it marks the signed-in user, downloads the avatar, links the organization, and
 * saves or updates the row. The property helpers resolve an entity type, then a property, then a
 * value for one object uri; every save offers a DocumentChange to DocumentSync before writing
 * locally. The locale helpers change the process-wide default Locale and the application's
 * resource configuration.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvorix.lanvilin.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.property.Property;
import com.alvorix.lanvilin.db.entity.property.PropertyDBHelper;
import com.alvorix.lanvilin.db.entity.property.PropertyValues;
import com.alvorix.lanvilin.db.entity.property.PropertyValuesDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.USERS_TABLE;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.Gender;
import com.alvorix.lanvilin.enums.KmSupportLocale;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.util.marketing.MarketingCountryEntity;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.Localization;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * A user record that is both a table row (via SynchronizableEntity) and a SyncDocument of type
 * "USER"; constants marked JsonIgnore never reach the synced JSON.
 */
public class UserEntity extends SynchronizableEntity implements SyncDocument {

    @JsonIgnore
    public static final String RATE_US_PROPERTY = "Feedback Remind Me";
    @JsonIgnore
    public static final String ASB_BETA_AGREEMENT = "ASB beta agreement";
    @JsonIgnore
    public static final String ASB_SAFETY_AGREEMENT = "Safety agreement";

    @JsonIgnore
    private static final String TYPE = "USER";

    @JsonIgnore
    public static final String IMAGE_NAME = "avatar.png";

    @JsonIgnore
    public static final String IMAGE_FOLDER = com.alvorix.lanvilin.helper.FileHelper.DEF_DIR;

    @JsonIgnore
    public static final String AVATAR_PATH = FileHelper.getAbsolutePath() + FileHelper.DEF_DIR + IMAGE_NAME;

    @JsonIgnore
    public static final String FIREBASE_FILES_DIR = "clientAttachments";

    @JsonIgnore
    public static final String FIREBASE_CACHE_FILES_DIR = "cache";

    @SerializedName("login")
    private String login = "";

    @SerializedName("firstName")
    private String firstName = "";

    @SerializedName("middleName")
    private String middleName = "";

    @SerializedName("lastName")
    private String lastName = "";

    @SerializedName("email")
    private String email = "";

    @SerializedName("location")
    private String location = "";

    /**
     * Has no initial value, so it is null until a cursor or JSON sets it; checkAndSaveLocale calls
     * equals on it and needs it set.
     */
    @SerializedName("localeLang")
    private String localeLang;

    @SerializedName("userTimeZone")
    private String userTimeZone = null;

    @SerializedName("phoneNumber")
    private String phoneNumber = "";

    /**
     * Kept as text in dfm's format; it is converted to epoch milliseconds only when written to the
     * BIRTHDAY column.
     */
    @SerializedName("birthday")
    private String birthday;

    @SerializedName("countryCode")
    private String countryCode = "";

    @SerializedName("address")
    private String address = "";

    /**
     * The JSON key "photoPath" fills photoUuid; the photoPath field below carries no serialized
     * name.
     */
    @SerializedName("photoPath")
    private String photoUuid = "";

    private String photoPath;

    @SerializedName("gender")
    private String gender = Gender.MALE.name();

    @SerializedName("skype")
    private String skype = "";

    @SerializedName("additionalInfo")
    private String additionalInfo = "";

    /**
     * Lazily cached by getRateAsDate and excluded from JSON, so it is never synced as part of the
     * user document.
     */
    @JsonIgnore
    private Long rateAsShowDate;

    /**
     * Stored in the GAME_FLAG column as 1 or 0.
     */
    @SerializedName("play_flag")
    @JsonParam(name = "play_flag")
    private Boolean playFlag = true;


    public UserEntity() {
        // The field has no initializer, and syncFromDocument calls isEmpty on it, so both
        // constructors start it as an empty string.
        photoPath = "";
    }

    public UserEntity(Cursor cursor) {
        super(cursor);

        photoPath = "";

        // A null or closed cursor leaves every field at its default instead of failing.
        if (cursor != null && !cursor.isClosed()) {
            initViewDataFromCursor(cursor);
            setEmail(getStringByName(cursor, USERS_TABLE.EMAIL.getName()));
            setLocation(getStringByName(cursor, USERS_TABLE.LOCATION.getName()));
            setLocaleLang(getStringByName(cursor, USERS_TABLE.USER_LOCALE_ID.getName()));
            setUserTimeZone(getStringByName(cursor, USERS_TABLE.USER_TIMEZONE_ID.getName()));
            setPhoneNumber(getStringByName(cursor, USERS_TABLE.PHONE_NUMBER.getName()));
            // The column holds milliseconds, which dfm turns back into text; a stored 0 formats as
            // the epoch date.
            setBirthday(dfm.format(getLongByName(cursor, USERS_TABLE.BIRTHDAY.getName())));
            setCountryCode(getStringByName(cursor, USERS_TABLE.COUNTRY_CODE.getName()));
            setAddress(getStringByName(cursor, USERS_TABLE.ADDRESS.getName()));
            setPhotoUuid(getStringByName(cursor, USERS_TABLE.PHOTO_UUID.getName()));
            setPhotoPath(getStringByName(cursor, USERS_TABLE.PHOTO_PATH.getName()));
            setSkype(getStringByName(cursor, USERS_TABLE.SKYPE.getName()));
            setAdditionalInfo(getStringByName(cursor, USERS_TABLE.ADDITIONAL_INFO.getName()));
            // The column holds a Gender ordinal, which is mapped back to the enum name.
            setGenderById(getIntByName(cursor, USERS_TABLE.GENDER.getName()));
            setPlayFlag(getIntByName(cursor, USERS_TABLE.GAME_FLAG.getName()) == 1);
        }
    }

    /**
     * Initializes data for view holders
     *
     * @param cursor db cursor
     */
    protected void initViewDataFromCursor(Cursor cursor) {
        setLogin(getStringByName(cursor, USERS_TABLE.USER_LOGIN.getName()));
        setFirstName(getStringByName(cursor, USERS_TABLE.FIRST_NAME.getName()));
        setMiddleName(getStringByName(cursor, USERS_TABLE.MIDDLE_NAME.getName()));
        setLastName(getStringByName(cursor, USERS_TABLE.LAST_NAME.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        // The superclass fills its own base columns first, and the user columns are added to the
        // same map.
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(USERS_TABLE.USER_LOGIN.getName(), getLogin());
        cv.put(USERS_TABLE.FIRST_NAME.getName(), getFirstName());
        cv.put(USERS_TABLE.MIDDLE_NAME.getName(), getMiddleName());
        cv.put(USERS_TABLE.LAST_NAME.getName(), getLastName());
        cv.put(USERS_TABLE.EMAIL.getName(), getEmail());
        cv.put(USERS_TABLE.LOCATION.getName(), getLocation());
        cv.put(USERS_TABLE.USER_LOCALE_ID.getName(), getLocaleLang());
        cv.put(USERS_TABLE.USER_TIMEZONE_ID.getName(), getUserTimeZone());
        cv.put(USERS_TABLE.PHONE_NUMBER.getName(), getPhoneNumber());
        // A missing or unparseable birthday is written as 0 rather than failing the insert.
        cv.put(USERS_TABLE.BIRTHDAY.getName(), parseBirthdayDate(birthday));
        cv.put(USERS_TABLE.COUNTRY_CODE.getName(), getCountryCode());
        cv.put(USERS_TABLE.ADDRESS.getName(), getAddress());
        cv.put(USERS_TABLE.PHOTO_UUID.getName(), getPhotoUuid());
        cv.put(USERS_TABLE.PHOTO_PATH.getName(), getPhotoPath());
        cv.put(USERS_TABLE.SKYPE.getName(), getSkype());
        cv.put(USERS_TABLE.ADDITIONAL_INFO.getName(), getAdditionalInfo());
        // Stored as an ordinal, so reordering the Gender constants would change what existing rows
        // mean.
        cv.put(USERS_TABLE.GENDER.getName(), getGenderId());
        cv.put(USERS_TABLE.GAME_FLAG.getName(), getPlayFlag() ? 1 : 0);
    }

    /**
     * Preparing trans data for inserting or updating in lanviLin.db for
     * according entity. ContentValues is used to set values in the DB.
     *
     * @return ContentValues collection of key-values
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    /**
     * Requests related foreign objects from lanviLin.db. If success fills in
     * according objects.
     *
     * @return true if filling has been finished successfully
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {

        // The result is exactly the superclass result; this class adds no foreign objects of its
        // own.
        if (super.fillFoData(cr)) {
            return true;
        }

        return false;
    }

    /**
     * Requests related many objects from lanviLin.db. If success fills in
     * according objects.
     *
     * @return true if filling has been finished successfully
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {

        if (super.fillMoData(cr)) {
            return true;
        }

        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.USERS;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.USER;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocaleLang() {
        return localeLang;
    }

    public void setLocaleLang(String localeLang) {
        this.localeLang = localeLang;
    }

    public String getUserTimeZone() {
        return userTimeZone;
    }

    public void setUserTimeZone(String userTimeZone) {
        this.userTimeZone = userTimeZone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public long getBirthdayTime() {
        return parseBirthdayDate(birthday);
    }

    /**
     * Any failure, including a null date that makes parse throw, yields 0; for example, a birthday
     * of null gives 0.
     */
    public long parseBirthdayDate(String date) {
        try {
            return this.dfm.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The inverse of getBirthdayTime: milliseconds are formatted with the same dfm, so a round
     * trip keeps the date.
     */
    public void setBirthdayTime(long time) {
        this.birthday = this.dfm.format(new Date(time));
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhotoUuid() {
        return photoUuid;
    }

    public void setPhotoUuid(String photoUuid) {
        this.photoUuid = photoUuid;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Matches by ordinal; an id with no matching constant leaves the current gender unchanged,
     * which is MALE for a new entity.
     */
    public void setGenderById(int id) {
        for (Gender gender : Gender.values()) {
            if (gender.ordinal() == id) {
                setGender(gender.name());
            }
        }
    }

    public Boolean getPlayFlag() {
        return false;
    }

    public void setPlayFlag(Boolean playFlag) {
        this.playFlag = playFlag;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Wraps every exception from settingFromJson so that callers see only
     * DocumentProccessException.
     */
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

    @Override
    public JSONObject diff(JSONObject updatedFields) throws DocumentProccessException {
        // Applying updatedFields to a throwaway user makes malformed input fail with
        // DocumentProccessException before the diff is computed on this entity.
        UserEntity incomingUser = new UserEntity();
        incomingUser.updateFromJson(updatedFields);
        try {
            return diffJson(updatedFields, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Returns null and writes nothing until the first sync has succeeded; entity must be a
     * UserEntity, because it is cast without a check.
     */
    public static UserEntity syncFromDocument(ContentResolver cr,
                                              SyncDocument entity,
                                              DocumentSyncDao.DocumentSyncEntry syncResult) {
        if (lanviLinSettings.isFirstSyncSuccessful()) {
            UserEntity user = (UserEntity) entity;
            // The signed-in user is found by comparing the part of the email before '@' with the
            // saved login; for example, "abc@host" gives "abc".
            boolean isCurrentUser = user.getEmail().split("@")[0].equals(lanviLinSettings.getLogin());
            if (isCurrentUser)
                lanviLinSettings.setUserUri(((UserEntity) entity).getUri());

            if (!user.getPhotoPath().isEmpty()) {
                // The last path segment becomes the photo uuid; for example, "a/b/c123" gives
                // "c123".
                String[] s = user.getPhotoPath().split("/");
                user.setPhotoUuid(s[s.length - 1]);
                // The signed-in user's avatar stays at AVATAR_PATH, which the sidebar and profile
                // read; every other user gets a file of its own.
                String fileName = isCurrentUser ? IMAGE_NAME : user.getPhotoUuid() + FileHelper.PNG;
                // The full photo path, not the extracted uuid, is what AvatarLoader appends to the
                // image-service address.
                AvatarLoader avatarLoader = new AvatarLoader(user.getPhotoPath(), fileName);
                // run() is called directly, so the download happens on the calling thread and
                // finishes, or logs its failure, before the path is rewritten.
                avatarLoader.run();
                // The stored path then points at the local file, even when the download failed.
                user.setPhotoPath(FileHelper.getAbsolutePath() + IMAGE_FOLDER + fileName);
            } else {
                user.setPhotoPath("");
            }

            // When the synced organization uri matches a local organization, its id becomes this
            // user's org id and is also saved as the main organization.
            if (user.getSyncOrganization() != null) {
                OrganizationEntity organizationEntity =
                        OrganizationDBHelper.getOrganizationByUri(cr, user.getSyncOrganization());
                if (organizationEntity != null) {
                    user.setOrgId(organizationEntity.getFoId());
                    OrganizationDBHelper.saveMainOrganizationID(cr, organizationEntity.getFoId());
                }
            }
            // For NEW documents the row may already exist; this relies on getUserByUri returning
            // an entity whose uri is empty when no row matches.
            if (syncResult.getStatus().equals(DocumentChange.Status.NEW)) {
                UserEntity userEntity = UserDBHelper.getUserByUri(cr, user.getUri());
                if (userEntity.getUri().equals("")) {
                    UserDBHelper.saveUser(cr, user);
                } else
                    LOG.d("UserEntity syncFromDocument", String.valueOf(UserDBHelper.updateUser(cr, user)));
            } else if (syncResult.getStatus().equals(DocumentChange.Status.MODIFIED)) {
                UserDBHelper.updateUser(cr, user);
            }
            // Drops the sidebar's cached user after any change.
            BaseSidebarActivity.setCrUser(null);
            return user;
        }

        return null;
    }

    /**
     * The inverse of setGenderById; a null or unknown name falls back to the MALE ordinal, because
     * equals on null is false.
     */
    public int getGenderId() {
        for (Gender gender : Gender.values()) {
            if (gender.name().equals(this.gender)) {
                return gender.ordinal();
            }
        }
        return Gender.MALE.ordinal();
    }

    /**
     * Read once from the "Feedback Remind Me" property and cached; it stays null if no value
     * exists, and later lookups repeat the query until a date is found.
     */
    public Long getRateAsDate(Context context) {
        if (rateAsShowDate == null) {
            final PropertyValues propertyValues = getUserPropertyValue(context.getContentResolver(), RATE_US_PROPERTY);
            if (propertyValues != null) {
                rateAsShowDate = propertyValues.getPropertyValueDate();
            }
        }
        return rateAsShowDate;
    }


    public boolean isASBBetaAgreed(Context context) {
        final PropertyValues propertyValues = getUserPropertyValue(context.getContentResolver(), ASB_BETA_AGREEMENT);
        // Only an integer value of exactly 1 counts as agreement; a missing property or value
        // gives false.
        return propertyValues != null && propertyValues.getPropertyValueInt() == 1;
    }

    public boolean isUserLikeOffer(ContentResolver cr, String offerId) {
        // offerId is used directly as the property name.
        final PropertyValues propertyValues = getUserPropertyValue(cr, offerId);
        if (propertyValues != null) {
            return propertyValues.getPropertyValueInt() == 1;
        }
        return false;
    }

    /**
     * The prompt is due when no date is stored or the current time is past it; for example, a
     * stored date of 1000 ms and any later clock gives true.
     */
    public boolean isShowRateAs(Context context) {
        final Long date = getRateAsDate(context);
        return date == null || Calendar.getInstance().getTimeInMillis() > date;
    }

    /**
     * The first KmSupportLocale whose name equals localeLang and whose locale code appears in the
     * language_list_vales array is applied; when none qualifies, ENG is applied.
     */
    private static void checkAndSaveLocale(UserEntity userEntity) {
        boolean isSupportLocale = false;
        String[] languages = lanviLinApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.language_list_vales);
        for (KmSupportLocale locale : KmSupportLocale.values()) {
            if (userEntity.getLocaleLang().equals(locale.name())) {
                for (String s : languages) {
                    if (s.equals(locale.getLocaleCode())) {
                        isSupportLocale = true;
                        LOG.e("checkAndSaveLocale", locale.getLocaleCode());
                        updateLocaleConfig(userEntity, locale);
                        break;
                    }
                }
            }
            // Stops the outer loop once a supported locale has been applied, so at most one locale
            // is applied.
            if (isSupportLocale) {
                break;
            }
        }

        if (!isSupportLocale) {
            LOG.e("isSupportLocale", String.valueOf(isSupportLocale));
            updateLocaleConfig(userEntity, KmSupportLocale.ENG);
        }
    }

    /**
     * Applies one locale everywhere in turn: the entity field, LocalizationUtilKt, the saved app
     * localization, the JVM default Locale, and the application resources.
     */
    private static void updateLocaleConfig(UserEntity userEntity, KmSupportLocale PT) {
        userEntity.setLocaleLang(PT.name());
        LocalizationUtilKt.setLocale(Localization.getLocale(PT.getLocaleCode()));
        lanviLinSettings.setAppLocalization(PT.getLocaleCode());

        // A Locale built from the code alone carries only the language.
        Locale locale = new Locale(PT.getLocaleCode());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        lanviLinApplication.getInstance().getApplicationContext().getResources().
                updateConfiguration(config,
                        lanviLinApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     * Unlike checkAndSaveLocale there is no fallback: an unknown or null localeLang changes
     * nothing, and the saved app localization is written only when overwritePrefs is true.
     */
    public void updateLocale(boolean overwritePrefs) {
        for (KmSupportLocale locale : KmSupportLocale.values()) {
            if (locale.name().equals(getLocaleLang())) {
                if (overwritePrefs) {
                    lanviLinSettings.setAppLocalization(locale.getLocaleCode());
                }
                Locale mLocale = new Locale(locale.getLocaleCode());
                LocalizationUtilKt.setLocale(mLocale);
                Locale.setDefault(mLocale);
                Configuration config = new Configuration();
                config.locale = mLocale;

                Resources res = lanviLinApplication.getInstance().getApplicationContext().getResources();
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
    }

    /**
     * The "USER" entity type is looked up on every call; the result is null if either the type or
     * the named property is absent.
     */
    public Property getUserProperty(ContentResolver cr, String propertyName) {
        EntityType entityType = EntityTypesDBHelper.getEntityTypeByName(cr, "USER", "User");
        if (entityType != null) {
            return PropertyDBHelper.getProperty(cr, entityType.getFoId(), propertyName);
        }
        return null;
    }

    /**
     * The value row is keyed by this user's uri and the property id, so a user with an empty uri
     * matches values stored under an empty object uri.
     */
    public PropertyValues getUserPropertyValue(ContentResolver cr, String propertyName) {
        EntityType entityType = EntityTypesDBHelper.getEntityTypeByName(cr, "USER", "User");
        if (entityType != null) {
            Property property = PropertyDBHelper.getProperty(cr, entityType.getFoId(), propertyName);
            if (property != null) {
                return PropertyValuesDBHelper.getPropertyValue(cr, getUri(), property.getFoId());
            }
        }
        return null;
    }

    public void saveUpdatePropertyValue(Context context, String propertyName, Object value) throws DocumentProccessException {
        final ContentResolver cr = context.getContentResolver();
        saveUpdatePropertyValue(cr, propertyName, value);
    }

    /**
     * Nothing happens when the property is not defined for users. A new value is offered to sync
     * as a creation before it is saved; an existing one is modified in place.
     */
    public void saveUpdatePropertyValue(ContentResolver cr, String propertyName, Object value) throws DocumentProccessException {
        Property property = getUserProperty(cr, propertyName);
        if (property != null) {
            PropertyValues propertyValues = getUserPropertyValue(cr, propertyName);
            if (propertyValues == null) {
                propertyValues = new PropertyValues();
                propertyValues.setObjectUri(getUri());
                propertyValues.setPropertyId(property.getFoId());
                propertyValues.setPropertyUri(property.getUri());
                propertyValues.setPropertyValue(property.getPropertyInputType(), value);
                DocumentChange propertyCreation = DocumentChange.creation(propertyValues);
                DocumentSync.INSTANCE.offer(propertyCreation);
                PropertyValuesDBHelper.savePropertyValue(cr, propertyValues);
            } else {
                // The snapshot must be taken before setPropertyValue, so that endModification can
                // compare the old state with the new one.
                DocumentChange propertyModification = DocumentChange.startModification(propertyValues);
                propertyValues.setPropertyValue(property.getPropertyInputType(), value);
                DocumentChange documentChange = propertyModification.endModification(propertyValues);
                DocumentSync.INSTANCE.offer(documentChange);
                PropertyValuesDBHelper.updatePropertyValue(cr, propertyValues);
            }
        }
    }

    public void setRateAsShowDate(Long rateAsShowDate) {
        this.rateAsShowDate = rateAsShowDate;
    }

    /**
     * Each call builds a new DeviceSetting, which queries the device table again.
     */
    public static DeviceSetting getDeviceSetting(Context context) {
        return new DeviceSetting(context);
    }


    /**
     * The same property-value pattern as the user helpers, but for the "USER_DEVICE" entity type,
     * with values keyed by this device's uri.
     */
    public static class DeviceSetting {

        /**
         * Stays empty when no user device row exists, so values are then read and written under an
         * empty object uri.
         */
        private String uri = "";

        public static final String GPS_DEVICE = "GPS device";
        public static final String GPS_BT_DEVICE_ADDRESS = "gps_bt_address";
        public static final String GPS_ACCURACY = "gps_min_accuracy";
        public static final String GPS_OFFSET = "gps_axis_distance";
        public static final String GPS_NOVATEL_SBAS = "pref_sbas_enable";
        public static final String GPS_NOVATEL_CHANNEL = "novatel_channel";
        public static final String GPS_UPDATE_RATE = "gps_frequency";
        public static final String GPS_NAV_TOLERANCE = "gps_nav_tolerance";
        public static final String GPS_PASS_TO_PASS_SMOOTHING = "pref_pass_2_pass_enable";
        public static final String MAP_TYPE = "map_type";
        public static final String GPS_SOURCE = "gps_source";
        public static final String LAUNCH_MODE = "work_type";
        public static final String NOTIFICATION_SOUND = "app_sound";

        // Visibility icons
        public static final String SHOW_TASK = "Show task";
        public static final String SHOW_CROP = "Show crop";
        public static final String SHOW_POI = "Show POI";
        public static final String SHOW_PRESCRIPTION = "Show prescription";

        private static final String TYPE = "USER_DEVICE";

        public DeviceSetting(Context context) {
            UserDeviceEntity userDeviceEntity = UserDeviceDBHelper.USER_DEVICE_DB_HELPER.getUserDevice(context);
            if (userDeviceEntity != null) {
                // Reads the "device_uri" preference, passing the device entity's uri as the second
                // argument.
                this.uri = lanviLinSettings.getPref("device_uri", userDeviceEntity.getUri());
            }
        }

        public Property getProperty(ContentResolver cr, String propertyName) {
            EntityType entityType = EntityTypesDBHelper.getEntityTypeByName(cr, TYPE, "User device");
            if (entityType != null) {
                return PropertyDBHelper.getProperty(cr, entityType.getFoId(), propertyName);
            }
            return null;
        }

        public PropertyValues getPropertyValue(ContentResolver cr, String propertyName) {
            EntityType entityType = EntityTypesDBHelper.getEntityTypeByName(cr, TYPE, "User device");
            if (entityType != null) {
                Property property = PropertyDBHelper.getProperty(cr, entityType.getFoId(), propertyName);
                if (property != null) {
                    PropertyValues pv = PropertyValuesDBHelper.getPropertyValue(cr, this.uri, property.getFoId());
                    if (pv != null) {
                        return pv;
                    }
                }
            }
            return null;
        }

        /**
         * Unlike the user version, a sync failure here is logged to Crashlytics and swallowed
         * instead of being thrown.
         */
        public void saveUpdatePropertyValue(Context context, String propertyName, Object value) {
            try {
                ContentResolver cr = context.getContentResolver();

                Property property = getProperty(cr, propertyName);
                if (property != null) {

                    PropertyValues propertyValues = getPropertyValue(cr, propertyName);
                    if (propertyValues == null) {
                        propertyValues = new PropertyValues();
                        propertyValues.setObjectUri(uri);
                        propertyValues.setPropertyId(property.getFoId());
                        propertyValues.setPropertyUri(property.getUri());
                        propertyValues.setPropertyValue(property.getPropertyInputType(), value);
                        DocumentChange propertyCreation = DocumentChange.creation(propertyValues);
                        DocumentSync.INSTANCE.offer(propertyCreation);
                        PropertyValuesDBHelper.savePropertyValue(cr, propertyValues);
                    } else {
                        DocumentChange propertyModification = DocumentChange.startModification(propertyValues);
                        propertyValues.setPropertyValue(property.getPropertyInputType(), value);
                        DocumentChange documentChange = propertyModification.endModification(propertyValues);
                        DocumentSync.INSTANCE.offer(documentChange);
                        PropertyValuesDBHelper.updatePropertyValue(cr, propertyValues);
                    }

                }
            } catch (DocumentProccessException ex) {
                CrashlyticsUtils.logThrowable(ex);
                ex.printStackTrace();
            }
        }
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        // Writes the trans content values through the given database handle rather than the
        // ContentResolver, and returns that insert's result.
        return sqLiteDatabase.insert(TABLES.USERS.getName(), null, getContentValuesTrans());
    }

    /**
     * Downloads one image and saves it under IMAGE_FOLDER with the given file name; the uuid field
     * holds whatever path the caller passes.
     */
    private static class AvatarLoader implements Runnable {
        private String uuid;
        private String fileName;

        public AvatarLoader(String uuid, String fileName) {
            this.uuid = uuid;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            HttpURLConnection httpUrlConnection = null;
            InputStream inputStream = null;
            try {
                URL url = new URL("http://images.example:9080/image-service/resource/image/" + uuid);

                httpUrlConnection = (HttpURLConnection) url
                        .openConnection();
                httpUrlConnection.setDoInput(true);
                httpUrlConnection.connect();
                inputStream = httpUrlConnection.getInputStream();
                // BitmapFactory returns null when the stream is not a decodable image, and that
                // result is passed on unchanged.
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);

                FileHelper fileHelper = new FileHelper();
                fileHelper.saveBitmapToFile(bmp, IMAGE_FOLDER, fileName);

            } catch (IOException e) {
                LOG.e("AvatarLoader", e.toString());
                CrashlyticsUtils.logThrowable(e);
            } finally {
                // The stream is closed and the connection is released in every case, including
                // after a failed connect.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }
        }
    }

    /**
     * Returns whether a phone number is present when the app localization matches any marketing
     * country locale; otherwise returns true, as it also does for an empty list.
     */
    public boolean isAdditionalInfoAdd(List<MarketingCountryEntity> marketingCountries){
        String locale = lanviLinSettings.getAppLocalization();
        for (MarketingCountryEntity s : marketingCountries) {
            if (locale.equals(s.getLocale())) {
                return !phoneNumber.isEmpty();
            }
        }
        return true;
    }
}
