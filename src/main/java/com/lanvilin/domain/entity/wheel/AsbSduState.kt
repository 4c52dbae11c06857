/*
 * Ties three ASB SDU states to integer codes and maps codes back.
 */
package com.lanvilin.domain.entity.wheel

enum class AsbSduState(val value: Int) {
    NOT_APPLIED(0),
    IN_PROGRESS(1),
    APPLIED(2);

    companion object {
        /**
         * A code matching no state, such as 3, gives null.
         */
        fun fromCode(code: Int): AsbSduState? {
            return values().firstOrNull { e -> e.value == code }
        }
    }
}
