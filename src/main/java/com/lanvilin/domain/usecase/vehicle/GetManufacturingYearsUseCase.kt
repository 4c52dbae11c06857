/*
 * Builds the selectable manufacturing years as strings, running from the current calendar year
 * down to MIN_YEAR, newest first.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import java.util.Calendar

class GetManufacturingYearsUseCase : UseCase<List<String>, Unit>() {

    override suspend fun run(params: Unit): Result<List<String>> {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val years = mutableListOf<String>()

        // Because downTo includes both ends, the list holds currentYear minus 1960 plus one
        // entries.
        for (year in currentYear downTo MIN_YEAR) {
            years.add(year.toString())
        }
        return success(years)
    }

    companion object {
        const val MIN_YEAR = 1960
    }
}
