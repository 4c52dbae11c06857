package com.lanvilin.statistics.error

/**
 * The last error shown in the connection flow, and the screen that showed it, for statistics.
 */
interface ErrorState {

    val state: StatisticError

    fun registerAsbStatisticData(screenName: String, errorMessage: String)

    fun clearAsbStatisticData()
}

data class StatisticError(val screenName: String = "", val errorMessage: String = "")
