/*
 * Base for the app's screens: before the framework's onCreate it applies the app locale and takes
 * a snapshot of the metric converter flag. It then logs a view event and connects two view models,
 * whose live data redirect to authorization, forward document refreshes and switch the sync menu
 * item on or off. Each resume re-checks the sign-in credentials, the locale setting and the
 * converter flag, and recreates the activity when either setting has changed since it was built.
 * Location permission is requested on every start until the static explanation flag is set. The
 * static backStackSize counts instances that are created but not yet destroyed.
 */
package com.alvorix.lanvilin.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.utils.PermissionChecker;
import com.lanvilin.task_manager.GpsGuidanceSplashActivity;
import com.lanvilin.task_manager.authorization.CriticalAuthorizationActivity;
import com.lanvilin.task_manager.user.ShowUpdateSyncDateDialog;
import com.lanvilin.task_manager.user.SignOut;
import com.lanvilin.task_manager.user.SynchronizeDataDialog;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialog;
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutRequest;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.synchronize.document_sync.CriticalErrorListener;
import com.alvorix.lanvilin.synchronize.document_sync.viewmodel.DocumentSyncViewModel;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.Localization;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.Locale;

import kotlin.Pair;

import mobi.lanvilin.sync.document.SyncCase;

public abstract class BaseActivity extends RxAppCompatActivity implements CriticalErrorListener, DocumentLoaderListener,
        ShowUpdateSyncDateDialog, SignOutRequest {

    protected String LOGTAG;
    protected PermissionChecker.GrantedCallback grantedCallback;
    protected PermissionChecker permissionChecker;
    protected SynchronizeStatusViewModel synchronizeStatusViewModel;
    private DocumentSyncViewModel documentSyncViewModel;
    private SignOut signOut;
    /**
     * Value of MetricConverter.changeFlag when this instance was created;
     * updateActivityMetricConverter compares it with the live value.
     */
    private boolean metricConverterChangeFlag = false;
    /**
     * Locale last applied by setActivityLocale; updateActivityLocale compares the current setting
     * against it.
     */
    private Locale activityLocale;

    protected MenuItem menuSync;
    protected MenuItem menuQuickStartMode;
    protected MenuItem menuTaskToDone;
    /**
     * When false, the sync menu item stays hidden whatever the pending count is.
     */
    protected boolean isLoadQueSyncCount = true;

    public static final String ACTIVITY_NAME = "Activity Name";

    /**
     * Static, so it is shared by every instance; once true, checkLocationPermissionsGranted and
     * isLocationPermissionGranted stop requesting permissions automatically.
     */
    protected static boolean shownLocationExplanation;

    /**
     * Global static field that indicates number of launched (but not finished)
     * {@link com.alvorix.lanvilin.core.BaseActivity}'s.
     */
    protected static int backStackSize = 0;
    /**
     * Static, so setIsBeta on one screen changes the title suffix that setTitle(int) adds on every
     * screen.
     */
    public static boolean isBeta = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        synchronizeStatusViewModel = new ViewModelProvider(this).get(SynchronizeStatusViewModel.class);

        // Locale and converter snapshot are taken before super.onCreate, so that onResume compares
        // against the values this instance was actually built with.
        setActivityLocale();
        metricConverterChangeFlag = MetricConverter.changeFlag;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        permissionChecker = new PermissionChecker(this);
        AppboyHelper.logParamEventsWithFirebase(this,
                "Viewed Activity",
                new Pair<>(ACTIVITY_NAME, this.getClass().getSimpleName()),
                new Pair<>("Screen Orientation", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait"));


        documentSyncViewModel = new ViewModelProvider(this).get(DocumentSyncViewModel.class);
        // A true authRequired value goes to onCriticalError, which opens the authorization screen
        // and finishes this one.
        documentSyncViewModel.getAuthRequired().observe(this, authRequired -> {
            if (authRequired) {
                onCriticalError();
            }
        });

        // Only results whose second value is true are forwarded, so onDocumentsUpdate is reached
        // from here only with isNeedToDraw true.
        documentSyncViewModel.getSyncFromServerResult().observe(this, res -> {
            if (res.getSecond()) {
                onDocumentsUpdate(res.getFirst(), res.getSecond());
            }
        });

        // Paired with the decrement in onDestroy.
        backStackSize++;



        // The item is shown only if the menu exists, counting is enabled, the TRACK_LEARN_SHOW
        // preference is false (it defaults to true) and the count is non-zero. For example, count
        // 3 with the preference false shows it, and count 0 hides it.
        synchronizeStatusViewModel.getDocumentCountViewModel().observe(this, countSyncLD ->
        {
            if (menuSync != null) {
                boolean isLearnShow = lanviLinSettings.getPref("TRACK_LEARN_SHOW", true);
                if (isLoadQueSyncCount && !isLearnShow) {
                    menuSync.setVisible(!(countSyncLD == 0));
                } else {
                    menuSync.setVisible(false);
                }
            }

        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Translates whatever items subclasses have already inflated; returning true lets the menu
        // display.
        ActivityUtils.translateMenu(menu);
        return true;
    }

    public View getView() {
        return getWindow().getDecorView().getRootView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a denied permission is requested again until the explanation
        // dialog has been shown once.
        checkLocationPermissionsGranted();
    }

    public void checkLocationPermissionsGranted() {
        if (!shownLocationExplanation) {
            permissionChecker.requestAllLocationsPermissions();
        }
    }

    /**
     * Returns the grant state as it is at call time; a permission request started here does not
     * change the value returned.
     */
    public boolean isLocationPermissionGranted() {
        boolean locationGranted = permissionChecker.isLocationPermissionGranted();
        if (!shownLocationExplanation && !locationGranted) {
            permissionChecker.requestAllLocationsPermissions();
        }
        return locationGranted;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no refresh token the activity finishes and the splash screen opens with CLEAR_TOP;
        // the steps below still run on this finishing instance.
        if (OAuthHelper.getInstance(this).getCredentials().getRefreshToken() == null) {
            finish();
            Intent intent = new Intent(this, GpsGuidanceSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Must come before setActivityLocale, which overwrites activityLocale with the current
        // setting; in the reverse order the two locales would always match and no recreate would
        // happen.
        updateActivityLocale();
        setActivityLocale();
        updateActivityMetricConverter();
        // Rebuilds the options menu so that translations and sync visibility are refreshed on
        // every resume.
        invalidateOptionsMenu();
    }

    private void updateActivityMetricConverter() {
        if (MetricConverter.changeFlag != metricConverterChangeFlag) {
            final BaseActivity ba = this;
            // Recreate is posted so it runs after the current lifecycle callback returns; the new
            // instance takes the new flag value in its own onCreate.
            new Handler().post(() -> {
                ba.recreate();
            });
        }
    }

    protected void setActivityLocale() {
        activityLocale = Localization.getLocale(lanviLinSettings.getAppLocalization());
        Configuration configuration = getResources().getConfiguration();
        // Changes the process-wide default Locale as well as this activity's resource
        // configuration.
        Locale.setDefault(activityLocale);
        configuration.setLocale(activityLocale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    protected void updateActivityLocale() {

        Locale currentLocale = Localization.getLocale(lanviLinSettings.getAppLocalization());
        if (!currentLocale.equals(activityLocale)) {
            final BaseActivity ba = this;
            new Handler().post(() -> {
                ba.recreate();
            });
        }
    }

    /**
     * Change title in {@link BaseActivity#isBeta} case
     */
    @Override
    public void setTitle(int resId) {
        // The Beta suffix is optional, but the legacy string is always appended, so "Tasks"
        // becomes "Tasks (Beta) (<legacy>)" when isBeta is set.
        String title = getString(resId);
        if (isBeta) {
            title += " (Beta)";
        }
        super.setTitle(title + " (" + getString(R.string.legacy) + ")");
    }

    /**
     * Writes the static field, so the change applies to every BaseActivity.
     */
    public void setIsBeta(boolean isBeta) {
        this.isBeta = isBeta;

        if (isBeta) {
            // Passing a string calls the CharSequence overload, so no legacy suffix is added here,
            // and " (Beta)" is appended even if the title already has it.
            setTitle(getTitle() + " (Beta)");
        } else {
            String title = getTitle().toString();
            // Cuts the title at the first "(": "Tasks (Beta) (X)" becomes "Tasks " with a trailing
            // space; a title without "(" is left unchanged.
            int parenIndex = title.indexOf("(");
            if (parenIndex >= 0) {
                setTitle(title.substring(0, parenIndex));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * return translated string from id
     */
    public String translate(int id) {
        return getString(id);
    }

    /**
     * Resolves the theme's actionBarSize to pixels and returns 0 when the theme does not define
     * it.
     */
    public static int getActionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public int getActionBarHeight() {
        return getActionBarHeight(this);
    }

    public boolean isLandscape() {
        return ActivityUtils.isLandscape(this);
    }

    /**
     * The URL first goes through LocalizationUtilKt.translate, then opens in an external viewer
     * through ACTION_VIEW.
     */
    public void openLocalizedUrl(String url) {
        String localizedUrl = LocalizationUtilKt.translate(url);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(localizedUrl)));
    }

    @Override
    public void onCriticalError() {
        Intent startAuthorizationIntent = new Intent(this, CriticalAuthorizationActivity.class);
        startActivity(startAuthorizationIntent);
        finish();
    }

    @Override
    public void onDocumentsUpdate(SyncCase syncCase, boolean isNeedToDraw) {

    }

    protected void onCancelDocumentsUpdate(SyncCase syncCase) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 3 is the location request; only the first result is checked, and a denial
        // shows the explanation dialog and logs an analytics event.
        switch (requestCode) {
            case 3: // location permissions request
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                    showLocationExplainDialog();
                    AppboyHelper.PERMISSION.deniedLocation(this);
                }
                break;
        }
    }

    private void showLocationExplainDialog() {
        // Shown at most once per process, and only when the system reports that a rationale should
        // be shown; its OK button requests the permissions again.
        if (!shownLocationExplanation && ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
        )) {
            AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(true)
                    .setTitle(LocalizationUtilKt.translate(getString(R.string.location_permissions_dialog_title)))
                    .setNeutralButton(
                            getString(R.string.common_ok),
                            (d, which) -> permissionChecker.requestAllLocationsPermissions()
                    )
                    .setMessage(LocalizationUtilKt.translate(getString(R.string.location_permissions_dialog_message)))
                    .create();
            dialog.show();
            // Setting the flag also stops the automatic requests in onStart and
            // isLocationPermissionGranted.
            shownLocationExplanation = true;
        }
    }

    @Override
    public void onUserAccept(String url) {

    }

    @Override
    public void onUserDecline() {

    }

    /**
     * The result comes back asynchronously through the getSyncFromServerResult observer registered
     * in onCreate.
     */
    public void loadDocuments(SyncCase syncCase) {
        documentSyncViewModel.syncDataFromServer(this, syncCase);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backStackSize--;
    }

    protected boolean showSyncDataDialog() {
        // Passes the latest pending-document count held by the view model; returns true so callers
        // can use it as a menu-handled result.
        SynchronizeDataDialog dialog = SynchronizeDataDialog.Companion.newInstance(synchronizeStatusViewModel.getDocumentCountViewModel().getValue());
        dialog.show(getSupportFragmentManager(), "SyncDataDialog");
        return true;
    }

    @Override
    public void showUpdateSyncDateDialog(int filesToSync) {

        SignOutDialog.Companion.show(filesToSync, getSupportFragmentManager());
    }

    @Override
    public void signOutRequested() {
        // The SignOut helper is created on the first request and reused for later ones.
        if (signOut == null) {
            signOut = new SignOut(this);
            signOut.startSignOut();
        } else {
            signOut.startSignOut();
        }
    }
}
