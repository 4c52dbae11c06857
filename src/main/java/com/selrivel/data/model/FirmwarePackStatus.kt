package com.selrivel.data.model

/**
 * Rollout state of a firmware pack: OPEN packs go to every device on the rollout list, TEST packs
 * only to debug builds, CLOSED packs to none.
 */
enum class FirmwarePackStatus {
    OPEN,
    TEST,
    CLOSED;

    companion object {
        /**
         * Unknown or blank text counts as CLOSED, so a pack is never offered by mistake.
         */
        fun valueOfString(value: String): FirmwarePackStatus =
            entries.firstOrNull { it.name.equals(value.trim(), ignoreCase = true) } ?: CLOSED
    }
}
