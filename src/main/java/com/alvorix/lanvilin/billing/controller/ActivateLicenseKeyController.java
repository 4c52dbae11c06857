/*
 * Takes a license key typed into an EditText, checks it, sends it to the billing API and reports
 * the result through callbacks. initView must run before the checks or activate, because they read
 * the stored EditText. validateLicenseCode checks the key's format and then network access, and
 * shows a toast for the first check that fails. activate runs a background task that sends the key
 * and refreshes the service packages, then either leaves demo mode or turns the server's error
 * text into one of the error codes. forActivity and forFragment choose the callback that wraps the
 * host.
 */
package com.alvorix.lanvilin.billing.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActivationCodeInputFilter;
import com.alvorix.lanvilin.billing.BillingApiClient;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.controller.ActivityControllerCallback;
import com.alvorix.lanvilin.controller.ControllerCallback;
import com.alvorix.lanvilin.controller.FragmentControllerCallback;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.DialogExceptionHandlingAsyncTask;
import com.alvorix.lanvilin.utils.action.Action0;
import com.alvorix.lanvilin.utils.action.Action1;
import com.raldetia.rest.api.client.http.HttpException;

import java.util.regex.Pattern;

import mobi.lanvilin.sync.billingsdk.BillingAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateLicenseKeyController extends ContextWrapper {

    // Error codes
    public final static int ERROR_INVALID_LICENSE_KEY = 0;
    /**
     * These codes are passed to the onError callback; -1 is passed when a failure matches neither
     * known server message.
     */
    public final static int ERROR_LICENSE_KEY_ALREADY_ACTIVATED = 1;

    /**
     * The whole text must match: "1234-5678" passes, while "12345678" and "1234-567" fail.
     */
    private final Pattern LICENSE_CODE_MATCHER = Pattern.compile("\\d{4}-\\d{4}");

    private final ControllerCallback callback;
    /**
     * Set by initView and null until then, so every method that reads it needs initView to have
     * run first.
     */
    private EditText editText;

    public ActivateLicenseKeyController(Context context, ControllerCallback callback) {
        super(context);

        this.callback = callback;
    }

    public void initView(EditText editText) {
        this.editText = editText;

        // setRawInputType only changes the keyboard type, so a number keypad is shown without a
        // digits-only key listener; the input filter then governs what text is accepted.
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new ActivationCodeInputFilter()});
    }

    public boolean isLicenseCodeMatchesPattern() {
        return LICENSE_CODE_MATCHER.matcher(editText.getText()).matches();
    }

    /**
     * Format is checked before connectivity, so a malformed key gets the invalid-key toast even
     * when offline; the method returns true only when both checks pass.
     */
    public boolean validateLicenseCode() {
        boolean matches = isLicenseCodeMatchesPattern();

        if (matches && NetworkHelper.isNetworkConnected(this)) {
            return true;
        }

        if (!matches)
            MessageToast.showToastError(this, translate(R.string.error_invalid_license_key));
        else
            MessageToast.showToastError(this, translate(R.string.no_internet_connection));

        return false;
    }

    public void activate(Action0 onSuccess, Action1<Integer> onError) {
        // The key is read from the field at call time, and the activity from the callback hosts
        // the task's progress dialog.
        new ActivateKeyAsyncTask(callback.getActivity(), editText.getText().toString(), onSuccess, onError).execute();
    }

    public void cancelActivation() {
        // Only records the cancel event; it does not stop a task that is already running.
        AppboyHelper.SHOP.enterKeyCancel(this);
    }

    private class ActivateKeyAsyncTask extends DialogExceptionHandlingAsyncTask<Void, Void, Void> {

        private final String licenseKey;
        private final Action0 onSuccess;
        private final Action1<Integer> onError;

        public ActivateKeyAsyncTask(Activity context, String licenseKey, Action0 onSuccess, Action1<Integer> onError) {
            // The progress dialog shows the billing_wait_activating text while the task runs.
            super(context, R.string.billing_wait_activating);

            this.licenseKey = licenseKey;
            this.onSuccess = onSuccess;
            this.onError = onError;
        }

        @Override
        protected Void doInBackgroundOrThrow(Void... params) throws Exception {
            final BillingAPI billingAPI = BillingApiClient.getClient(this.activity);
            if (billingAPI != null) {
                billingAPI.activateCode(licenseKey);
                // The package refresh comes after activateCode so the local packages include the
                // new key; neither call runs when no client is returned.
                ServicePackagesUpdate.update(this.activity);
            }
            return null;
        }

        @Override
        protected void onError(Exception exception) {

            // -1 marks a failure that was not recognised.
            int errorCode = -1;
            // Only a 406 response body is parsed as JSON with an "err" field; for example,
            // {"err":"already activated"} yields code 1 and its own toast.
            if (exception instanceof HttpException && ((HttpException) exception).getErrorCode() == 406) {
                try {
                    final JSONObject jsonObj = new JSONObject(exception.getMessage());
                    final String jsonError = jsonObj.getString("err");

                    switch (jsonError) {
                        case "invalid activation code":
                            AppboyHelper.SHOP.enterKeyInvalidKey(this.activity, licenseKey);
                            MessageToast.showToastError(this.activity, translate(R.string.error_invalid_license_key));
                            errorCode = ERROR_INVALID_LICENSE_KEY;
                            break;
                        case "already activated":
                            AppboyHelper.SHOP.enterKeyAlreadyActivated(this.activity, licenseKey);
                            MessageToast.showToastError(this.activity, translate(R.string.error_license_key_already_activated));
                            errorCode = ERROR_LICENSE_KEY_ALREADY_ACTIVATED;
                            break;
                    }
                } catch (JSONException e) {
                    // Do nothing.
                }
            }

            // Any other outcome (another status, a body that isn't JSON, or unknown err text) is
            // logged and gets the generic activation-error toast.
            if (errorCode == -1) {
                CrashlyticsUtils.logThrowable(exception);
                MessageToast.showToastError(this.activity, translate(R.string.error_activate_license_key));
            }

            // onError receives the code in every case, -1 included.
            if (this.onError != null) {
                this.onError.call(errorCode);
            }
        }

        @Override
        protected void onSuccess(Void result) {
            AppboyHelper.SHOP.enterKeyOk(this.activity);
            // A successful activation also leaves demo mode with the internal location provider.
            DemoMode.exitDemo(this.activity, LocationProvider.ProviderType.INTERNAL);

            if (this.onSuccess != null) {
                this.onSuccess.call();
            }
        }
    }

    private String translate(int stringRes) {
        return LocalizationUtilKt.translate(getString(stringRes));
    }

    public static ActivateLicenseKeyController forActivity(Activity activity) {
        return new ActivateLicenseKeyController(activity, new ActivityControllerCallback(activity));
    }

    public static ActivateLicenseKeyController forFragment(Fragment fragment) {
        // The fragment's activity is used as the context, so the fragment must be attached when
        // this is called.
        return new ActivateLicenseKeyController(fragment.getActivity(), new FragmentControllerCallback(fragment));
    }
}
