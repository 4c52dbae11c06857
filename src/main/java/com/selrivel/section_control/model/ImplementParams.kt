package com.selrivel.section_control.model

import android.os.Parcel
import android.os.Parcelable

// ==================== IMPLEMENT PARAMS ====================

class ImplementParams : Parcelable {
    // Количество секций
    var sections: Int = 0
        set(value: Int) {
            field = value
            // Keeps implementSize equal to sectionSize × sections, e.g. 750 mm × 4 = 3000.0 mm.
            implementSize = sectionSize.toDouble() * field
        }

    // Ширина секции, мм
    var sectionSize: Float = 0f
        set(value: Float) {
            field = value

            // Same product as in the sections setter, so implementSize is right whichever of the
            // two is set last.
            implementSize = field.toDouble() * sections
        }

    // Полная ширина навесного оборудования, мм
    var implementSize: Double = 0.0

    // Смещение центра навесной по линии (от точки GNSS), мм
    // Если точка антенны - по центру навесы, то 0 (ноль)
    var implementOffset: Float = 0f

    // Смещение линии обрабатываемого участка от точки GNSS, мм
    // Может быть -boundaryOffset
    var boundaryOffset: Float = 0f

    // Перекрытие секций, в процентах
    var overCoverPercent: Float = 0f

    // Ширина каждой секции, мм
    var sectionsWidth: DoubleArray = DoubleArray(0)

    constructor()

    constructor(parcel: Parcel) {
        readFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must match the read order in readFromParcel. implementSize is not written because the
        // setters rebuild it on read.
        parcel.writeInt(sections)
        parcel.writeFloat(sectionSize)
        parcel.writeFloat(implementOffset)
        parcel.writeFloat(boundaryOffset)
        parcel.writeFloat(overCoverPercent)
        parcel.writeDoubleArray(sectionsWidth)
    }

    internal fun readFromParcel(inParcel: Parcel) {
        sections = inParcel.readInt()
        sectionSize = inParcel.readFloat()
        implementOffset = inParcel.readFloat()
        boundaryOffset = inParcel.readFloat()
        overCoverPercent = inParcel.readFloat()
        // A null array from the parcel becomes an empty one, so sectionsWidth is never null.
        sectionsWidth = inParcel.createDoubleArray() ?: DoubleArray(0)
    }

    companion object CREATOR : Parcelable.Creator<ImplementParams> {
        override fun createFromParcel(parcel: Parcel): ImplementParams {
            return ImplementParams(parcel)
        }

        override fun newArray(size: Int): Array<ImplementParams?> {
            return arrayOfNulls(size)
        }
    }

    internal fun hasImportantChanges(newParams: ImplementParams): Boolean {
        // Only a change of section width counts. Count, offsets, overlap and widths are ignored
        // here.
        return sectionSize != newParams.sectionSize
    }
}
