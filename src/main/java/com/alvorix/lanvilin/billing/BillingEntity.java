/*
 * Adapts a ServicePackageEntity into an item for a package list: localized name and HTML
 * description, a formatted price, a status text and colour, an icon, and a selection flag. Name,
 * description, price and status are computed once in the constructor, so later changes to the
 * wrapped entity do not show in them. Getters such as isActive, getPosition and getBuyLink read
 * the entity live. The SyncDocument methods are empty and return null, so the class only fills the
 * ProductDescription role.
 */
package com.alvorix.lanvilin.billing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.user_flow.DemoMode;

import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;

public class BillingEntity implements SyncDocument, ProductDescription{

    /**
     * One FileHelper shared by all instances, used only to load icons.
     */
    private static FileHelper fileHelper = new FileHelper();

    private final String name;
    private final CharSequence desc;
    private final String price;
    private final ServicePackageEntity servicePackage;
    private boolean selected;
    private final String statusDescription;
    private final int statusColor;

    public BillingEntity(Context context, ServicePackageEntity servicePackage){
        this.servicePackage = servicePackage;
        // Application resources serve the name, price and status; only the description uses the
        // passed context.
        Resources resources = lanviLinApplication.getInstance().getResources();

        String localSku = "";
        String localDesk = "";

        // A name is set only when the package code equals the resource entry name of
        // field_guidance_license; any other code gets "".
        if (servicePackage.getCode().equals(resources.getResourceEntryName(R.string.field_guidance_license))) {
            localSku = resources.getString(R.string.field_guidance_license);
        }

        // The description follows the same rule with field_guidance_desc; otherwise it is empty.
        if (servicePackage.getKeyDesc().equals(resources.getResourceEntryName(R.string.field_guidance_desc))) {
            localDesk = context.getString(R.string.field_guidance_desc);
        }

        name = localSku;
        desc = Html.fromHtml(localDesk);

        // Formatted with the default locale: a price of 9.5 becomes "9.50€", or "9,50€" where a
        // comma is the decimal separator.
        String price = String.format("%.2f€", servicePackage.getPrice());
        if (servicePackage.getBillingPeriod() != ServicePackageEntity.BillingPeriod.LIFETIME) {
            // Non-lifetime packages wrap the price, together with the period's enum name, in
            // subscription_price_format.
            price = String.format(resources.getString(R.string.subscription_price_format), price, servicePackage.getBillingPeriod().name());
        }

        // Branch order sets precedence: purchased, then a "demo" option, then trial available,
        // trial active and trial expired. If none match, the description is null and the colour is
        // 0.
        if (servicePackage.isPurchasedAny()) {
            statusDescription = resources.getString(R.string.service_package_status_desc_active);
            statusColor = resources.getColor(R.color.primary);
        } else if (servicePackage.getAdditionalParams().getOptions() != null
                && servicePackage.getAdditionalParams().getOptions().containsKey("demo")) {
            statusColor = resources.getColor(R.color.tm_orange);
            if (isDemoActive()) {
                statusDescription = resources.getString(R.string.service_package_demo_active);
            } else {
                statusDescription = resources.getString(R.string.service_package_demo_available);
            }
        } else if (servicePackage.isTrialAvailable()) {
            statusDescription = resources.getString(R.string.trial_available);
            statusColor = resources.getColor(R.color.tm_orange);
        } else if (servicePackage.isTrialActive()) {
            // Nested formatting: the day count and its plural form fill trial_days_left, which
            // then fills the second slot of trial_active_status_format.
            statusDescription = String.format(resources.getString(R.string.trial_active_status_format),
                    resources.getString(R.string.trial),
                    String.format(resources.getString(R.string.trial_days_left),
                            servicePackage.getTrialDaysLeft(),
                            resources.getQuantityString(R.plurals.days, servicePackage.getTrialDaysLeft())));
            statusColor = resources.getColor(R.color.tm_orange);
        } else if (servicePackage.isTrialExpired()) {
            statusDescription = resources.getString(R.string.trial_expired_title);
            statusColor = resources.getColor(R.color.tm_red_dark);
        } else {
            statusDescription = null;
            statusColor = 0;
        }

        this.price = price;
    }

    public ServicePackageEntity getServicePackage() {
        return servicePackage;
    }

    public String getCode() {
        return servicePackage.getCode();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public CharSequence getDesc() {
        return desc;
    }

    public ServicePackageEntity.BillingPeriod getBillingPeriod() {
        return servicePackage.getBillingPeriod();
    }

    public boolean isActive() {
        // Also true when this package is the current demo package, even without an activation.
        return servicePackage.isActiveAny() || isDemoActive();
    }

    public int getPosition() {
        return servicePackage.getPosition();
    }

    public Bitmap getIcon() {
        // The file name is the hex hash of the code. For code "ab" the hash is 97*31+98 = 3105,
        // giving "c21"; a negative hash gives eight hex digits.
        return fileHelper.getBitmap(FileHelper.SERVICE_PACKAGES_DIR + Integer.toHexString(getCode().hashCode()));
    }

    public int getColor() {
        return servicePackage.getColor();
    }

    @Override
    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getBuyLink() {
        return servicePackage.getBuyLink();
    }

    public boolean isRequestFormNeeded() {
        return servicePackage.getAdditionalParams().isRequestFormNeeded();
    }

    /**
     * This and the other SyncDocument methods below do nothing or return null.
     */
    @Override
    public String getType() {
        return null;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        return null;
    }

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        return null;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public void setUri(String s) {
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public boolean isDemoActive() {
        // Compares the code with DemoMode.getPackageCode().
        return servicePackage.getCode().equals(DemoMode.getPackageCode());
    }
}
