package com.selrivel.section_control.model

import android.os.Parcel
import android.os.Parcelable

// ==================== IMPLEMENT POSITION ====================

class ImplementPosition() : Parcelable {
    // Долгота в градусах (WGS84)
    var longitude: String = "0.0"

    // Широта в градусах (WGS84)
    var latitude: String = "0.0"

    // Путевой угол навесного оборудования (азимут), в радианах
    // с Запада на Восток, против часовой стрелки
    // В навигационной и топографической практике измеряют в градусах с Севера по часовой стрелке
    var bearing: Float = 0f

    /**
     * Only CREATOR builds instances from a parcel.
     */
    private constructor(inParcel: Parcel) : this() {
        readFromParcel(inParcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written in the order readFromParcel reads them: longitude, latitude, bearing.
     */
    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        outParcel.writeString(longitude)
        outParcel.writeString(latitude)
        outParcel.writeFloat(bearing)
    }

    internal fun readFromParcel(inParcel: Parcel) {
        // A null string falls back to the same "0.0" default as the property.
        longitude = inParcel.readString() ?: "0.0"
        latitude = inParcel.readString() ?: "0.0"
        bearing = inParcel.readFloat()
    }

    override fun equals(other: Any?): Boolean {
        // Coordinates compare as text, so "0.0" and "0" are different positions.
        return other is ImplementPosition
                && longitude == other.longitude
                && latitude == other.latitude
                && bearing == other.bearing
    }

    override fun hashCode(): Int {
        // Built from the same three fields that equals compares.
        var result = longitude.hashCode()
        result = result * 31 + latitude.hashCode()
        result = result * 31 + bearing.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImplementPosition(longitude=$longitude, latitude=$latitude, bearing=$bearing)"
    }

    companion object CREATOR : Parcelable.Creator<ImplementPosition> {
        override fun createFromParcel(parcel: Parcel): ImplementPosition {
            return ImplementPosition(parcel)
        }

        override fun newArray(size: Int): Array<ImplementPosition?> {
            return arrayOfNulls(size)
        }
    }
}
