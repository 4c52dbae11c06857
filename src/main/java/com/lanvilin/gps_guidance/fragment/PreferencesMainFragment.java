/*
 * Builds a debug settings screen from an XML resource: it fills the service-package and feature
 * multi-select lists, ties a GPS source list to a title summary and to a group whose offered
 * preferences depend on the chosen source, and opens a file chooser from the GPX load entry. Later
 * edits to certain keys are forwarded in onSharedPreferenceChanged either to the billing managers
 * or into device settings on the user entity.
 */
package com.lanvilin.gps_guidance.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.widget.BaseAdapter;

import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.preference.DynamicalPreferenceGroup;
import com.lanvilin.gps_guidance.ui.settings.PreferencesMainFragmentBase;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActiveFeaturesManager;
import com.alvorix.lanvilin.billing.ServicePackageManager;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.enums.LanvilinFunction;
import com.alvorix.lanvilin.location.DemoSensorLocationProvider;
import com.alvorix.lanvilin.location.LocationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class PreferencesMainFragment extends PreferencesMainFragmentBase {

    /**
     * Request code sent with the file chooser so its result can be told apart from other activity
     * results.
     */
    private static final int REQUEST_CHOOSE_FILE = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.debug_prefs);
        MultiSelectListPreference servicePackagesPref = (MultiSelectListPreference) findPreference("service_packages");
        // The same array serves as labels and stored values, so the saved strings are exactly
        // these names.
        String[] values = new String[]{"AUTO", "FROM_JSON", "PURCHASED", "TRIAL_INACTIVE", "TRIAL_ACTIVE", "TRIAL_EXPIRED"};
        servicePackagesPref.setEntries(values);
        servicePackagesPref.setEntryValues(values);

        MultiSelectListPreference activeFeaturesPref = (MultiSelectListPreference) findPreference("active_features");
        // One slot beyond the enum count holds the leading AUTO entry; for example, five functions
        // give six entries, with AUTO at index 0 and the names at 1 to 5.
        values = new String[LanvilinFunction.values().length + 1];
        int i = 0;
        values[i++] = "AUTO";
        for (LanvilinFunction func : LanvilinFunction.values()) {
            values[i++] = func.name();
        }
        activeFeaturesPref.setEntries(values);
        activeFeaturesPref.setEntryValues(values);

        final Preference gpsSourceTitle = findPreference("gps_source_title");
        final ListPreference gpsSource = (ListPreference) findPreference("gps_source");
        // Mirrors a chosen provider into the list value and the title summary, then refreshes the
        // root adapter so the title already on screen redraws; recorderType is not used.
        GpsSourceDialogFragment.OnGpsSourceSelectedListener gpsSourceSelectedListener = (recorderType, providerType) -> {
            gpsSource.setValue(providerType.name());
            gpsSourceTitle.setSummary(gpsSource.getEntries()[gpsSource.findIndexOfValue(providerType.name())]);
            ((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
        };

        // gps source on click listener ("load gpx file")
        final Preference gpsLoadGPXPref = findPreference("gps_load_gpx");
        gpsLoadGPXPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent chooseFile;
                Intent intent;
                // Any MIME type with CATEGORY_OPENABLE asks for content that can be opened as a
                // stream, and the chooser wraps it under a translated title.
                chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType("*/*");
                chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                intent = Intent.createChooser(chooseFile, LocalizationUtilKt.translate(getString(R.string.pref_gps_gpx_choose)));
                try {
                    // If no app can handle the intent, an error toast is shown instead; the click
                    // counts as handled either way.
                    startActivityForResult(intent, REQUEST_CHOOSE_FILE);
                } catch (ActivityNotFoundException e) {
                    MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.pref_gps_gpx_no_chooser)));
                }
                return true;
            }
        });
        // show the selected gps source and keep it updated on change
        gpsSourceTitle.setSummary(gpsSource.getEntry());
        gpsSource.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new value is not stored yet when this runs, so the summary is looked up from
                // newValue rather than getEntry().
                gpsSourceTitle.setSummary(gpsSource.getEntries()[gpsSource.findIndexOfValue((String) newValue)]);
                ((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
                // Null is passed as the recorder type because the listener reads only the
                // provider.
                gpsSourceSelectedListener.onGpsSourceSelected(null, LocationProvider.ProviderType.safeValueOf((String) newValue));
                // Returning true lets the list store newValue; false would reject the change.
                return true;
            }
        });
        // dynamical preference titles enable/disable
        DynamicalPreferenceGroup dynamicalPreferences = (DynamicalPreferenceGroup) findPreference("gps_source_dynamical");
        dynamicalPreferences.setPreferenceProvider(new DynamicalPreferenceGroup.PreferenceProvider() {

            @Override
            public List<String> getAvailablePreferences(Preference dependencyPreference) {
                // Returns the keys to offer for the current source: four Bluetooth entries for
                // EXTERNAL_BT, two GPX entries for DEMO_GPX, and none for any other source.
                List<String> result = new ArrayList<>();

                ListPreference gpsSource = (ListPreference) dependencyPreference;
                LocationProvider.ProviderType provider = LocationProvider.ProviderType.safeValueOf(gpsSource.getValue());
                // A null provider would make the switch throw NullPointerException, so the empty
                // list is returned first.
                if (provider == null) {
                    return result;
                }
                switch (provider) {
                    case EXTERNAL_BT:
                        result.add("gps_device");
                        result.add("gps_bt_address");
                        result.add("gps_goto_bt");
                        result.add("gps_device_log");
                        break;
                    case DEMO_GPX:
                        result.add("gps_load_gpx");
                        result.add("gps_gpx_mul");
                        break;
                    default:
                        break;
                }
                return result;
            }
        });
        // drop the last gps source entry if the device has no sensors
        if (!DemoSensorLocationProvider.hasSensors(getActivity())) {

            // Entries and values are cut by the same one element so their indices stay paired; for
            // example, five entries become four and the fifth is lost.
            CharSequence[] _entries = Arrays.copyOf(gpsSource.getEntries(), gpsSource.getEntries().length - 1);
            CharSequence[] _values = Arrays.copyOf(gpsSource.getEntryValues(), gpsSource.getEntryValues().length - 1);
            gpsSource.setEntries(_entries);
            gpsSource.setEntryValues(_values);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // Base handling runs first, and then at most one branch matches the key.
        if ("service_packages".equals(key)) {
            ServicePackageManager.init(getActivity());
        } else if ("active_features".equals(key)) {
            ActiveFeaturesManager.init(getActivity());
        } else if ("gps_device".equals(key)) {
            // The device number is kept as a string and parsed to an Integer; a missing value
            // defaults to 0, and non-numeric text throws NumberFormatException.
            UserEntity.getDeviceSetting(getActivity())
                    .saveUpdatePropertyValue(getActivity(), "GPS device", Integer.valueOf(sharedPreferences.getString(key, "0")));
        } else if ("gps_bt_address".equals(key)) {
            // Unlike gps_device, this key and pref_pass_2_pass_enable are saved under the same
            // name as the preference key.
            UserEntity.getDeviceSetting(getActivity())
                    .saveUpdatePropertyValue(getActivity(), "gps_bt_address", sharedPreferences.getString(key, ""));
        } else if ("pref_pass_2_pass_enable".equals(key)) {
            UserEntity.getDeviceSetting(getActivity())
                    .saveUpdatePropertyValue(getActivity(), "pref_pass_2_pass_enable", sharedPreferences.getBoolean("pref_pass_2_pass_enable", false));
        }
    }
}
