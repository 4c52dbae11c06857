package com.lanvilin.passbuilder.pass_builder

/** What a stored pass is used for; saved by name in route_maps. */
enum class PassUseType {
    REGULAR,
    TRAM_LINE
}
