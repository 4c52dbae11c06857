/*
 * Describes one supported device model and carries it between processes as a Parcelable.
 * writeToParcel sends the four fields as four strings in a fixed order: type name, class name,
 * display name, code. The Parcel constructor reads them back in that same order, so the two
 * methods must change together. The implementing class travels as its fully qualified name and is
 * looked up again in the receiving process with Class.forName.
 */
package mobi.lanvilin.device.model;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.Device;

/**
 * One supported device model: its kind, the Device class that drives it, a display name and the
 * code it is registered under. The implementing class travels by name.
 */
public class DeviceDescription implements Parcelable {

    public static final Parcelable.Creator<DeviceDescription> CREATOR = new Parcelable.Creator<DeviceDescription>() {
        @Override
        public DeviceDescription createFromParcel(Parcel in) {
            return new DeviceDescription(in);
        }

        @Override
        public DeviceDescription[] newArray(int size) {
            return new DeviceDescription[size];
        }
    };

    private final DeviceType type;
    private final Class<? extends Device> implementingClass;
    private final String name;
    private final String code;

    public DeviceDescription(DeviceType type, Class<? extends Device> implementingClass, String name, String code) {
        this.type = type;
        this.implementingClass = implementingClass;
        this.name = name;
        this.code = code;
    }

    @SuppressWarnings("unchecked")
    protected DeviceDescription(Parcel in) {
        // valueOf throws IllegalArgumentException if the sender wrote a constant name that this
        // side's DeviceType lacks.
        type = DeviceType.valueOf(in.readString());
        try {
            // The class is resolved by name in the receiving process, so it must be loadable
            // there; a ClassNotFoundException is rethrown as a RuntimeException that names this
            // class. The cast to a Device subtype is unchecked and is not verified here.
            implementingClass = (Class<? extends Device>) Class.forName(in.readString());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Error unmarshalling " + DeviceDescription.class.getSimpleName(), e);
        }
        name = in.readString();
        code = in.readString();
    }

    public DeviceType getType() {
        return type;
    }

    public Class<? extends Device> getImplementingClass() {
        return implementingClass;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(implementingClass.getName());
        dest.writeString(name);
        dest.writeString(code);
    }
}
