package com.alvorix.lanvilin.billing;

import android.content.Context;

import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.user_flow.FreeMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shared static state for the package lists. Every list is null until init runs, so the has
 * methods check for null while the getters can return null before that.
 */
class ServicePackageManagerBase {
    protected static List<ServicePackageEntity> trialInactivePackages;
    protected static List<ServicePackageEntity> trialActivePackages;

    protected static List<ServicePackageEntity> trialExpiredPackages;
    protected static List<ServicePackageEntity> purchasePackages;
    protected static boolean hasPurchase;

    /**
     * Rebuilds all four lists and the purchase flag from the service packages table. Each call
     * replaces the previous lists instead of adding to them.
     */
    public static void init(Context context) {
        ActiveFeaturesManager.init(context);

        ArrayList<ServicePackageEntity> servicePackages = SimpleDBHelper.getEntityList(SimpleDBHelper.query(
                context.getContentResolver(), TABLES.SERVICE_PACKAGES, (String[]) null, (String) null, (String[]) null, (String) null),
                ServicePackageEntity.ENTITY_CREATOR);

        // A null query result counts as no packages, so after init every list is non-null,
        // possibly empty.
        if (servicePackages == null) {
            servicePackages = new ArrayList<>();
        }

        trialInactivePackages = new ArrayList<>(servicePackages.size());
        trialActivePackages = new ArrayList<>(servicePackages.size());
        trialExpiredPackages = new ArrayList<>(servicePackages.size());
        purchasePackages = new ArrayList<>(servicePackages.size());

        // Reset here because init may run more than once; otherwise an earlier purchase would
        // stick.
        hasPurchase = false;
        // The else-if order sets precedence: a purchased package never appears in a trial list.
        // Each package lands in at most one list, and one matching no state is dropped.
        for (ServicePackageEntity servicePackage : servicePackages) {
            if (servicePackage.isPurchasedAny()) {
                purchasePackages.add(servicePackage);
                hasPurchase = true;
            } else if (servicePackage.isTrialAvailable()) {
                trialInactivePackages.add(servicePackage);
            } else if (servicePackage.isTrialActive()) {
                trialActivePackages.add(servicePackage);
            } else if (servicePackage.isTrialExpired()) {
                trialExpiredPackages.add(servicePackage);
            }
        }

        Collections.sort(trialInactivePackages, new Comparator<ServicePackageEntity>() {
            @Override
            public int compare(ServicePackageEntity lhs, ServicePackageEntity rhs) {
                // Ascending by position: positions 3 and 1 give 2, so position 1 comes first.
                return lhs.getPosition() - rhs.getPosition();
            }
        });

//        Sort ascending by end date
        Collections.sort(trialActivePackages, new Comparator<ServicePackageEntity>() {
            @Override
            public int compare(ServicePackageEntity lhs, ServicePackageEntity rhs) {
                long lhsValue = lhs.getTrialExpirationDate();
                long rhsValue = rhs.getTrialExpirationDate();
                // Compares instead of subtracting because the long difference does not fit the int
                // return. Ascending order puts the soonest-ending trial first.
                return (lhsValue < rhsValue) ? -1 : ((lhsValue > rhsValue) ? 1 : 0);
            }
        });

//        Sort descending by end date
        Collections.sort(trialExpiredPackages, new Comparator<ServicePackageEntity>() {
            @Override
            public int compare(ServicePackageEntity lhs, ServicePackageEntity rhs) {
                long lhsValue = lhs.getTrialExpirationDate();
                long rhsValue = rhs.getTrialExpirationDate();
                // Reversed signs give descending order, so the most recently expired trial comes
                // first.
                return (lhsValue < rhsValue) ? 1 : ((lhsValue > rhsValue) ? -1 : 0);
            }
        });

        // Must follow the classification, since both checks read the rebuilt state. This only
        // leaves free mode and never re-enters it.
        if (hasPurchase() || hasActiveTrial()) {
            FreeMode.exitFree();
        }
    }

    /**
     * If there is at least one purchased service package.
     *
     * @return <b>true</b> if one or more purchased service package
     */
    public static boolean hasPurchase() {
        return hasPurchase;
    }

    /**
     * If there is at least one inactive trial service package.
     *
     * @return <b>true</b> at least one inactive trial service package
     */
    public static boolean hasInactiveTrial() {
        return trialInactivePackages != null && trialInactivePackages.size() > 0;
    }

    /**
     * The list of all inactive trial service packages.
     *
     * @return List of inactive trial service packages
     */
    public static List<ServicePackageEntity> getTrialInactivePackages() {
        return trialInactivePackages;
    }

    /**
     * If there is at least one active trial service package.
     *
     * @return <b>true</b> at least one active trial service package
     */
    public static boolean hasActiveTrial() {
        return trialActivePackages != null && trialActivePackages.size() > 0;
    }

    /**
     * The list of all active trial service packages.
     *
     * @return List of active trial service packages
     */
    public static List<ServicePackageEntity> getTrialActivePackages() {
        return trialActivePackages;
    }

    /**
     * If there is at least one expired trial service package.
     *
     * @return <b>true</b> at least one expired trial service package
     */
    public static boolean hasExpiredTrial() {
        return trialExpiredPackages != null && trialExpiredPackages.size() > 0;
    }

    /**
     * The list of all expired trial service packages.
     *
     * @return List of expired trial service packages
     */
    public static List<ServicePackageEntity> getTrialExpiredPackages() {
        return trialExpiredPackages;
    }

    /**
     * The list of all purchased service packages.
     *
     * @return List of purchased service packages
     */
    public static List<ServicePackageEntity> getPurchasePackages() {
        return purchasePackages;
    }
}
