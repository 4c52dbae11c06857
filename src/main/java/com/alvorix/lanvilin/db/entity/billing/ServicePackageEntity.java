/*
 * Maps one billing service package between a database row, JSON and the app, with Gson annotations
 * naming the JSON keys. The Cursor constructor reads each column back, and getContentValues writes
 * the same columns out. AdditionalParams is stored as a JSON string in a single column. The is*
 * predicates are all derived from the one activationStatus field. Start and end dates arrive as
 * strings through setters and are parsed into longs only inside getContentValues, so both must be
 * non-null before it runs or the matches call throws.
 */
package com.alvorix.lanvilin.db.entity.billing;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.entity.adapter.StringColorAdapter;
import com.alvorix.lanvilin.db.entity.checklist.ChecklistEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.user_flow.model.Option;
import com.alvorix.lanvilin.user_flow.model.OptionDesc;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.sync.billingsdk.PackageFeatureSync;

import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ACTIVATION_STATUS;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ADDITIONAL_PARAMS;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.BILLING_PERIOD;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.BUY_LINK;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.COLOR;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.END_DATE;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ICON_URL;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.KEY_DESC;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.KEY_DESC_SHORT;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.PRICE;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.START_DATE;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_DAYS;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_EXPIRE_DATE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class ServicePackageEntity extends CommonEntity {

    public static final String ARG_SERVICE_PACKAGE = "service_package";
    public static final String ARG_OPTION_NAME = "option_name";

    /**
     * Matches only strings made entirely of digits, so "-5", "" and "12.3" all fail and become -1
     * below.
     */
    private static final String NUMBER_REGEX = "[0-9]+";

    /**
     * Factory for SimpleDBHelper; each call builds one entity from the cursor's current row
     * through the Cursor constructor.
     */
    public static SimpleDBHelper.EntityCreator<ServicePackageEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<ServicePackageEntity>() {

        @Override
        public ServicePackageEntity makeEntity(Cursor cur) {
            return new ServicePackageEntity(cur);
        }
    };

    /**
     * One shared Gson instance handles the AdditionalParams round trip in both the constructor and
     * getContentValues.
     */
    private static Gson GSON = new Gson();

    /**
     * Constants are stored by name in the BILLING_PERIOD column and read back with valueOf, so
     * renaming one makes rows already stored with the old name fail to load.
     */
    public enum BillingPeriod {
        WEEK,
        MONTH,
        MONTH_3,
        MONTH_6,
        YEAR,
        LIFETIME
    }

    /**
     * Stored by name in the ACTIVATION_STATUS column; isActiveAny and isPurchasedAny below each
     * group two of these values.
     */
    public enum ActivationStatus {
        AVAILABLE,         // Activation available
        PURCHASED_ACTIVE,  // Has been purchased and is active
        PURCHASED_EXPIRED, // Has been purchased and is expired

        TRIAL_AVAILABLE,   // Has Trial and is available
        TRIAL_ACTIVE,      // Trial has started and is active
        TRIAL_EXPIRED,     // Trial has ended and is expired

        INCLUDED
    }

    @SerializedName("desc")
    private String keyDesc = "";
    @SerializedName("shortDesc")
    private String keyDescShort = "";
    @SerializedName("period")
    private BillingPeriod billingPeriod = BillingPeriod.MONTH;

    /**
     * StringColorAdapter converts the JSON value into an int, which is then stored in an integer
     * column.
     */
    @JsonAdapter(StringColorAdapter.class)
    private int color = 0;

    /**
     * Starts as an empty instance, and stays that way when the column is null or its JSON fails to
     * parse.
     */
    private AdditionalParams additionalParams = new AdditionalParams();
    private String code;
    private int position;
    @SerializedName("monthCost")
    private double price;
    @SerializedName("icon")
    private String iconUrl;
    @SerializedName("buyLink")
    private String buyLink;
    private int trialDays;
    /**
     * Epoch milliseconds, as getTrialDaysLeft compares it with System.currentTimeMillis.
     */
    @SerializedName("trialExpire")
    private long trialExpirationDate;
    private ActivationStatus activationStatus;
    /**
     * Filled from the cursor, or recomputed from startDate and endDate each time getContentValues
     * runs.
     */
    private long premiumStartDate;
    private long premiumEndDate;
    @SerializedName("features")
    private ArrayList<PackageFeatureSync> features;

    /**
     * Raw strings set only through setStartDate and setEndDate; they are not read from the cursor,
     * so they are null on an entity loaded from the database.
     */
    private String startDate;
    private String endDate;

    public ServicePackageEntity() {
    }

    public ServicePackageEntity(Cursor c) {
        super(c);
        code = getStringByName(c, CODE.getName());
        keyDesc = getStringByName(c, KEY_DESC.getName());
        keyDescShort = getStringByName(c, KEY_DESC_SHORT.getName());
        // valueOf throws if the column is null or holds text that is not a BillingPeriod name.
        billingPeriod = BillingPeriod.valueOf(getStringByName(c, BILLING_PERIOD.getName()));
        position = getIntByName(c, POSITION.getName());
        color = getIntByName(c, COLOR.getName());
        price = getDoubleByName(c, PRICE.getName());
        iconUrl = getStringByName(c, ICON_URL.getName());
        buyLink = getStringByName(c, BUY_LINK.getName());
        trialDays = getIntByName(c, TRIAL_DAYS.getName());
        trialExpirationDate = getLongByName(c, TRIAL_EXPIRE_DATE.getName());
        final String additionalParamsString = getStringByName(c, ADDITIONAL_PARAMS.getName());
        // A null column keeps the default AdditionalParams; malformed JSON throws
        // JsonParseException, which is swallowed, so the default is kept there too.
        if (additionalParamsString != null) {
            try {
                additionalParams = GSON.fromJson(additionalParamsString, AdditionalParams.class);
            } catch (JsonParseException ignore) {
            }
        }
        // valueOf throws NullPointerException on a null column, and getContentValues writes null
        // here when activationStatus is unset.
        activationStatus = ActivationStatus.valueOf(getStringByName(c, ACTIVATION_STATUS.getName()));
        premiumStartDate = getLongByName(c, START_DATE.getName());
        premiumEndDate = getLongByName(c, END_DATE.getName());
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues cv = super.getContentValues();
        cv.put(CODE.getName(), code);
        cv.put(KEY_DESC.getName(), keyDesc);
        cv.put(KEY_DESC_SHORT.getName(), keyDescShort);
        cv.put(BILLING_PERIOD.getName(), billingPeriod.name());
        cv.put(POSITION.getName(), position);
        cv.put(COLOR.getName(), color);
        cv.put(PRICE.getName(), price);
        cv.put(ICON_URL.getName(), iconUrl);
        cv.put(BUY_LINK.getName(), buyLink);
        cv.put(TRIAL_DAYS.getName(), trialDays);
        cv.put(TRIAL_EXPIRE_DATE.getName(), trialExpirationDate);
        // A null params object becomes a SQL null, which the constructor then replaces with the
        // default instance.
        cv.put(ADDITIONAL_PARAMS.getName(), additionalParams == null ? null : GSON.toJson(additionalParams));
        cv.put(ACTIVATION_STATUS.getName(), activationStatus != null ? activationStatus.name() : null);

        // These lines also overwrite the fields that the getters return. For example,
        // "1700000000000" parses to that long, "" or "abc" gives -1, and a 25-digit string passes
        // the regex but makes parseLong throw NumberFormatException.
        premiumStartDate = startDate.matches(NUMBER_REGEX) ? Long.parseLong(startDate) : -1;
        premiumEndDate = endDate.matches(NUMBER_REGEX) ? Long.parseLong(endDate) : -1;
        cv.put(START_DATE.getName(), premiumStartDate);
        cv.put(END_DATE.getName(), premiumEndDate);

        return cv;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.SERVICE_PACKAGES;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKeyDesc() {
        return keyDesc;
    }

    public void setKeyDesc(String keyDesc) {
        this.keyDesc = keyDesc;
    }

    public String getKeyDescShort() {
        return keyDescShort;
    }

    public void setKeyDescShort(String keyDescShort) {
        this.keyDescShort = keyDescShort;
    }

    public BillingPeriod getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(BillingPeriod billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBuyLink() {
        return buyLink;
    }

    public void setBuyLink(String buyLink) {
        this.buyLink = buyLink;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public long getTrialExpirationDate() {
        return trialExpirationDate;
    }

    public void setTrialExpirationDate(long trialExpirationDate) {
        this.trialExpirationDate = trialExpirationDate;
    }

    public int getTrialDaysLeft() {
        // Adding one day counts a partly used day as a whole one. For example, 36 hours left gives
        // 60 hours, which is 2 days. Expiry 10 hours ago gives 14 hours, which is 0 days. Expiry
        // 30 hours ago gives -6 hours, which toDays truncates to 0, and Math.max keeps it at 0.
        long dif = trialExpirationDate - System.currentTimeMillis() + MILLISECONDS.convert(1, TimeUnit.DAYS);
        return Math.max(0, (int) MILLISECONDS.toDays(dif));
    }

    /**
     * Deserialized from the ADDITIONAL_PARAMS JSON column, and serialized back into it, through
     * the outer class's shared Gson.
     */
    public class AdditionalParams extends Option {

        public static final String OPTION_DEMO = "demo";
        public static final String OPTION_TRIAL = "trial";
        public static final String OPTION_BUY = "buy";
        public static final String OPTION_EXPIRED = "expired";

        @SerializedName("pkg_type")
        private String packageType;
        private ChecklistEntity[] checklist;
        /**
         * Defaults to true; the value is only read back through isRequestFormNeeded.
         */
        private boolean requestFormNeeded = true;
        private Map<String, OptionDesc> options;

        /**
         * Falls back to PAID when packageType is null (valueOf throws NullPointerException) or not
         * a PackageType name (IllegalArgumentException). For example, JSON without "pkg_type"
         * yields PAID.
         */
        public PackageType getPackageType() {
            PackageType type;
            try {
                type = PackageType.valueOf(packageType);
            } catch (Exception ignore) {
                type = PackageType.PAID;
            }
            return type;
        }

        public boolean isRequestFormNeeded() {
            return requestFormNeeded;
        }

        public ChecklistEntity[] getChecklistEntities() {
            return checklist;
        }

        public Map<String, OptionDesc> getOptions() {
            return options;
        }
    }

    public AdditionalParams getAdditionalParams() {
        return additionalParams;
    }

    public ActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(ActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    /**
     * Each of these predicates tests for exactly one status, so a null activationStatus makes all
     * of them return false.
     */
    public boolean isAvailable() {
        return activationStatus == ActivationStatus.AVAILABLE;
    }

    public boolean isPurchasedActive() {
        return activationStatus == ActivationStatus.PURCHASED_ACTIVE;
    }

    public boolean isPurchasedExpired() {
        return activationStatus == ActivationStatus.PURCHASED_EXPIRED;
    }

    public boolean isTrialAvailable() {
        return activationStatus == ActivationStatus.TRIAL_AVAILABLE;
    }

    public boolean isTrialActive() {
        return activationStatus == ActivationStatus.TRIAL_ACTIVE;
    }

    public boolean isTrialExpired() {
        return activationStatus == ActivationStatus.TRIAL_EXPIRED;
    }

    /**
     * True for the two active states only; TRIAL_AVAILABLE and INCLUDED count as not active.
     */
    public boolean isActiveAny() {
        return activationStatus == ActivationStatus.PURCHASED_ACTIVE || activationStatus == ActivationStatus.TRIAL_ACTIVE;
    }

    /**
     * True whether the purchase is active or expired; trial states never count.
     */
    public boolean isPurchasedAny() {
        return activationStatus == ActivationStatus.PURCHASED_ACTIVE || activationStatus == ActivationStatus.PURCHASED_EXPIRED;
    }

    public boolean isIncluded() {
        return activationStatus == ActivationStatus.INCLUDED;
    }

    /**
     * Kept as text; it is converted into premiumStartDate only when getContentValues runs.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the value loaded from the cursor or computed by the last getContentValues call, and
     * -1 when the string was not all digits.
     */
    public long getPremiumStartDate() {
        return premiumStartDate;
    }

    public long getPremiumEndDate() {
        return premiumEndDate;
    }

    /**
     * Filled only from the "features" JSON key; no column holds it, so an entity loaded from a
     * Cursor returns null here.
     */
    public ArrayList<PackageFeatureSync> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<PackageFeatureSync> features) {
        this.features = features;
    }
}
