/*
 * A list preference for picking a Bluetooth device. Its entries are rebuilt from bonded devices
 * plus devices found by a scan, filtered by major device class, behind a leading disabled entry
 * whose value is empty. onCreate registers a receiver for adapter state changes, found devices and
 * the end of discovery, and onDestroy unregisters it. The dialog's neutral button starts discovery
 * under a modal progress dialog; when discovery finishes, the list is rebuilt and the dialog
 * reopened. Accepting a choice recreates the location provider and requests a bond with the chosen
 * address.
 */
package com.alvorix.lanvilin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.preference.ListPreferenceCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class lanviLinPreferencesBtDevice extends ListPreferenceCompat {

  /**
   * Shared statically and replaced on each updateBTDevices run, keeping names and addresses
   * index-aligned, with index 0 being the disabled entry.
   */
  public static volatile List<String> btNames, btAddresses;
  /**
   * May be null on hardware without Bluetooth; isBTOn treats that as off.
   */
  private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
  private List<BluetoothDevice> notPairedDevices = new ArrayList<>();
  private ProgressDialog progressDialog;
  private boolean isSearching = false;

  public lanviLinPreferencesBtDevice(Context context, AttributeSet attrs) {
    super(context, attrs);
    updateBTDevices();
  }

  public void onCreate() {
    IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
    lanviLinApplication.getInstance().registerReceiver(btReceiver, intentFilter);
  }

  public void onDestroy() {
    lanviLinApplication.getInstance().unregisterReceiver(btReceiver);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // The progress dialog is dropped here; if a scan was running, onRestoreInstanceState recreates
    // it from the saved isSearching flag.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    final SavedState ss = new SavedState(super.onSaveInstanceState());
    ss.isSearching = isSearching;
    // Devices found so far are carried across, so the rebuilt list still contains them after a
    // restore.
    ss.notPairedDevices = notPairedDevices;
    return ss;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    if (state instanceof SavedState) {
      SavedState ss = (SavedState) state;
      super.onRestoreInstanceState(ss.getSuperState());
      isSearching = ss.isSearching;
      notPairedDevices = ss.notPairedDevices;
      if (isSearching) {
        showProgressDialog();
      }
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Both operands are evaluated; for example, setEnabled(true) while Bluetooth is off still
    // disables the preference.
    super.setEnabled(isBTOn() & enabled);
  }

  public boolean isBTOn() {
    int state;
    if (btAdapter == null) {
      state = BluetoothAdapter.STATE_OFF;
    } else {
      state = btAdapter.getState();
    }
    // STATE_ON and STATE_TURNING_ON both count as on.
    return state != BluetoothAdapter.STATE_OFF && state != BluetoothAdapter.STATE_TURNING_OFF;
  }

  protected void updateBTDevices() {
    if (isBTOn()) {
      ArrayList<BluetoothDevice> devices = new ArrayList<>();
      // Bonded devices come first, followed by those found by the latest scan.
      devices.addAll(btAdapter.getBondedDevices());
      devices.addAll(notPairedDevices);
      btNames = new ArrayList<>();
      btAddresses = new ArrayList<>();
      btNames.add(getContext().getResources().getString(R.string.common_status_disabled));
      // The empty value pairs with the disabled label, so choosing it persists an empty address.
      btAddresses.add("");
      for (BluetoothDevice bt : devices) {
        int btClass = bt.getBluetoothClass().getMajorDeviceClass();
        String name = bt.getName();
        // Only uncategorized (named) and misc class devices are listed
        if ((name != null && btClass ==
            BluetoothClass.Device.Major.UNCATEGORIZED) || btClass == BluetoothClass.Device.Major.MISC) {
          // A MISC device with no name is shown by its address.
          btNames.add(name != null ? name : bt.getAddress());
          btAddresses.add(bt.getAddress());
        }
      }
      String[] sNames = new String[btNames.size()];
      String[] sAddresses = new String[btAddresses.size()];
      setEntries(btNames.toArray(sNames));
      setEntryValues(btAddresses.toArray(sAddresses));
      setSummary("%s");
      notifyChanged();
      // This goes through the override above, which checks isBTOn again.
      setEnabled(true);
    } else {
      setEnabled(false);
      setSummary(R.string.pref_bt_is_off);
      // An open list dialog is closed when Bluetooth goes off, because its entries are no longer
      // valid.
      if (getDialog() != null && getDialog().isShowing()) {
        getDialog().dismiss();
      }
    }
  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    super.onPrepareDialogBuilder(builder);
    builder.setNeutralButton(LocalizationUtilKt.translate(getContext().getString(R.string.pref_bt_scan)), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // If discovery fails to start, no progress dialog appears and the previous scan results
        // are kept.
        if (btAdapter.startDiscovery()) {
          showProgressDialog();
          notPairedDevices.clear();
          isSearching = true;
        }
      }
    });
  }

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    super.onDialogClosed(positiveResult);
    if (positiveResult) {
      // This runs before the bond attempt, so it happens even when the attempt below throws and
      // the exception is ignored.
      LocationService.recreateLocationProvider();
      try {
        Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
        // An empty or malformed address makes getRemoteDevice throw IllegalArgumentException,
        // which is caught, so choosing the disabled entry only recreates the provider.
        createBondMethod.invoke(btAdapter.getRemoteDevice(getPersistedString(null)));
      } catch (IllegalArgumentException | NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {
      }
    }
  }

  private final BroadcastReceiver btReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
        // A state change rebuilds the list when Bluetooth turns on, or disables the preference
        // when it turns off.
        updateBTDevices();
      } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction()) && isSearching) {
        btAdapter.cancelDiscovery();
        progressDialog.dismiss();
        progressDialog = null;
        updateBTDevices();
        // Reopens the list with the new entries; isSearching is cleared only afterwards.
        showDialog(null);
        isSearching = false;
      } else if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
        // Found devices are appended even when no scan was started here.
        notPairedDevices.add((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
      }
    }
  };

  private void showProgressDialog() {
    progressDialog = new ProgressDialog(getContext());
    // The dialog cannot be cancelled; only the end of discovery or saving state closes it.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getContext().getString(R.string.pref_progress_wait));
    progressDialog.show();
  }

  /**
   * Carries the scan flag and the found devices across recreation; the Parcel constructor must
   * read fields in the same order writeToParcel writes them.
   */
  static class SavedState extends Preference.BaseSavedState {
    private boolean isSearching;
    private List<BluetoothDevice> notPairedDevices;

    public SavedState(Parcel source) {
      super(source);
      isSearching = source.readInt() != 0;
      notPairedDevices = new ArrayList<>();
      source.readTypedList(notPairedDevices, BluetoothDevice.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(isSearching ? 1 : 0);
      dest.writeTypedList(notPairedDevices);
    }

    public static final Parcelable.Creator<SavedState> CREATOR =
        new Parcelable.Creator<SavedState>() {
          @Override
          public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
          }

          @Override
          public SavedState[] newArray(int size) {
            return new SavedState[size];
          }
        };

    /**
     * Used by onSaveInstanceState to wrap the parent's saved state.
     */
    public SavedState(Parcelable superState) {
      super(superState);
    }
  }
}
