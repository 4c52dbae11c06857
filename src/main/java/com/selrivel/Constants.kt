package com.selrivel

object Constants {

    /**
     * Serial numbers of the maker's own NTRIP base stations, hidden from scans when the scanner
     * hides forbidden devices. None are known to this build.
     */
    val SELRIVEL_NTRIP_BASE_LIST: Set<String> = emptySet()
}
