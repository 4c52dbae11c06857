/*
 * Shows a non-cancelable dialog announcing that a trial of a service package has started, with the
 * trial length in its title. The package is looked up by the code passed to newInstance. Continue
 * finishes the hosting activity and opens RecordTrackActivity with the START_GPS_SOURCE extra set
 * to true.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class TrialMsgDialogFragment extends BaseDialogFragment {

    public static final String PACKAGE_ID = "PACKAGE_ID";
    private ServicePackageEntity servicePackage;

    public static TrialMsgDialogFragment newInstance(String packageCode) {
        TrialMsgDialogFragment trialMsgDialogFragment = new TrialMsgDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE_ID, packageCode);
        trialMsgDialogFragment.setArguments(bundle);
        return trialMsgDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String productCode = getArguments().getString(PACKAGE_ID);
        // Looks up the package row by its CODE column. onCreateDialog needs both the arguments
        // from newInstance and a matching row, because the trial days are read straight from the
        // result.
        servicePackage = SimpleDBHelper.getEntity(SimpleDBHelper.query(getActivity().getContentResolver(), TABLES.SERVICE_PACKAGES, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE, productCode), ServicePackageEntity.ENTITY_CREATOR);

        // The trial day count fills the first format argument and the matching plural of days
        // fills the second; for example, 7 selects the plural form for 7. The activation text
        // follows after a space.
        return new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog_GreenTitle)
                .setTitle(String.format(translate(R.string.start_trial_subtitle), servicePackage.getTrialDays(),
                        LocalizationUtilKt.translate(getResources().getQuantityString(R.plurals.days, servicePackage.getTrialDays())))
                        + " " + translate(R.string.has_been_activated ))
                .setMessage(translate(R.string.guidance_trial_activated_content))
                .setPositiveButton(translate(R.string.common_continue), (dialog, which) -> {
                    // finish only schedules the end of the activity, so getActivity still returns
                    // it for building the intent and starting the next screen.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), RecordTrackActivity.class);
                    intent.putExtra("START_GPS_SOURCE", true);
                    startActivity(intent);
                }).setCancelable(false).show();

    }
}
