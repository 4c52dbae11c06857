/*
 * Lets one details block pass through a Parcel. The constructor reads the three strings in the
 * same order that writeToParcel writes them (title, text, image). Changing only one of the two
 * orders would swap fields on the reading side.
 */
package com.alvorix.lanvilin.user_flow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block of an option's details screen: a title, a text and an image address.
 */
public class DetailView implements Parcelable {
    public String title;
    public String text;
    public String image;

    protected DetailView(Parcel in) {
        // readString gives back null where writeString wrote null, so any field may be null after
        // reading.
        title = in.readString();
        text = in.readString();
        image = in.readString();
    }

    public static final Creator<DetailView> CREATOR = new Creator<DetailView>() {
        @Override
        public DetailView createFromParcel(Parcel in) {
            return new DetailView(in);
        }

        @Override
        public DetailView[] newArray(int size) {
            return new DetailView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(image);
    }
}
