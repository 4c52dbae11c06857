/*
 * States of a timed operation: initial, carrying a value, or final as done or timed out.
 */
package com.lanvilin.domain.common.extention

internal sealed class TimeoutState {

    object Initial : TimeoutState()

    sealed class Final : TimeoutState() {
        object Done : Final()
        object Timeout : Final()
    }

    data class Value<T>(val value: T) : TimeoutState()
}
