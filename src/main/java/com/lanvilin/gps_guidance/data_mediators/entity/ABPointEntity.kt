/*
 * Holds two optional JTS points, A and B, both null by default.
 */
package com.lanvilin.gps_guidance.data_mediators.entity

import com.vividsolutions.jts.geom.Point

data class ABPointEntity(val pointA: Point? = null, val pointB: Point? = null)
