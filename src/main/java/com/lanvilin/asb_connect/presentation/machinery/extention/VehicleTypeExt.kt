package com.lanvilin.asb_connect.presentation.machinery.extention

import java.util.Calendar

const val MIN_YEAR = 1960

// Years from the current one down to MIN_YEAR, newest first
fun getManufacturingYears(): List<String> {
    val list = mutableListOf<String>()

    // Inclusive range; empty if the device clock reads a year before MIN_YEAR.
    for (year in Calendar.getInstance().get(Calendar.YEAR) downTo MIN_YEAR) {
        list.add(year.toString())
    }

    return list
}
