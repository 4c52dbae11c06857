package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.vividsolutions.jts.geom.Coordinate

object SharpTurnRounderV2Factory {

    /** A closed coordinate list (first equals last) is rounded as a ring, else as a line. */
    fun getSharpTurnRounder(coordinates: MutableList<Coordinate>, turnRadius: Double): SharpTurnRounderV2 {
        val isRing = coordinates.size > 3 && coordinates.first() == coordinates.last()
        return if (isRing) RingSharpTurnRounderV2(coordinates, turnRadius)
        else LineSharpTurnRounderV2(coordinates, turnRadius)
    }
}
