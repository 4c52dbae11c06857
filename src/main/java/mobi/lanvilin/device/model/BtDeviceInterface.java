/*
 * Describes a Bluetooth serial device by its MAC address and display name. It can be put into a
 * Parcel and opens a BtSerialConnection when a connection is needed. The parcel holds the class
 * name, then the name, then the address. This layout lets DeviceInterface.CREATOR rebuild the
 * object without knowing its concrete type. Equality and hashing use the address alone, so two
 * objects with the same address but different names are equal.
 */
package mobi.lanvilin.device.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.BtSerialConnection;
import mobi.lanvilin.device.logger.Logger;

public class BtDeviceInterface implements DeviceInterface {

    /**
     * Used when the concrete type is known in advance. The Parcel constructor skips the class name
     * that writeToParcel puts first.
     */
    public static final Parcelable.Creator<BtDeviceInterface> CREATOR = new Parcelable.Creator<BtDeviceInterface>() {

        @Override
        public BtDeviceInterface createFromParcel(Parcel source) {
            return new BtDeviceInterface(source);
        }

        @Override
        public BtDeviceInterface[] newArray(int size) {
            return new BtDeviceInterface[size];
        }
    };
    private String btName;
    private String btAddress;

    public BtDeviceInterface(String btAddress) {
        this.btAddress = btAddress;
    }

    public BtDeviceInterface(BluetoothDevice device) {
        // One specific name reported by the device is replaced with a fixed display name. Every
        // other name is kept as it is.
        if ("SELRIVEL-783".equals(device.getName())){
            btName = "SelriVel-0000_R";
        } else {
            btName = device.getName();
        }

        this.btAddress = device.getAddress();
    }

    /**
     * The first readString discards the class name. Without it, the name and address would be read
     * one field off.
     */
    protected BtDeviceInterface(Parcel in) {
        in.readString();
        readFromParcel(in);
    }

    /**
     * The no-argument constructor allows reflective creation by DeviceInterface.CREATOR, which
     * fills the fields afterwards through readFromParcel.
     */
    protected BtDeviceInterface() {
    }

    @Override
    public void readFromParcel(Parcel in) {
        // This expects the class name to have been consumed already and reads the fields in the
        // order writeToParcel wrote them.
        this.btName = in.readString();
        this.btAddress = in.readString();
    }

    @Override
    public AbstractConnection createConnection(Context context, Logger logger) {
        return new BtSerialConnection(context, logger, btAddress);
    }

    public String getBtName() {
        return btName;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    public String getBtAddress() {
        return btAddress;
    }

    public void setBtAddress(String btAddress) {
        this.btAddress = btAddress;
    }

    /**
     * Returns null when the platform has no Bluetooth adapter. Android's getRemoteDevice throws
     * IllegalArgumentException for a malformed address.
     */
    public BluetoothDevice toBluetoothDevice() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        return btAdapter == null ? null : btAdapter.getRemoteDevice(btAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name is written first so a generic reader can pick the concrete type before
        // reading the fields.
        dest.writeString(getClass().getName());
        dest.writeString(btName);
        dest.writeString(btAddress);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BtDeviceInterface that = (BtDeviceInterface) o;

        return btAddress != null ? btAddress.equals(that.btAddress) : that.btAddress == null;

    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (btAddress != null ? btAddress.hashCode() : 0);
        return result;
    }
}
