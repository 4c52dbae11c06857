/*
 * Keeps the last registered error as one immutable value; replacing it whole and marking it
 * @Volatile lets other threads read a consistent screen-and-message pair.
 */
package com.lanvilin.statistics.error

class StatisticErrorState : ErrorState {

    @Volatile
    override var state: StatisticError = StatisticError()
        private set

    override fun registerAsbStatisticData(screenName: String, errorMessage: String) {
        state = StatisticError(screenName, errorMessage)
    }

    override fun clearAsbStatisticData() {
        state = StatisticError()
    }
}
