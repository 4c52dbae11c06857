package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.PassType
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

/** A builder whose passes can be replaced from outside, e.g. after a pass shift. */
interface Updatable {
    fun updateCurrentPasses(passes: HashMap<PassType, TreeMap<Int, LineString>>)
}
