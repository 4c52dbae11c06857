package com.alvorix.lanvilin.db.entity.track

/**
 * Kind of a recorded track segment, stored by name in TrackSegment.segmentType: driven by hand
 * (NORMAL) or under autosteer (AUTOSTEER, drawn in the pass colour by the object viewer).
 */
enum class SegmentTypes {
    NORMAL,
    AUTOSTEER
}
