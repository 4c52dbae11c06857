/*
 * Activates a trial for one service package code on a background thread. The background step asks
 * the billing client to activate the trial and then refreshes the stored service packages. On
 * error it logs the exception, reports it to analytics and shows a localized error toast. On
 * success it reports activation, leaves demo mode with the internal location provider selected,
 * and clears the trial-expired flag through UserFlow.startTrial.
 */
package com.alvorix.lanvilin.trial;

import android.app.Activity;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.BillingApiClient;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.DialogExceptionHandlingAsyncTask;

import mobi.lanvilin.sync.billingsdk.BillingAPI;

public class ActivateTrialAsyncTask extends DialogExceptionHandlingAsyncTask<Void, Void, Void> {

    /**
     * The package code is sent to billing and included in both analytics reports.
     */
    private String servicePackageCode;

    public ActivateTrialAsyncTask(Activity ctx, int messageRes, String servicePackageCode) {
        super(ctx, messageRes);
        this.servicePackageCode = servicePackageCode;
    }

    @Override
    protected Void doInBackgroundOrThrow(Void... voids) throws Exception {
        // When no billing client is available, the step does nothing and returns without throwing.
        BillingAPI api = BillingApiClient.getClient(activity);
        if (api != null) {
            api.activateTrial(servicePackageCode);
            // The refresh runs only after activateTrial returns, so an exception from activation
            // skips it.
            ServicePackagesUpdate.update(activity);
        }
        return null;
    }

    @Override
    protected void onError(Exception e) {
        CrashlyticsUtils.logThrowable(e);
        // The exception message goes into the analytics event alongside the package code.
        AppboyHelper.TRIAL.activateError(activity, servicePackageCode, e.getMessage());

        String errorMessage = activity.getString(R.string.error_activate_trial);
        MessageToast.showToastError(activity, LocalizationUtilKt.translate(errorMessage));
    }

    @Override
    protected void onSuccess(Void aVoid) {
        AppboyHelper.TRIAL.activated(activity, servicePackageCode);
        // exitDemo does nothing unless demo mode is on; otherwise it switches the provider to
        // INTERNAL.
        DemoMode.exitDemo(activity, LocationProvider.ProviderType.INTERNAL);
        // Removes the stored trial-expired-shown flag.
        UserFlow.startTrial(activity);
    }
}
