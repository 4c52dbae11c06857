/*
 * Lets the user pick a Bluetooth device to act as the GPS receiver, and stores the choice.
 * onCreateDialog builds a device-type spinner, a scan button and a device list. The spinner
 * position picks a filter through createFilter, and updateBTDevices runs discovered and bonded
 * devices through that filter into the list. A broadcast receiver, registered in onResume and
 * removed in onPause, feeds discovery results, adapter state changes and bond changes back into
 * the list. Picking a row saves the device; a bonded device then notifies the listener and
 * dismisses, while an unbonded one starts pairing and is finished when the bond broadcast arrives.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.bt_filter.BtDeviceAllFilter;
import com.lanvilin.gps_guidance.ui.dialog.bt_filter.BtDeviceFilter;
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActiveFeaturesManager;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class GpsSourceBtDeviceDialogFragment extends BaseDialogFragment {

    /**
     * Spinner position that is the only allowed choice when the external Bluetooth provider is not
     * purchased. onCreateDialog forces it, and the spinner listener restores it after a locked
     * option is picked.
     */
    private static final int FIELD_BEE_INDEX = 0;
    /**
     * Can be null on hardware without Bluetooth; isBTOn treats a null adapter as off.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    private Button btnEnableBt;
    private Button btnScan;
    private Spinner spDevice;
    private ProgressBar progress;
    private ArrayAdapter<String> listAdapter;
    /**
     * Devices found by the current scan that were not bonded when found, newest first; each scan
     * start clears it.
     */
    private List<BluetoothDevice> notPairedDevices = new ArrayList<>();
    /**
     * Filtered devices in the same order as the list rows, so a clicked row position indexes this
     * list directly. It is rebuilt together with the row names in updateBTDevices.
     */
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private BtDeviceFilter deviceFilter;
    private SharedPreferences prefs;
    /**
     * Device whose pairing was requested in onBtDeviceSelected; a matching BONDED broadcast
     * completes its selection.
     */
    private BluetoothDevice pendingBtDevice;
    private View containerEnableBt;
    private OnBtDeviceSelectedListener listener;
    /**
     * Receives scan, adapter-state and bond broadcasts while the fragment is resumed and updates
     * the views from them.
     */
    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    progress.setVisibility(View.GONE);
                    btnScan.setEnabled(true);
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Devices without a name or address are skipped: rows show the name and
                    // selection stores the address.
                    if (btDevice.getName() != null && btDevice.getAddress() != null) {
                        // The check is against all found and bonded devices, filtered or not. Newly
                        // found devices go to the front, so the latest finds are listed first.
                        if (!notPairedDevices.contains(btDevice) && !btAdapter.getBondedDevices().contains(btDevice)) {
                            notPairedDevices.add(0, btDevice);
                            updateBTDevices();
                        }
                    }
                    break;
                // The list is refreshed first, so it switches between the enable prompt and the
                // device list. Scanning is re-enabled only once the adapter reports STATE_ON, not
                // while it is still turning on.
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    updateBTDevices();
                    progress.setVisibility(View.GONE);
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    if (state == BluetoothAdapter.STATE_ON) {
                        btnScan.setEnabled(true);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Matched by address, so bond events for other devices are ignored. Only
                    // BONDED completes the selection; a failed bond leaves the dialog open.
                    if (pendingBtDevice != null && pendingBtDevice.getAddress().equals(device.getAddress())) {
                        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        if (bondState == BluetoothDevice.BOND_BONDED) {
                            onBtDeviceSelected(pendingBtDevice);
                        }
                    }
                    break;
            }
        }
    };
    private boolean isPurchased;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken on attach so it exists before onBtDeviceSelected writes to it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getThemedLayoutInflater().inflate(R.layout.gps_source_bt_device_fragment, null);
        containerEnableBt = view.findViewById(R.id.container_enable_bt);
        btnEnableBt = (Button) view.findViewById(R.id.btn_enable_bt);
        spDevice = (Spinner) view.findViewById(R.id.sp_device);
        btnScan = (Button) view.findViewById(R.id.btn_scan);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        ListView listBtDevices = (ListView) view.findViewById(R.id.list_bt_devices);

        // Enabling is asynchronous. The button stays disabled until updateBTDevices sees the
        // adapter off again, and the STATE_CHANGED broadcast hides the progress bar.
        btnEnableBt.setOnClickListener(v -> {
            if (btAdapter == null) return;
            progress.setVisibility(View.VISIBLE);
            btAdapter.enable();
            btnEnableBt.setEnabled(false);
        });

        // The same position indexes gps_device_names, gps_device_filters and gps_device_values, so
        // those resource arrays must stay aligned.
        int gpsDeviceIndex = lanviLinSettings.getGpsDeviceIndex();

        isPurchased = ActiveFeaturesManager
                .canSelectProvider(LocationProvider.ProviderType.EXTERNAL_BT);

        ArrayAdapter<String> spinnerDeviceAdapter;
        if (isPurchased) {
            spinnerDeviceAdapter = new ArrayAdapter<> (
                    getActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.gps_device_names)
            );
        } else {
            // The reduced name array is shown, and the stored index is ignored in favour of the
            // allowed position.
            gpsDeviceIndex = FIELD_BEE_INDEX;
            spinnerDeviceAdapter = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.gps_device_names_not_upgraded)
            );
        }

        spDevice.setAdapter(spinnerDeviceAdapter);
        spDevice.setSelection(gpsDeviceIndex);
        spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A locked option opens the subscription screen and snaps back. The snap-back
                // fires this listener again with FIELD_BEE_INDEX, which then rebuilds the filter
                // and the list.
                if (!isPurchased && position != FIELD_BEE_INDEX) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), NewSubscriptionPackageActivity.class);
                        intent.putExtra("FROM_NAVIGATION", true);
                        getActivity().startActivity(intent);
                        spDevice.setSelection(FIELD_BEE_INDEX);
                    }
                    return;
                }
                // A new filter is applied to the devices already known, without a new scan.
                deviceFilter = createFilter(position);
                updateBTDevices();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Earlier scan results are dropped, but bonded devices stay listed because updateBTDevices
        // reads them from the adapter each time.
        btnScan.setOnClickListener(v -> {
            progress.setVisibility(View.VISIBLE);
            btnScan.setEnabled(false);
            notPairedDevices.clear();
            btAdapter.startDiscovery();
        });
        progress.setVisibility(View.GONE);

        listAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listBtDevices.setEmptyView(view.findViewById(android.R.id.empty));
        listBtDevices.setAdapter(listAdapter);
        // Discovery is cancelled before pairing or saving. The row position maps into the devices
        // field because both lists are built in the same order.
        listBtDevices.setOnItemClickListener((parent, itemView, position, id) -> {
            btAdapter.cancelDiscovery();
            BluetoothDevice btDevice = devices.get(position);
            onBtDeviceSelected(btDevice);
        });

        // The initial filter comes from the stored or forced spinner index. A scan starts at once
        // if Bluetooth is already on.
        deviceFilter = createFilter(gpsDeviceIndex);
        updateBTDevices();
        if (isBTOn()) btnScan.performClick();
        return new AlertDialog.Builder(
                getActivity(),
                lanviLinApplication.isPhone ? R.style.AppTheme_AlertDialog_Wide : R.style.AppTheme_AlertDialog
        )
                .setTitle(translate(R.string.gps_source_bt_device_title))
                .setView(view)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on the application context and only while resumed; broadcasts sent while the
        // fragment is paused are not seen.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        lanviLinApplication.getInstance().registerReceiver(btReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each resume is matched by exactly one
        // unregister.
        lanviLinApplication.getInstance().unregisterReceiver(btReceiver);
    }

    /**
     * TURNING_ON and ON both count as on; only OFF, TURNING_OFF or a missing adapter count as off.
     */
    public boolean isBTOn() {
        int state = btAdapter == null ? BluetoothAdapter.STATE_OFF : btAdapter.getState();
        return !(state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF);
    }

    /**
     * When Bluetooth is on, unbonded finds are put first and bonded devices after them. The filter
     * is then applied, and the kept devices and their names are rebuilt in step. When it is off,
     * the enable prompt is shown and scanning is disabled.
     */
    protected void updateBTDevices() {
        if (isBTOn()) {
            containerEnableBt.setVisibility(View.GONE);
            ArrayList<BluetoothDevice> devices = new ArrayList<>();
            devices.addAll(notPairedDevices);
            devices.addAll(btAdapter.getBondedDevices());
            this.devices.clear();
            List<String> btNames = new ArrayList<>();
            for (BluetoothDevice device : devices) {
                if (deviceFilter.accept(device)) {
                    this.devices.add(device);
                    btNames.add(device.getName());
                }
            }
            listAdapter.clear();
            listAdapter.addAll(btNames);
        } else {
            containerEnableBt.setVisibility(View.VISIBLE);
            btnEnableBt.setEnabled(true);
            btnScan.setEnabled(false);
        }
    }

    public OnBtDeviceSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnBtDeviceSelectedListener listener) {
        this.listener = listener;
    }

    public void onBtDeviceSelected(BluetoothDevice btDevice) {
        String gpsDeviceValue = getActivity().getResources().getStringArray(R.array.gps_device_values)[spDevice.getSelectedItemPosition()];
        prefs.edit()
                .putString("gps_device", gpsDeviceValue)
                .putString("gps_bt_address", btDevice.getAddress())
                .putString("gps_bt_name", btDevice.getName())
                .apply();

        UserEntity.getDeviceSetting(getActivity()).saveUpdatePropertyValue(getActivity(), "GPS device", Integer.valueOf(gpsDeviceValue));
        UserEntity.getDeviceSetting(getActivity()).saveUpdatePropertyValue(getActivity(), "gps_bt_address", btDevice.getAddress());

        // With no listener set, the location provider is recreated directly. Otherwise the
        // listener gets the address and is left to apply it.
        if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            if (listener == null) {
                LocationService.recreateLocationProvider();
            } else {
                listener.onBtDeviceSelected(btDevice.getAddress());
            }
            dismiss();
        } else {
            // The pending device is set before pairing so the bond broadcast can be matched.
            // createBond is called by reflection; if that throws, the error is only printed and
            // the dialog stays open. Once bonded, this method runs again and takes the bonded
            // branch.
            pendingBtDevice = btDevice;
            try {
                Method m = btDevice.getClass().getMethod("createBond");
                m.invoke(btDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each filter entry has the form "ClassName|arg1|arg2", and the class is looked up in
     * BtDeviceFilter's package. For example, "X|a|b" calls X's (String, String) constructor with
     * "a" and "b", while "X" alone uses the no-argument constructor. Any failure, such as an
     * unknown class, no matching constructor or an index outside the array, is logged, and a
     * BtDeviceAllFilter is used.
     */
    private BtDeviceFilter createFilter(int index) {
        try {
            String sFilter = getResources().getStringArray(R.array.gps_device_filters)[index];
            String[] filterParams = sFilter.split("\\|");
            Class<? extends BtDeviceFilter> clazz = Class.forName(BtDeviceFilter.class.getPackage().getName() + "." + filterParams[0]).asSubclass(BtDeviceFilter.class);
            if (filterParams.length == 1) {
                return clazz.getConstructor().newInstance();
            } else {
                String[] params = Arrays.copyOfRange(filterParams, 1, filterParams.length);
                Class[] paramTypes = new Class[params.length];
                Arrays.fill(paramTypes, String.class);
                return clazz.getConstructor(paramTypes).newInstance((Object[])params);
            }
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            return new BtDeviceAllFilter();
        }
    }

    /**
     * Resolves the name from the stored GPS Bluetooth address. It returns null when there is no
     * adapter or no stored address.
     */
    public static String getCurrentDeviceName() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            String btAddress = lanviLinSettings.getGpsBtAddress();
            if (!TextUtils.isEmpty(btAddress)) {
                BluetoothDevice btDevice = btAdapter.getRemoteDevice(btAddress);
                return btDevice.getName();
            }
        }
        return null;
    }

    /**
     * Called only after a bonded device has been chosen and saved, with that device's address.
     */
    @Deprecated
    public interface OnBtDeviceSelectedListener {
        void onBtDeviceSelected(String btAddress);
    }
}
