/*
 * Sends the billing actions chosen for a BillingEntity (demo, trial, trial extension, purchase
 * links) to the matching flow. A ControllerCallback lets the same logic serve either an Activity
 * or a Fragment host. Starting a trial either opens StartTrialActivity for a result under
 * REQUEST_START_TRIAL or, when no form is needed and the network is up, runs an async activation
 * task whose success then calls the caller's callback. Analytics events are recorded before each
 * flow starts.
 */
package com.alvorix.lanvilin.billing.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.Toast;

import com.lanvilin.gps_guidance.ui.StartTrialActivity;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.BillingEntity;
import com.alvorix.lanvilin.controller.ActivityControllerCallback;
import com.alvorix.lanvilin.controller.ControllerCallback;
import com.alvorix.lanvilin.controller.FragmentControllerCallback;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.trial.ActivateTrialAsyncTask;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.action.Action0;

public class BillingActionController {

    /**
     * Request code for StartTrialActivity; the host's result handling must check for this same
     * value.
     */
    public final static int REQUEST_START_TRIAL = 101;

    private final ControllerCallback callback;

    public BillingActionController(ControllerCallback callback) {
        this.callback = callback;
    }

    public void startDemo(BillingEntity billingEntity, Action0 onSuccess) {
        // onSuccess runs only when a demo actually starts; if demo mode is already on, a long info
        // toast is shown instead.
        if (!DemoMode.isEnabled()) {
            DemoMode.startDemo(this.callback.getActivity(), billingEntity.getCode());

            if (onSuccess != null) {
                onSuccess.call();
            }
        } else {
            MessageToast.showToastInfo(this.callback.getActivity(), translate(R.string.start_demo_warning_already_in_demo), Toast.LENGTH_LONG);
        }
    }

    public void startTrial(BillingEntity billingEntity, Action0 onSuccess) {
        // Recorded in every branch, tagged with the host activity's simple class name. onSuccess
        // is passed on only in the network branch, so the form branch never calls it.
        AppboyHelper.TRIAL.beginActivation(this.callback.getActivity(), billingEntity.getCode(), this.callback.getActivity().getClass().getSimpleName());

        // The form check comes before the connectivity check, so the form opens even when offline.
        if (billingEntity.isRequestFormNeeded()) {
            this.callback.startActivityForResult(
                    new Intent(this.callback.getActivity(), StartTrialActivity.class).putExtra("service_package_code", billingEntity.getCode()),
                    REQUEST_START_TRIAL
            );
        } else if (NetworkHelper.isNetworkConnected(this.callback.getActivity())) {
            AppboyHelper.TRIAL.activate(this.callback.getActivity(), billingEntity.getCode());
            new LocalActivateTrialAsyncTask(this.callback.getActivity(), R.string.wait, billingEntity.getCode(), onSuccess).execute();
        } else {
            // Offline without a form: an error event is logged with the reason text and a long
            // info toast is shown.
            AppboyHelper.TRIAL.activateError(this.callback.getActivity(), billingEntity.getCode(), "no_internet_connection");
            MessageToast.showToastInfo(this.callback.getActivity(), LocalizationUtilKt.translate(this.callback.getResources().getString(R.string.start_trial_error_no_internet)), Toast.LENGTH_LONG);
        }
    }

    public void extendTrial(BillingEntity billingEntity) {
        // The extension request goes through the feedback flow, keyed by the package code.
        FeedbackMaker.requestTrialExtension(this.callback.getActivity(), billingEntity.getCode());
    }

    public void buy(BillingEntity billingEntity, int colorId) {
        // Does nothing when the entity has no buy link; colorId is passed on for the custom tab.
        if (billingEntity.getBuyLink() != null) {
            AppboyHelper.SHOP.buy(this.callback.getActivity(), billingEntity.getCode());
            ActivityUtils.openLinkInCustomTab(this.callback.getActivity(), billingEntity.getBuyLink(), colorId);
        }
    }

    public void buyAntenna(int colorId) {
        AppboyHelper.SHOP.buyAntenna(this.callback.getActivity());
        // The antenna link comes from a string resource, run through localization like the other
        // texts.
        ActivityUtils.openLinkInCustomTab(this.callback.getActivity(), translate(R.string.buy_antenna_link), colorId);
    }

    /**
     * Runs the base trial activation, then the caller's callback.
     */
    private class LocalActivateTrialAsyncTask extends ActivateTrialAsyncTask {
        private Action0 onSuccess;

        public LocalActivateTrialAsyncTask(Activity activity, int progressMessageId, String servicePackageCode, Action0 onSuccess) {
            super(activity, progressMessageId, servicePackageCode);

            this.onSuccess = onSuccess;
        }

        @Override
        protected void onSuccess(Void result) {
            // super runs first so the base success handling finishes before onSuccess is called.
            super.onSuccess(result);

            if (onSuccess != null) {
                onSuccess.call();
            }
        }
    }

    private String translate(int stringRes) {
        // The string is resolved through the host activity and then localized.
        return LocalizationUtilKt.translate(this.callback.getActivity().getString(stringRes));
    }

    public static BillingActionController forActivity(Activity activity) {
        return new BillingActionController(new ActivityControllerCallback(activity));
    }

    public static BillingActionController forFragment(Fragment fragment) {
        return new BillingActionController(new FragmentControllerCallback(fragment));
    }
}
