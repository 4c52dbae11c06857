/*
 * Carries a CorrectionDataFormat enum value through an Android Parcel by writing its constant name
 * and restoring it with valueOf. CREATOR is what the framework uses to rebuild instances on the
 * receiving side.
 */
package mobi.lanvilin.device.service;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.correction.CorrectionDataFormat;

public class CorrectionDataFormatParcelable implements Parcelable {

    /**
     * Parcelable requires a public static CREATOR, which calls the Parcel constructor to read the
     * fields back in write order.
     */
    public static final Creator<CorrectionDataFormatParcelable> CREATOR =
            new Creator<CorrectionDataFormatParcelable>() {

        @Override
        public CorrectionDataFormatParcelable createFromParcel(Parcel in) {
            return new CorrectionDataFormatParcelable(in);
        }

        @Override
        public CorrectionDataFormatParcelable[] newArray(int size) {
            return new CorrectionDataFormatParcelable[size];
        }

    };

    public final CorrectionDataFormat correctionDataFormat;

    public CorrectionDataFormatParcelable(CorrectionDataFormat correctionDataFormat) {
        this.correctionDataFormat = correctionDataFormat;
    }

    protected CorrectionDataFormatParcelable(Parcel in) {
        // valueOf throws IllegalArgumentException if the string is not an exact constant name, so
        // both processes must share the same enum constants.
        correctionDataFormat = CorrectionDataFormat.valueOf(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing a null correctionDataFormat throws NullPointerException here.
        dest.writeString(correctionDataFormat.name());
    }

}
