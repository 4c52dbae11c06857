/*
 * Builds LatLngSequence instances for JTS geometry factories, converting each incoming Coordinate
 * to a LatLng through SpatialUtils.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class LatLngSequenceFactory implements CoordinateSequenceFactory {

    @Override
    public CoordinateSequence create(Coordinate[] coordinates) {
        LatLngSequence sequence = new LatLngSequence();
        // A null array yields an empty sequence rather than an exception.
        if (coordinates != null) {
            for (Coordinate c : coordinates) {
                sequence.add(SpatialUtils.toLatLng(c));
            }
        }
        return sequence;
    }

    @Override
    public CoordinateSequence create(CoordinateSequence coordinateSequence) {
        if (coordinateSequence instanceof LatLngSequence) {
            // A LatLngSequence is copied into a fresh list of the same LatLng objects, so the
            // result does not share its list with the source.
            return new LatLngSequence(new ArrayList<LatLng>((LatLngSequence) coordinateSequence));
        } else {
            LatLngSequence sequence = new LatLngSequence();
            if (coordinateSequence != null) {
                for (int i = 0; i < coordinateSequence.size(); i++) {
                    Coordinate c = coordinateSequence.getCoordinate(i);
                    sequence.add(SpatialUtils.toLatLng(c));
                }
            }
            return sequence;
        }
    }

    @Override
    public CoordinateSequence create(int size, int dimension) {
        // Yields size null slots for callers to fill through setOrdinate or set; the dimension
        // argument is not used, since every LatLngSequence reports 2.
        LatLng[] dummy = new LatLng[size];
        return new LatLngSequence(new ArrayList<LatLng>(Arrays.asList(dummy)));
    }

}
