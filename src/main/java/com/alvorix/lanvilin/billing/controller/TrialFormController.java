/*
 * Drives a trial sign-up form: it binds name, phone and code fields, keeps the start button and
 * resend link enabled only while the inputs validate, and prefills the phone prefix and hint from
 * a region code. The region comes from the stored user, then the stored phone number, then a rough
 * location fix that a geocoder loader turns into addresses. startTrial runs in two passes gated by
 * isAlreadyValidate: the first switches the form to code entry, the second saves name and phone,
 * queues the profile change for sync and runs the activation task. initView must run before any
 * text, location or start method, since the view fields stay null until then. The code-entry flag
 * survives recreation through onSaveInstanceState, and onDestroy releases a pending connectivity
 * receiver.
 */
package com.alvorix.lanvilin.billing.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.TrialMsgDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.controller.ActivityControllerCallback;
import com.alvorix.lanvilin.controller.ControllerCallback;
import com.alvorix.lanvilin.controller.FragmentControllerCallback;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.loader.GeocoderLoader;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.trial.ActivateTrialAsyncTask;
import com.alvorix.lanvilin.utils.AsyncTaskResult;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.LocationUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Controller for the trial activation form
 */
public class TrialFormController extends ContextWrapper implements TextWatcher, LocationListener {

    /**
     * Key for the phone string put in the argument bundle built in startTrial.
     */
    private static final String EXTRA_PHONE = "EXTRA_PHONE";
    /**
     * Key for the code in the same bundle: -1 on the first pass, the parsed code on the second.
     */
    private static final String EXTRA_CODE = "EXTRA_CODE";
    /**
     * Saved-state key recording whether the form had already switched to code entry.
     */
    private static final String IS_VALIDATE_SENT = "IS_VALIDATE_SENT";
    /**
     * Fixed id for the geocoder loader; LoaderManager.initLoader reuses an existing loader with
     * the same id instead of calling onCreateLoader again.
     */
    private static final int GEOCODER_LOADER_ID = 101;
    /**
     * Upper-case region codes checked in onSuccess to decide whether to show the sales-manager
     * toast.
     */
    private static final List<String> MANAGED_COUNTRY_CODES = Arrays.asList(
            "DE", "AT", "CH", "HU", "CZ", "LT", "LV"
    );

    /**
     * Supplies the hosting activity, its LoaderManager and the finish action, whether the host is
     * an activity or a fragment.
     */
    private final ControllerCallback callback;
    private EditText etName;
    private EditText etPhone;
    private TextInputLayout tiPhone;
    private Button btnStartTrial;
    private EditText etValidateCode;
    private TextView tvSentNewCode;
    /**
     * Non-null only while a failed geocode waits for connectivity; set back to null when the retry
     * starts.
     */
    private BroadcastReceiver connectivityReceiver;
    /**
     * False until the first startTrial pass switches to code entry; the resend link clears it so
     * the next startTrial takes the first pass again.
     */
    private boolean isAlreadyValidate;
    private PhoneNumberUtil pnUtil;
    /**
     * Hint shown only while the phone field has focus; starts as the fallback format and is
     * replaced by a formatted example mobile number once a region is known.
     */
    private String phoneNumberExample;
    /**
     * Passed to activation, the TRIAL tracking calls and the congratulation dialog; stays null
     * unless setServicePackageCode is called.
     */
    private String servicePackageCode;


    /**
     * The given context becomes the base of this ContextWrapper, so resources, receivers and
     * system services resolve through it.
     */
    public TrialFormController(Context context, ControllerCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Completes initialization of the controller with the form views
     */
    public void initView(Bundle savedInstanceState, EditText etName, EditText etPhone,
                         TextInputLayout tiPhone, Button btnStartTrial,
                         EditText etValidateCode, TextView tvSentNewCode) {

        this.etName = etName;
        this.etPhone = etPhone;
        this.tiPhone = tiPhone;
        this.btnStartTrial = btnStartTrial;
        this.etValidateCode = etValidateCode;
        this.tvSentNewCode = tvSentNewCode;
        // Resend: clearing the flag makes startTrial take its first pass, then the link is greyed
        // and disabled for 10000 ms (10 s) before it turns green and clickable again.
        tvSentNewCode.setOnClickListener(v -> {
            isAlreadyValidate = false;
            startTrial();
            tvSentNewCode.setEnabled(false);
            tvSentNewCode.setText(R.string.sent_new_code);
            tvSentNewCode.setTextColor(getResources().getColor(R.color.tm_grey));

            // A Handler built with no looper posts to the thread that created it, here the one
            // running the click listener.
            new Handler().postDelayed(() -> {
                tvSentNewCode.setTextColor(getResources().getColor(R.color.tm_green));
                tvSentNewCode.setEnabled(true);
            }, 10000);

            btnStartTrial.setVisibility(View.VISIBLE);
        });

        // Both fields are prefilled before this controller is added as a watcher, so the prefill
        // itself does not call validateForm.
        final UserEntity user = UserDBHelper.getCurrentUser(getContentResolver());
        etName.setText(user.getFirstName());
        etPhone.setText(user.getPhoneNumber());
        etName.addTextChangedListener(this);

        // Phone number input and validate
        etPhone.addTextChangedListener(this);
        etPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // show example number from country
        pnUtil = PhoneNumberUtil.getInstance();
        // Placeholder hint until a region is found; findCountryCode may replace it at once or
        // later after a location fix.
        phoneNumberExample = translate(R.string.phone_number_fallback_format);
        findCountryCode(user);
        // Any focus listener already set on the phone field is kept and called first, so the hint
        // toggle adds to it rather than replacing it.
        final View.OnFocusChangeListener textInputListener = etPhone.getOnFocusChangeListener();
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (textInputListener != null) {
                textInputListener.onFocusChange(v, hasFocus);
            }
            etPhone.setHint(hasFocus ? phoneNumberExample : "");
        });

        // validate on load data from db
        validateForm();

        // start trial on DONE key
        TextView.OnEditorActionListener actionDone = (v, actionId, event) ->
                (actionId == EditorInfo.IME_ACTION_DONE) && btnStartTrial.isEnabled() && btnStartTrial.performClick();
        // DONE on either field clicks the start button only when it is enabled; the action counts
        // as handled only when that click ran a listener.
        etPhone.setOnEditorActionListener(actionDone);
        etValidateCode.setOnEditorActionListener(actionDone);

        // Check if validation code was already sent
        if (savedInstanceState != null && savedInstanceState.containsKey(IS_VALIDATE_SENT)) {
            // A restored true flag re-enters code entry directly, without calling startTrial, so
            // no toast is shown again.
            if (savedInstanceState.getBoolean(IS_VALIDATE_SENT)) {
                isAlreadyValidate = true;
                btnStartTrial.setText(R.string.start_trial);
                etValidateCode.setEnabled(true);
                btnStartTrial.setVisibility(View.VISIBLE);
            }
        }
        btnStartTrial.setOnClickListener(v -> startTrial());

    }

    public void setServicePackageCode(String servicePackageCode) {
        this.servicePackageCode = servicePackageCode;
    }

    /**
     * Order of sources: stored country code, then the region of the stored phone number, then a
     * location lookup that answers asynchronously.
     */
    private void findCountryCode(UserEntity user) {
        if (TextUtils.isEmpty(user.getCountryCode())) {
            String countryCode = getRegionCodeForNumber(user.getPhoneNumber());

            if (TextUtils.isEmpty(countryCode)) {
                findCountryCodeFromLocation();
            } else {
                onCountryCodeFound(countryCode);
            }
        } else {
            onCountryCodeFound(user.getCountryCode());
        }
    }

    private void findCountryCodeFromLocation() {
        // This controller is both the context and the LocationListener, so the lookup continues in
        // onLocationChanged.
        LocationUtils.getRoughLocation(this, this);
    }

    /**
     * With a null default region, parse succeeds only for numbers written with a leading + and
     * country code; a NumberParseException is swallowed and null returned.
     */
    private String getRegionCodeForNumber(String number) {
        try {
            return pnUtil.getRegionCodeForNumber(pnUtil.parse(number, null));
        } catch (NumberParseException e) {
            //silent
        }
        return null;
    }

    /**
     * Sets the example number for the country and prefills the country prefix if the phone input is empty
     *
     * @param countryCode region code, for example "US", "UK".
     */
    private void onCountryCodeFound(String countryCode) {
        // A region code with no example number leaves both the field and the hint unchanged.
        Phonenumber.PhoneNumber phoneNumber = pnUtil.getExampleNumberForType(countryCode,
                PhoneNumberUtil.PhoneNumberType.MOBILE);
        if (phoneNumber != null) {
            // The prefix is written only when the field fails EfTextUtils.isValidInput, e.g.
            // region "DE" gives "+49"; this watcher is detached meanwhile so the bare prefix does
            // not run validateForm, and the error is cleared.
            if (!EfTextUtils.isValidInput(etPhone)) {
                etPhone.removeTextChangedListener(this);
                etPhone.setText("+" + phoneNumber.getCountryCode());
                etPhone.addTextChangedListener(this);
                tiPhone.setErrorEnabled(false);
            }
            // The hint uses INTERNATIONAL formatting; it appears now if the field already has
            // focus, otherwise on the next focus.
            phoneNumberExample = pnUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            if (etPhone.hasFocus()) {
                etPhone.setHint(phoneNumberExample);
            }
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // A later location update while this loader exists keeps the existing loader and its first
        // coordinates, since onCreateLoader is not called again.
        callback.getLoaderManager().initLoader(
                GEOCODER_LOADER_ID,
                null,
                new LoaderManager.LoaderCallbacks<AsyncTaskResult<List<Address>>>() {
                    @Override
                    public Loader<AsyncTaskResult<List<Address>>> onCreateLoader(int id, Bundle args) {
                        return new GeocoderLoader(
                                TrialFormController.this,
                                location.getLatitude(),
                                location.getLongitude()
                        );
                    }

                    @Override
                    public void onLoadFinished(Loader<AsyncTaskResult<List<Address>>> loader, AsyncTaskResult<List<Address>> data) {
                        // An IOException is treated as a connectivity failure: a receiver waits
                        // for a connectivity broadcast that reports a connection, then unregisters
                        // itself and forces the same loader to run again; other exceptions are
                        // only logged.
                        if (data.exception != null) {
                            // report exception if it is not connectivity issue.
                            if (data.exception instanceof IOException) {
                                // retry load only after connectivity will be established
                                connectivityReceiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        if (NetworkHelper.isNetworkConnected(context)) {
                                            unregisterReceiver(connectivityReceiver);
                                            connectivityReceiver = null;
                                            loader.forceLoad();
                                        }
                                    }
                                };
                                registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

                            } else {
                                CrashlyticsUtils.logThrowable(data.exception);
                            }
                        } else {
                            String countryCode;
                            // Only the first address counts; a null or empty list, or a null
                            // country code, leaves the form as it is.
                            if ((data.result == null) || (data.result.size() == 0)) {
                                countryCode = null;
                            } else {
                                countryCode = data.result.get(0).getCountryCode();
                            }
                            if (countryCode != null) {
                                TrialFormController.this.onCountryCodeFound(countryCode);
                            }
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<AsyncTaskResult<List<Address>>> loader) {
                    }
                });
    }

    /**
     * Provider status changes are ignored; only onLocationChanged drives the region lookup.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for both name and phone edits, so the button state follows each change.
        validateForm();
    }

    /**
     * Without network only the activation error with reason "no_internet_connection" is recorded
     * and a toast shown; form state is untouched.
     */
    public void startTrial() {
        if (NetworkHelper.isNetworkConnected(this)) {
            AppboyHelper.TRIAL.activate(this, servicePackageCode);

            final UserEntity user = UserDBHelper.getCurrentUser(getContentResolver());
            // A user whose URI is empty stops here with a dialog whose button starts the feedback
            // flow.
            if (user.getUri().equals("")) {//validate user profile
                new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog_GreenTitle)
                        .setTitle(translate(R.string.common_error))
                        .setIcon(R.drawable.ic_info_outline)
                        .setMessage("Profile critical error. Send request to support.")
                        .setPositiveButton(translate(R.string.got_it), (dialog, which) -> new FeedbackMaker(this).makeFeedback())
                        .show();
                return;
            }
            try {
                final Bundle loaderArgs = new Bundle();
                // Two-step flow. The first call only switches the form to code entry and returns.
                // The next call, with the flag set, saves the profile and asks the billing server for the trial.
                if (!isAlreadyValidate) {
                    MessageToast.showToastInfo(this, getString(R.string.wait_for_sms), Toast.LENGTH_LONG);
                    isAlreadyValidate = true;
                    btnStartTrial.setText(R.string.start_trial);
                    etValidateCode.setEnabled(true);
                    loaderArgs.putString(EXTRA_PHONE, etPhone.getText().toString());
                    loaderArgs.putInt(EXTRA_CODE, -1);
                    tvSentNewCode.setTextColor(getResources().getColor(R.color.tm_green));
                    tvSentNewCode.setEnabled(true);
                    return;
                }
                // The modification is ended and offered to DocumentSync only when a code was
                // typed; with an empty code an error toast is shown and neither the sync nor the
                // database update happens, though name and phone were already set on the in-memory
                // user.
                DocumentChange documentChange = DocumentChange.startModification(user);
                user.setFirstName(etName.getText().toString());
                user.setPhoneNumber(etPhone.getText().toString());
                if (!etValidateCode.getText().toString().isEmpty()) {
                    documentChange.endModification(user);
                    DocumentSync.INSTANCE.offer(documentChange);
                } else {
                    MessageToast.showToastError(this, getString(R.string.validate_code_is_empty_err));
                    return;
                }
                // The local database write follows the sync offer.
                UserDBHelper.updateUser(getContentResolver(), user);
                loaderArgs.putString(EXTRA_PHONE, "");
                // Integer.valueOf throws NumberFormatException for non-digit text or values beyond
                // int range; only DocumentProccessException is caught here.
                loaderArgs.putInt(EXTRA_CODE, Integer.valueOf(etValidateCode.getText().toString()));
                // The region code comes from the phone as typed; without a + prefix it is null,
                // which skips the managed-country toast.
                new LocalActivateTrialAsyncTask(callback.getActivity(), R.string.wait, servicePackageCode,
                        getRegionCodeForNumber(etPhone.getText().toString())).execute();

            } catch (DocumentProccessException e) {
                CrashlyticsUtils.logThrowable(e);
            }
        } else {
            AppboyHelper.TRIAL.activateError(this, servicePackageCode, "no_internet_connection");
            MessageToast.showToastInfo(this, translate(R.string.activate_code_no_internet), Toast.LENGTH_LONG);
        }
    }

    /**
     * Validity is recomputed from scratch on each call: both fields must pass EfTextUtils, and a
     * non-empty phone must also parse and be IS_POSSIBLE; the result sets the button and the
     * resend link together.
     */
    private void validateForm() {
        boolean valid = EfTextUtils.isValidInput(etName) && EfTextUtils.isValidInput(etPhone);
        // check phone number
        if (TextUtils.isEmpty(etPhone.getText())) {
            // An empty phone shows no error; validity then rests on EfTextUtils alone.
            tiPhone.setErrorEnabled(false);
        } else {
            // validate phone number
            try {
                Phonenumber.PhoneNumber pn = pnUtil.parse(etPhone.getText().toString(), null);
                // Only country code and length are checked here, not whether the number is
                // actually assigned.
                PhoneNumberUtil.ValidationResult validationResult = pnUtil.isPossibleNumberWithReason(pn);
                if (validationResult == PhoneNumberUtil.ValidationResult.IS_POSSIBLE) {
                    tiPhone.setErrorEnabled(false);
                } else {
                    valid = false;
                    tiPhone.setErrorEnabled(true);
                    // Reasons without a case here still mark the form invalid but set no new error
                    // text.
                    switch (validationResult) {
                        case INVALID_COUNTRY_CODE:
                            tiPhone.setError(translate(R.string.phone_validation_invalid_country));
                            break;
                        case TOO_SHORT:
                            tiPhone.setError(translate(R.string.phone_validation_number_too_short));
                            break;
                        case TOO_LONG:
                            tiPhone.setError(translate(R.string.phone_validation_number_too_long));
                            break;
                    }
                }
            } catch (NumberParseException e) {
                valid = false;
                tiPhone.setErrorEnabled(true);
                tiPhone.setError(translate(R.string.phone_validation_invalid_number));
            }
        }
        btnStartTrial.setEnabled(valid);
        tvSentNewCode.setEnabled(valid);
        // The link colour follows validity: green when the form is valid, grey otherwise.
        tvSentNewCode.setTextColor(getResources().getColor(valid ? R.color.tm_green : R.color.tm_grey));
    }


    /**
     * Sets the activity result before the callback finishes the host.
     */
    public void finish(int resultCode, Intent data) {
        callback.getActivity().setResult(resultCode, data);
        callback.finish();
    }

    /**
     * The cancel path records cancelActivation before finishing, unlike the result variant.
     */
    public void finish() {
        AppboyHelper.TRIAL.cancelActivation(this, servicePackageCode);
        callback.finish();
    }

    /**
     * Only the connectivity receiver is released, and it exists only while a geocode retry is
     * pending.
     */
    protected void onDestroy() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Lets initView restore the code-entry state after recreation.
        outState.putBoolean(IS_VALIDATE_SENT, isAlreadyValidate);
    }

    private String translate(int resId) {
        // Looks up the resource string, then passes it through LocalizationUtilKt.translate.
        return LocalizationUtilKt.translate(getString(resId));
    }

    /**
     * factory method to create controller
     */
    public static TrialFormController forActivity(Activity activity) {
        // The activity is both the context and the host behind the callback.
        return new TrialFormController(activity, new ActivityControllerCallback(activity));
    }

    public static TrialFormController forFragment(Fragment fragment) {
        // The fragment's activity becomes the context, so the fragment must be attached when this
        // is called.
        return new TrialFormController(fragment.getActivity(), new FragmentControllerCallback(fragment));
    }


    /**
     * Activation task that adds the success UI: a keyboard toggle, an optional sales-manager toast
     * and a non-cancelable congratulation dialog.
     */
    private class LocalActivateTrialAsyncTask extends ActivateTrialAsyncTask {

        private String regionCode;

        public LocalActivateTrialAsyncTask(Activity activity, int messageResId, String servicePackageCode, String regionCode) {
            super(activity, messageResId, servicePackageCode);
            this.regionCode = regionCode;
        }

        @Override
        protected void onSuccess(Void aVoid) {
            // The base success handling runs before the extra UI.
            super.onSuccess(aVoid);
            // toggle soft keyboard
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the soft keyboard's visibility rather than only hiding it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            // show toast if country is in managed group
            if (!TextUtils.isEmpty(regionCode) && MANAGED_COUNTRY_CODES.contains(regionCode)) {
                MessageToast.showToastInfo(activity, TrialFormController.this.translate(R.string.start_trial_sales_manager_contact));
            }
            // show congratulation dialog
            TrialMsgDialogFragment trialMsgDialogFragment = TrialMsgDialogFragment.newInstance(TrialFormController.this.servicePackageCode);
            // Non-cancelable, so back presses and outside touches do not dismiss it.
            trialMsgDialogFragment.setCancelable(false);
            trialMsgDialogFragment.show(activity.getFragmentManager(), null);
        }

    }

}
