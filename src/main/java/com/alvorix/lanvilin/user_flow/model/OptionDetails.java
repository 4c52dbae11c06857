/*
 * Parcelable model holding a banner string and an array of DetailView items, so it can be passed
 * between Android components inside a Parcel.
 */
package com.alvorix.lanvilin.user_flow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionDetails implements Parcelable {
    public String banner;
    public DetailView[] views;

    /**
     * Reads fields in the order writeToParcel writes them, banner then views; changing one order
     * without the other misreads every parcel.
     */
    protected OptionDetails(Parcel in) {
        banner = in.readString();
        views = in.createTypedArray(DetailView.CREATOR);
    }

    public static final Creator<OptionDetails> CREATOR = new Creator<OptionDetails>() {
        @Override
        public OptionDetails createFromParcel(Parcel in) {
            return new OptionDetails(in);
        }

        @Override
        public OptionDetails[] newArray(int size) {
            return new OptionDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(banner);
        dest.writeTypedArray(views, flags);
    }
}
