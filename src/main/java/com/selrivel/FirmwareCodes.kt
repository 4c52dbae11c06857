/*
 * Holds named firmware version constants grouped per component, each built by passing a dotted
 * version string to FirmwareVersion.parse. Every FirmwareVersion here is a lazy property, so
 * parsing runs only on first access and later reads return that same cached instance. Kotlin's
 * default lazy is synchronized, so concurrent first reads still parse once. Motor is the
 * exception: it holds a plain integer rather than a parsed version.
 */
package com.selrivel

import com.selrivel.model.FirmwareVersion

object FirmwareCodes {
    object ESP32 {
        /**
         * Parsed from "0.0.0", the lowest value any three-part version can take.
         */
        val VERSION_NOT_READABLE by lazy {
            FirmwareVersion.parse("0.0.0")
        }

        val V_1_3_8 by lazy {
            FirmwareVersion.parse("1.3.8")
        }

        val V_1_4_9 by lazy {
            FirmwareVersion.parse("1.4.9")
        }

        val V_1_4_10 by lazy {
            FirmwareVersion.parse("1.4.10")
        }

        val V_1_4_11 by lazy {
            FirmwareVersion.parse("1.4.11")
        }

        val V_1_4_13 by lazy {
            FirmwareVersion.parse("1.4.13")
        }

        val V_1_4_14 by lazy {
            FirmwareVersion.parse("1.4.14")
        }

        val V_1_5_4 by lazy {
            FirmwareVersion.parse("1.5.4")
        }

        val V_1_6_9 by lazy {
            FirmwareVersion.parse("1.6.9")
        }

        val V_1_6_11 by lazy {
            FirmwareVersion.parse("1.6.11")
        }

        val V_1_6_12 by lazy {
            FirmwareVersion.parse("1.6.12")
        }
        val V_1_7_2 by lazy {
            FirmwareVersion.parse("1.7.2")
        }

        val V_1_7_3 by lazy {
            FirmwareVersion.parse("1.7.3")
        }

        val V_1_7_4 by lazy {
            FirmwareVersion.parse("1.7.4")
        }

        val V_1_8_0 by lazy {
            FirmwareVersion.parse("1.8.0")
        }

        val V_2_2_0 by lazy {
            FirmwareVersion.parse("2.2.0")
        }

        val V_2_2_2 by lazy {
            FirmwareVersion.parse("2.2.2")
        }

        val V_2_3_7 by lazy {
            FirmwareVersion.parse("2.3.7")
        }

        val V_2_5_0 by lazy {
            FirmwareVersion.parse("2.5.0")
        }

        val V_2_6_0 by lazy {
            FirmwareVersion.parse("2.6.0")
        }

        val V_2_7_0 by lazy {
            FirmwareVersion.parse("2.7.0")
        }
    }

    object IMU {
        val V_1_6_2 by lazy {
            FirmwareVersion.parse("1.6.2")
        }

        val V_1_7_4 by lazy {
            FirmwareVersion.parse("1.7.4")
        }

        val V_1_8_0 by lazy {
            FirmwareVersion.parse("1.8.0")
        }

        val V_2_0_1 by lazy {
            FirmwareVersion.parse("2.0.1")
        }

        val V_2_1_0 by lazy {
            FirmwareVersion.parse("2.1.0")
        }
    }

    object L2 {
        val V_1_5_6 by lazy {
            FirmwareVersion.parse("1.5.6")
        }

        /**
         * Declaration order is not version order: 1.5.6 is listed before 1.3.70, and the third
         * part here is the number 70.
         */
        val V_1_3_70 by lazy {
            FirmwareVersion.parse("1.3.70")
        }
    }

    object Motor {
        /**
         * A const val is inlined into callers at compile time, so changing it needs those callers
         * recompiled, unlike the lazy values above.
         */
        const val V_20221117 = 221117
    }
}
