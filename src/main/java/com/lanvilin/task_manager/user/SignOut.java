/*
 * Builds the account sign-out and account-deletion flows: each asks the user to confirm, then runs
 * one background task that ends the session. Sign-out first loads how much data is still waiting
 * to sync and warns about it. Deletion instead requires the user to type a localized confirmation
 * word while online. Both paths share the Google credentials client built in the constructor and
 * the nested task, whose boolean argument chooses between deleting the saved credential and only
 * turning off auto sign-in.
 */
package com.lanvilin.task_manager.user;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkManager;

import com.alvorix.lanvilin.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.dialogs.EditTextDialogFragment;
import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.loader.SyncStoreSizeLoader;
import com.alvorix.lanvilin.utils.StringResourceConverter;

public class SignOut {
    /**
     * Held for the whole object's life; every dialog, loader and the background task use it.
     */
    private Activity activity;
    private GoogleApiClient credentialsClient;

    public SignOut(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        // enableAutoManage ties connect and disconnect to the activity's lifecycle, so the client
        // is usually connected by the time a dialog button is pressed; connection failures reach
        // the empty callback and are ignored.
        credentialsClient = new GoogleApiClient.Builder(fragmentActivity)
                .enableAutoManage(fragmentActivity, connectionResult -> {
                })
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    public void startSignOut() {
        // restartLoader with id 100 throws away any earlier result for that id, so the unsynced
        // size is counted again on every call instead of being reused.
        activity.getLoaderManager().
                restartLoader(100, null, new LoaderManager.LoaderCallbacks<Long>() {

                    @Override
                    public Loader<Long> onCreateLoader(int id, Bundle args) {
                        return new SyncStoreSizeLoader(activity);
                    }

                    @Override
                    public void onLoadFinished(Loader<Long> loader, Long unUploadedSize) {
                        AppboyHelper.logCustomEventsWithFirebase(activity, "Sign out");

                        // The message depends on the loaded count: zero picks the plain message,
                        // and any other value is formatted into the "has data" text, so the user
                        // sees how much would be lost.
                        new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_RedTitle)
                                .setTitle(LocalizationUtilKt.translate(activity.getString(R.string.common_warning)))
                                .setMessage(Html.fromHtml(unUploadedSize == 0
                                        ? LocalizationUtilKt.translate(activity.getResources()
                                                .getString(R.string.account_signout_msg_no_data))
                                        : String.format(LocalizationUtilKt.translate(activity.getResources().getString(R.string.account_signout_msg_has_data)), unUploadedSize)))
                                .setPositiveButton(LocalizationUtilKt.translate(activity.getString(R.string.common_ok)), (dialogInterface, which) -> new SignOutAsync().execute(false))
                                .setNegativeButton(LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)), null)
                                .show();
                    }

                    @Override
                    public void onLoaderReset(Loader<Long> loader) {
                    }
                });
    }

    public void deleteAccount() {
        StringResourceConverter.LocalizeGetEntryName localizeGetEntryName =
                new StringResourceConverter.LocalizeGetEntryName();
        // The same localized word is shown in the hint and checked by the validator, so what the
        // user is asked to type always matches the check.
        String deleteWord = localizeGetEntryName.convertStringResource(activity, R.string.common_delete);
        EditTextDialogFragment dialog = new EditTextDialogFragment.Builder()
                .setTitle(localizeGetEntryName.convertStringResource(activity, R.string.menu_profile_delete_account))
                .setHint(Html.fromHtml(String.format(localizeGetEntryName.convertStringResource(activity, R.string.sign_out_delete_account_message),
                        deleteWord)))
                .setPositiveButton(localizeGetEntryName.convertStringResource(activity, R.string.menu_profile_delete_account))
                .create();
        dialog.setValidator((dialog1, text) -> {
            // The check trims the input but is case-sensitive: if the word is "Delete", " Delete "
            // passes and "delete" fails.
            if (!deleteWord.equals(text.toString().trim())) {
                MessageToast.showToastWarning(activity,
                        Html.fromHtml(String.format(localizeGetEntryName.convertStringResource(activity, R.string.sign_out_delete_account_hint),
                                deleteWord)).toString(), Toast.LENGTH_SHORT);
                return false;
            }
            // Runs only after the word matches, so a wrong word never triggers the network
            // warning; returning false keeps the dialog open.
            if (!NetworkHelper.isNetworkConnected(activity)) {
                MessageToast.showToastError(activity,
                        new StringResourceConverter.LocalizeGetString().convertStringResource(activity, R.string.no_internet_connection));
                return false;
            }
            return true;
        });
        // The saver runs only after the validator accepts, so the task is started with true only
        // for a matched word while online.
        dialog.setSaver((dialog1, text) ->
                new SignOutAsync().execute(true));
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Runs on the background thread between a progress dialog and a result toast or app restart;
     * the Boolean parameter selects deletion (true) or plain sign-out.
     */
    private class SignOutAsync extends AsyncTask<Boolean, Void, Boolean> {
        private ProgressDialogFragment progressDialogFragment;

        @Override
        protected void onPreExecute() {
            progressDialogFragment = ProgressDialogFragment.newInstance(R.string.accounts_sign_out);
            progressDialogFragment.show(activity.getFragmentManager(), null);
            // The progress dialog is shown before doInBackground starts, and onPostExecute
            // dismisses it.
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            progressDialogFragment.dismiss();
            if (success) {
                // A true result clears the app's data and restarts it through the application
                // object.
                lanviLinApplication.getInstance().clearDataAndRestartApplication();
            } else {
                MessageToast.showToastError(activity,
                        new StringResourceConverter.LocalizeGetEntryName().convertStringResource(activity, R.string.sign_out_delete_account_error), Toast.LENGTH_LONG);
            }
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                // A call with no argument is treated as a plain sign-out.
                boolean isDeleteAccount = params.length > 0 && params[0];
                // All WorkManager jobs are cancelled before the credential change, so no scheduled
                // work keeps running for the account being signed out.
                WorkManager.getInstance(activity).cancelAllWork();
                // When the client is not connected the credential step is skipped entirely, and
                // the task still finishes and returns true.
                if (credentialsClient != null && credentialsClient.isConnected()) {
                    if (isDeleteAccount) {
                        // await() blocks this background thread until the credential for the
                        // stored email has been deleted.
                        Auth.CredentialsApi.delete(credentialsClient, new Credential.Builder(lanviLinSettings.getEmail()).build()).await();
                    } else {
                        Auth.CredentialsApi.disableAutoSignIn(credentialsClient).await();
                    }
                }
                // Keeps the progress dialog on screen for at least three seconds before the result
                // is handled.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
