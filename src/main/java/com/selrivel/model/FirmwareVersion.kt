/*
 * Parses firmware version strings into numeric major, minor and patch parts plus a build-type tag,
 * and orders versions by those numbers. parse finds the first dot-separated integer triple, and
 * separately scans for a plus sign followed by three letters to pick the build type. SIM and SIG
 * builds set simulation mode. Ordering, equality and hashing use only the three numbers, so the
 * build type and the raw name never affect them.
 */
package com.selrivel.model

import java.io.Serializable
import kotlin.text.RegexOption

class FirmwareVersion private constructor(
    val versionName: String,
    private val majorVersion: Int,
    private val minorVersion: Int,
    private val patchVersion: Int,
    val buildType: BuildType,
    val isSimulationMode: Boolean
) : Comparable<FirmwareVersion>, Serializable {
    val versionCode: String
        get() = "$majorVersion.$minorVersion.$patchVersion"

    enum class BuildType(val description: String) {
        DBG("DEBUG"),
        REL("RELEASE"),
        SIM("SIM SDU"),
        SIG("SIM GNSS"),
        UNK("UNKNOWN");

        companion object {
            /**
             * Matching ignores case, but the captured tag must equal an entry name exactly, so
             * "+rel" is found yet still yields UNK.
             */
            internal fun valueOfString(value: String): BuildType {
                val m = BUILD_TYPE.toPattern().matcher(value)
                if (!m.find()) {
                    return UNK
                }
                val build = m.group(1) ?: return UNK
                return entries.firstOrNull { it.name == build } ?: UNK
            }
        }
    }

    /**
     * Major decides first, then minor, then patch; for example 2.0.0 is greater than 1.9.9.
     */
    override fun compareTo(other: FirmwareVersion): Int {
        if (this.majorVersion > other.majorVersion) {
            return 1
        } else if (this.majorVersion < other.majorVersion) {
            return -1
        }
        if (this.minorVersion > other.minorVersion) {
            return 1
        } else if (this.minorVersion < other.minorVersion) {
            return -1
        }
        if (this.patchVersion > other.patchVersion) {
            return 1
        } else if (this.patchVersion < other.patchVersion) {
            return -1
        }
        return 0
    }

    /**
     * Kept consistent with compareTo, so 1.2.3+DBG equals 1.2.3+REL because the build type is
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other.javaClass != this.javaClass) return false
        return compareTo(other as FirmwareVersion) == 0
    }

    override fun hashCode(): Int {
        var result = majorVersion
        result = 31 * result + minorVersion
        result = 31 * result + patchVersion
        return result
    }

    override fun toString(): String = "$majorVersion.$minorVersion.$patchVersion"

    companion object {
        private val VERSION_CODE = "([0-9]+)\\.([0-9]+)\\.([0-9]+)".toRegex()
        private val BUILD_TYPE = "\\+([A-Z]{3})".toRegex(RegexOption.IGNORE_CASE)

        fun parse(versionString: String): FirmwareVersion {
            val m = VERSION_CODE.toPattern().matcher(versionString)
            if (m.find()) {
                val buildType = BuildType.valueOfString(versionString)
                return FirmwareVersion(
                    versionName = versionString,
                    majorVersion = m.group(1)?.toInt() ?: 0,
                    minorVersion = m.group(2)?.toInt() ?: 0,
                    patchVersion = m.group(3)?.toInt() ?: 0,
                    buildType = buildType,
                    isSimulationMode = buildType == BuildType.SIG || buildType == BuildType.SIM
                )
            }
            // Input with no version triple becomes 0.0.0 with UNK, so it sorts at or below every
            // parsed version and equals any other unparsed string.
            return FirmwareVersion(versionString, 0, 0, 0, BuildType.UNK, false)
        }
    }
}
