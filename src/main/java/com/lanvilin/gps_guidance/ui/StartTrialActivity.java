/*
 * Screen for starting a trial of a service package; the package code must come in as an intent
 * extra. onCreate fixes the orientation, reads the package row by code to build the title and the
 * trial-days subtitle, and inflates the form. It then shows both GPS source rows as checked and
 * read-only, and hands the form fields to a TrialFormController. The controller also gets the
 * saved-state bundle in onCreate and writes into the outgoing bundle in onSaveInstanceState.
 */
package com.lanvilin.gps_guidance.ui;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.alvorix.lanvilin.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.controller.TrialFormController;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class StartTrialActivity extends BaseToolBarActivity {

    /**
     * Intent extra key for the service package code; onCreate throws if it is missing.
     */
    public static final String EXTRA_SERVICE_PACKAGE_CODE = "service_package_code";
    private TrialFormController trialFormController;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Phones are locked to portrait; other devices follow the user's setting. The choice is
        // applied before super.onCreate.
        int requestedOrientation;
        if (lanviLinApplication.isPhone) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        setRequestedOrientation(requestedOrientation);

        super.onCreate(savedInstanceState);


        String servicePackageCode;
        // The assignment inside the condition reads the code only when extras exist. A null bundle
        // or an absent key both end in the exception below.
        if (getIntent().getExtras() == null ||
                (servicePackageCode = getIntent().getExtras().getString(EXTRA_SERVICE_PACKAGE_CODE)) == null) {

            throw new RuntimeException("You must supply EXTRA_SERVICE_PACKAGE_CODE via Intent");
        }

        //init header
        Cursor query = SimpleDBHelper.query(getContentResolver(), TABLES.SERVICE_PACKAGES, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE, servicePackageCode);
        ServicePackageEntity servicePackage = SimpleDBHelper.getEntity(query, ServicePackageEntity.ENTITY_CREATOR);

        setTitle(LocalizationUtilKt.translate(servicePackageCode));
        // The package's trial day count fills the format string and also picks the plural form of
        // R.plurals.days, which is translated in turn; with 14 trial days, both the number and the
        // word come from the value 14.
        getSupportActionBar().setSubtitle(String.format(translate(R.string.start_trial_subtitle), servicePackage.getTrialDays(), LocalizationUtilKt.translate(getResources().getQuantityString(R.plurals.days, servicePackage.getTrialDays()))));

        //init layout
        setContentView(getLayoutInflater().inflate(R.layout.activity_start_trial, taskContainer, false));

        initGpsSourceView(findViewById(R.id.gps_source_internal), R.drawable.gps_source_internal, R.string.gps_source_internal_gps);
        initGpsSourceView(findViewById(R.id.gps_source_external), R.drawable.gps_source_external, R.string.gps_source_external_gps);

        hideFloatingActions();
        EditText etName = (EditText) findViewById(R.id.et_name);
        EditText etPhone = (EditText) findViewById(R.id.et_phone);
        TextInputLayout tiPhone = (TextInputLayout) findViewById(R.id.ti_phone);
        Button tvStartTrial = (Button) findViewById(R.id.btn_start_trial);
        EditText etValidateCode = (EditText) findViewById(R.id.et_validate_code);
        TextView tvSentNewCode = (TextView) findViewById(R.id.tv_sent_new_code);

        //init trial form controller
        trialFormController = TrialFormController.forActivity(this);
        trialFormController.setServicePackageCode(servicePackageCode);
        // The saved bundle is passed along so the controller can restore what the user had entered
        // before recreation.
        trialFormController.initView(savedInstanceState, etName, etPhone, tiPhone, tvStartTrial, etValidateCode, tvSentNewCode);
    }

    /**
     * Sets a GPS source row to display only: the icon is checked but not clickable, and the title
     * is checked. The child views are found by the ids icon and title from butterknife.R.
     */
    protected void initGpsSourceView(View gpsSourceView, @DrawableRes int iconRes, int titleRes) {
        ToggleImageButton icon = (ToggleImageButton) gpsSourceView.findViewById(butterknife.R.id.icon);
        icon.setClickable(false);
        icon.setChecked(true);
        icon.setImageResource(iconRes);

        CheckedTextView title = (CheckedTextView) gpsSourceView.findViewById(butterknife.R.id.title);
        title.setChecked(true);
        title.setText(translate(titleRes));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The controller writes its form state into the bundle before the superclass saves the
        // rest.
        trialFormController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
