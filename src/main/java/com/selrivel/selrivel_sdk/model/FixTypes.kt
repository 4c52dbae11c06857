/*
 * Packs six fix-type flags into the low six bits of an Int and unpacks them again. toBitMask sets
 * one bit for each true field, createFromBitMask tests each bit, and toString prints the mask in
 * binary.
 */
package com.selrivel.selrivel_sdk.model

/**
 * Bit mask 6 bit
 * */
data class FixTypes(
    val gps: Boolean,
    val dgps: Boolean,
    val frtk: Boolean,
    val rtk: Boolean,
    val estimated: Boolean,
    val simulated: Boolean
) {

    /**
     * Each true field ORs in its own power of two, so gps and rtk true give 1 or 8 = 9.
     */
    internal fun toBitMask(): Int {
        var bitMask = FALSE_BIT_VALUE
        if (gps) bitMask = bitMask or GPS_FLAG
        if (dgps) bitMask = bitMask or DGPS_FLAG
        if (frtk) bitMask = bitMask or FRTK_FLAG
        if (rtk) bitMask = bitMask or RTK_FLAG
        if (estimated) bitMask = bitMask or ESTIMATED_FLAG
        if (simulated) bitMask = bitMask or SIMULATED_FLAG
        return bitMask
    }

    /**
     * padStart keeps leading zeros so each of the six digits maps to one flag, e.g. mask 5 prints
     * 000101.
     */
    override fun toString(): String =
        "FixType(bitMask=${toBitMask().toString(2).padStart(SIZE_OF_BITS, '0')})"

    companion object {
        private const val GPS_FLAG = 1
        private const val DGPS_FLAG = 2
        private const val FRTK_FLAG = 4
        private const val RTK_FLAG = 8
        private const val ESTIMATED_FLAG = 16
        private const val SIMULATED_FLAG = 32
        private const val FALSE_BIT_VALUE = 0
        private const val SIZE_OF_BITS = 6

        /**
         * Only the low six bits are read, so createFromBitMask(64) gives all false and bits above
         * 32 are lost on a round trip.
         */
        internal fun createFromBitMask(bitMask: Int) =
            FixTypes(
                gps = (bitMask and GPS_FLAG) != FALSE_BIT_VALUE,
                dgps = (bitMask and DGPS_FLAG) != FALSE_BIT_VALUE,
                frtk = (bitMask and FRTK_FLAG) != FALSE_BIT_VALUE,
                rtk = (bitMask and RTK_FLAG) != FALSE_BIT_VALUE,
                estimated = (bitMask and ESTIMATED_FLAG) != FALSE_BIT_VALUE,
                simulated = (bitMask and SIMULATED_FLAG) != FALSE_BIT_VALUE
            )

        /**
         * Create default FixTypes object with boolean fields set to `false`
         */
        fun createDefault() =
            FixTypes(false, false, false, false, false, false)
    }
}
