/*
 * Carries the settings for one numeric preference dialog through a Bundle. The Parcelable code is
 * written by hand, so writing and reading must stay in step.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference

import android.os.Parcel
import android.os.Parcelable

data class DialogData(
	val prefKey: String = "",
	val title: String = "",
	val description: String = "",
	val iconResId: Int = 0,
	val defaultValue: Float = 0f,
	val minValue: Float = 0f,
	val maxValue: Float = 1f,
	val step: Float = .1f,
	val precision: Int = 2
) : Parcelable {

	override fun describeContents(): Int {
		return 0;
	}

	/**
	 * Fields are written in one fixed order, and createFromParcel reads them back positionally.
	 * Any added or reordered field must change both places.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(prefKey);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeInt(iconResId);
		dest.writeFloat(defaultValue);
		dest.writeFloat(minValue);
		dest.writeFloat(maxValue);
		dest.writeFloat(step);
		dest.writeInt(precision);
	}

	class Creator : Parcelable.Creator<DialogData> {
		override fun createFromParcel(parcel: Parcel): DialogData {
			// The non-null asserts hold because the three string fields are non-null and are
			// always written first.
			return DialogData(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt(),
				parcel.readFloat(),
				parcel.readFloat(),
				parcel.readFloat(),
				parcel.readFloat(),
				parcel.readInt()
			);
		}

		override fun newArray(size: Int): Array<DialogData?> {
			return arrayOfNulls(size);
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DialogData> = Creator()
	}
}
