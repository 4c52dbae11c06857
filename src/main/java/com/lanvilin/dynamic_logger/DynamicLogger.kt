/*
 * Logs one analytics event together with its data.
 */
package com.lanvilin.dynamic_logger

interface DynamicLogger {

    fun logDynamicEvent(dynamicLoggerData: DynamicLoggerData)
}
