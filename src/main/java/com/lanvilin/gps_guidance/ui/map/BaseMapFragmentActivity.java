/*
 * Base activity for the map screens: on creation it subscribes to several view models (recording
 * state, new-field events, app and steering-unit update notices, beta flag), then starts the
 * version check, refbook update, implement-type migration, a volume check and NMEA file sync. A
 * recording flag mirrored from the recording view model keeps update dialogs from opening while
 * recording. The app update dialog is held in a field, so at most one is opened, and it is
 * dismissed on pause. The map fragment is found in initControls, and zoomToCamera depends on it.
 * Subclasses provide autoSelectField, which setAutoFieldActive calls with the last known location.
 */
package com.lanvilin.gps_guidance.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.lanvilin.gps_guidance.ui.dialog.safety.SoundBipNotificationItem;
import com.lanvilin.gps_guidance.ui.viewmodel.AppVersionCheckViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.view.custom.track.OnFieldEditListener;
import com.lanvilin.task_manager.machinery.MachineryEditActivity;
import com.lanvilin.update_firmware.ui.SaveReminderForSevenDaysOwner;
import com.lanvilin.update_firmware.ui.UpdateVersionDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.fragments.BaseGoogleMapFragment;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.util.AppUpdateVersionDialog;

import mobi.lanvilin.sync.document.SyncCase;

public abstract class BaseMapFragmentActivity extends BaseSidebarActivity implements OnFieldEditListener,
        SaveReminderForSevenDaysOwner {
    /**
     * Stays null until initControls runs, so getMapFragment and zoomToCamera must cope with null
     * before then.
     */
    private RecordTrackMapFragment mapFragment;
    private View bottombarView;
    private boolean autoFieldActive = false;
    /**
     * Mirrors the recording LiveData. It is false until the first value arrives, and a null value
     * also counts as false.
     */
    private boolean isRecording = false;
    private AppVersionCheckViewModel appVersionCheckViewModel;
    /**
     * Set at most once in this class. While it is non-null, later app update notices and
     * steering-unit update notices are ignored.
     */
    private AppUpdateVersionDialog updateDialog = null;
    /**
     * Compared with raw stream volume indices from AudioManager, not percentages.
     */
    private static final int MIN_SOUND_LEVEL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the version observers, which read isRecording to decide whether to
        // show a dialog.
        observeRecordingState();
        appVersionCheckViewModel = new ViewModelProvider(this).get(AppVersionCheckViewModel.class);

        TrackParamsViewModel trackParamsViewModel = new ViewModelProvider(this).get(TrackParamsViewModel.class);

        // After the field is handled, its params are cleared, so a value the LiveData still holds
        // does not create the same field again when it is delivered a second time.
        trackParamsViewModel.getNewField().observe(this, newFieldEventListener -> {
            FieldEntity.GeometrySource fieldParam = newFieldEventListener.getNewField();
            if (fieldParam != null) {
                onFieldCreate(fieldParam);
                trackParamsViewModel.clearNewParams();
            }
        });

        appVersionCheckViewModel.getNewVersionMsgLiveData().observe(this, updateVersionMessage -> {
            // Opens the dialog only when not recording and when no app update dialog exists yet.
            if (!isRecording && updateDialog == null) {
                updateDialog = AppUpdateVersionDialog.newInstance(
                        updateVersionMessage.getVersionName(),
                        updateVersionMessage.getCurrentVersion(),
                        updateVersionMessage.getApkUrl()
                );
                updateDialog.show(getSupportFragmentManager(), null);
            }
        });

        appVersionCheckViewModel.getVersionEntity().observe(this, powerSteerNewVersion -> {
            // The steering-unit dialog is also skipped when an app update dialog has already been
            // created, even if that dialog was later dismissed.
            if (!isRecording && (updateDialog == null) && ( powerSteerNewVersion != null ) ) {
                UpdateVersionDialog.Companion.showIfNotExists(powerSteerNewVersion, false, getSupportFragmentManager());
            }
        });

        appVersionCheckViewModel.getBetaLiveData().observe(this, beta -> {
            // Calls setIsBeta only when the observed value differs from the inherited isBeta flag,
            // which avoids redundant updates.
            if (isBeta != beta) {
                setIsBeta(beta);
            }
        });

        appVersionCheckViewModel.checkAvailableVersion();
        appVersionCheckViewModel.updateSteerReadyVehicleRefbook();
        appVersionCheckViewModel.migrateImplementTypesTo1081();
        checkSoundVolume();
        appVersionCheckViewModel.syncNmeaFiles();
    }

    private void observeRecordingState() {
        RecordingStateViewModel recordingStateViewModel = new ViewModelProvider(this).get(RecordingStateViewModel.class);
        // A null emission is stored as false, so the flag never unboxes null.
        recordingStateViewModel.isRecordingLiveData().observe(this, recording -> isRecording = recording != null ? recording : false);
    }

    @Override
    @Deprecated
    protected void initControls(Bundle savedInstanceState) {
        // The cast assumes the layout's map fragment is a RecordTrackMapFragment. If the fragment
        // is absent, the field stays null.
        mapFragment = (RecordTrackMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapfragment);

        hideFloatingActions();
        loadDocuments(SyncCase.ALL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appVersionCheckViewModel.checkAsbAgreementApproved();
    }

    protected abstract void autoSelectField(Location location);


    public RecordTrackMapFragment getMapFragment() {
        return mapFragment;
    }

    public void zoomToCamera(CameraPosition cp) {
        // A null camera position is ignored. Only target and zoom are applied, so tilt and bearing
        // are dropped. The animation runs once the map is ready.
        if (cp != null) {
            BaseGoogleMapFragment fragment = getMapFragment();
            if (fragment != null) {
                fragment.getMapAsync(googleMap -> googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        cp.target,
                        cp.zoom)));
            }
        }
    }

    @Override
    protected void showBottomBar() {
        super.showBottomBar();
        // Clears the bar before adding, so repeated calls replace its content instead of stacking
        // copies.
        bottombarView = findViewById(R.id.bottombar);
        if (bottombarView != null) {
            ((LinearLayout)bottombarView).removeAllViews();
            ((LinearLayout)bottombarView).addView(
                    geteFarmerBottomBar(),
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getBottombarView() {
        return bottombarView;
    }

    protected boolean isAutoFieldActive() {
        return autoFieldActive;
    }

    public void setAutoFieldActive(boolean autoFieldActive) {
        this.autoFieldActive = autoFieldActive;
        // Enabling the flag selects a field right away from the last known location, if there is
        // one. Disabling it only clears the flag.
        if (autoFieldActive) {
            Location loc = LocationService.getLastKnownLocation();
            if (loc != null)
                autoSelectField(loc);
        }
    }

    protected void onVehicleCreate(CategoryTypeHelper.CategoryTypeEnum vehicle) {
        Intent intent = new Intent(this, MachineryEditActivity.class);
        // Sends -1 as the vehicle id together with the chosen category. The activity is started
        // with request code 0.
        intent.putExtra("EXTRA_VEHICLE_FO_ID", -1);
        intent.putExtra("CATEGORY_TYPE_VEHICLE", vehicle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps a pending update dialog from staying on screen while the activity is paused.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void saveReminder() {
        // Callback from SaveReminderForSevenDaysOwner. It only delegates to the view model.
        appVersionCheckViewModel.updateEspImuVersion();
    }

    private void checkSoundVolume() {
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volumeLevel = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int notificationVolumeLevel = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // Either stream below 3 triggers the check. For example, music at 5 and notifications at 2
        // qualify. The toast then shows once, and only if at least one bip preference is enabled;
        // break stops after the first enabled one.
        if (volumeLevel < MIN_SOUND_LEVEL || notificationVolumeLevel < MIN_SOUND_LEVEL) {
            for (SoundBipNotificationItem bip : SoundBipNotificationItem.values()) {
                if (lanviLinSettings.getPref(bip.getPrefName(), bip.getDefValue())) {
                    MessageToast.showToastInfo(this, getString(R.string.device_volume_alert), Toast.LENGTH_LONG);
                    break;
                }
            }
        }
    }

}
