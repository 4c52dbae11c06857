package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.vividsolutions.jts.geom.Coordinate

/** Replaces turns sharper than a vehicle can drive with arcs of the turn radius. */
interface SharpTurnRounderV2 {
    fun roundSharpTurns(): List<Coordinate>
}
