package com.lanvilin.passbuilder.u_turn.builder;

import com.lanvilin.passbuilder.pass_builder.PassType;
import com.vividsolutions.jts.geom.LineString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds U-turns between the inner passes. The result holds the inner passes kept, the U-turns
 * (U_TURN), turns a driver must make by hand (U_TURN_MANUAL) and the passes joined into single
 * navigation lines. getRelations tells which passes of which type each pass is linked to.
 */
public interface UTurnBuilder {
    HashMap<PassType, TreeMap<Integer, LineString>> buildTurns();

    Map<PassType, Map<Integer, Map<PassType, List<Integer>>>> getRelations();
}
