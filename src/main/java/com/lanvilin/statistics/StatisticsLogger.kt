/*
 * Receives each statistics event as one StatisticsData value.
 */
package com.lanvilin.statistics

interface StatisticsLogger {

    fun log(statisticsData: StatisticsData)
}
