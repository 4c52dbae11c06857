/*
 * Carries one progress report across a binder as three ints: the stage key, the reserve flag as 1
 * or 0, and the percentage. The second constructor copies the flag and value from the EFR
 * processor's timeout progress and attaches the stage key given by the caller.
 */
package mobi.lanvilin.device.model;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.protocol.efr.EfrProtocolProcessor;

/**
 * Progress of one stage (key) of a long device operation, in percent; isReserve marks the reserve
 * time window.
 */
public class Progress implements Parcelable {

    public static final Parcelable.Creator<Progress> CREATOR = new Parcelable.Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };

    public final int key;
    public final boolean isReserve;
    public final int value;

    public Progress(int key, boolean isReserve, int value) {
        this.key = key;
        this.isReserve = isReserve;
        this.value = value;
    }

    public Progress(int key, EfrProtocolProcessor.TimeoutProgress timeoutProgress) {
        this(key, timeoutProgress.isReserve, timeoutProgress.value);
    }

    protected Progress(Parcel in) {
        // Read in the order writeToParcel writes: key, then flag, then value.
        key = in.readInt();
        // Any non-zero int reads as true, which matches writeToParcel writing 1 for true and 0 for
        // false.
        isReserve = in.readInt() != 0;
        value = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeInt(isReserve ? 1 : 0);
        dest.writeInt(value);
    }

    @Override
    public String toString() {
        return "Progress{key=" + key + ", isReserve=" + isReserve + ", value=" + value + '}';
    }
}
