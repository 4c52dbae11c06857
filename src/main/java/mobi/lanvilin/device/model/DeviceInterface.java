package mobi.lanvilin.device.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.logger.Logger;

/**
 * Describes a device that can be put into a Parcel and can open a connection to itself. CREATOR
 * rebuilds any implementation from a parcel whose first string is the class name.
 */
public interface DeviceInterface extends Parcelable{

    Parcelable.Creator<DeviceInterface> CREATOR = new Parcelable.Creator<DeviceInterface>() {
        @Override
        public DeviceInterface createFromParcel(Parcel source) {
            try {
                // This requires that the named class can be created through a no-argument
                // constructor. Any failure, such as a missing class, is rethrown as a
                // RuntimeException with the cause attached.
                DeviceInterface deviceInterface = (DeviceInterface) Class.forName(source.readString()).newInstance();
                deviceInterface.readFromParcel(source);
                return deviceInterface;
            }catch (Exception e) {
                throw new RuntimeException("Error unmarshalling " + DeviceInterface.class.getSimpleName(), e);
            }
        }

        @Override
        public DeviceInterface[] newArray(int size) {
            return new DeviceInterface[size];
        }
    };

    /**
     * Implementations read their own fields after the class name, in the same order that
     * writeToParcel wrote them.
     */
    void readFromParcel(Parcel in);
    AbstractConnection createConnection(Context context, Logger logger);
}
