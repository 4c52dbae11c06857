/*
 * Carries a Throwable across a binder call by writing it into the Parcel with Java serialization
 * and reading it back the same way. CREATOR is the hook Android uses to rebuild instances on the
 * receiving side.
 */
package mobi.lanvilin.device.service;

import android.os.Parcel;
import android.os.Parcelable;

public class ThrowableParcelable implements Parcelable {
    public final Throwable throwable;

    public ThrowableParcelable(Throwable throwable) {
        this.throwable = throwable;
    }

    protected ThrowableParcelable(Parcel in) {
        // The cast holds only while writeToParcel keeps writing the Throwable as the single
        // serializable value.
        throwable = (Throwable) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(throwable);
    }

    public static final Creator<ThrowableParcelable> CREATOR = new Creator<ThrowableParcelable>() {
        @Override
        public ThrowableParcelable createFromParcel(Parcel in) {
            return new ThrowableParcelable(in);
        }

        @Override
        public ThrowableParcelable[] newArray(int size) {
            return new ThrowableParcelable[size];
        }
    };
}
