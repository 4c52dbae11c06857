package com.lanvilin.passbuilder.coordinate_sequence;

import com.lanvilin.passbuilder.util.SpatialUtils;
import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFactory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Always produces a LatLngSequence, turning x into longitude and y into latitude; z is dropped.
 */
public class LatLngSequenceFactory implements CoordinateSequenceFactory {

    /**
     * @param coordinates an array of Coordinates
     * @return a CoordinateSequence implementation based on the given Coordinate array
     */
    @Override
    public CoordinateSequence create(Coordinate[] coordinates) {
        LatLngSequence latLngSequence = new LatLngSequence();
        // A null array gives an empty sequence.
        if (coordinates != null) {
            for (Coordinate c : coordinates) {
                latLngSequence.add(SpatialUtils.toLatLng(c));
            }
        }
        return latLngSequence;
    }

    /**
     * Returns a CoordinateSequence based on the given CoordinateSequence.
     * Whether the CoordinateSequence is copied or simply wrapped depends on
     * the sequence factory.
     *
     * @param coordSeq the coordinate sequence to copy
     * @return a CoordinateSequence implementation based on the given CoordinateSequence
     */
    @Override
    public CoordinateSequence create(CoordinateSequence coordSeq) {
        LatLngSequence latLngSequence;
        if (coordSeq instanceof LatLngSequence) {
            // The list is copied so the new sequence and the source can change independently,
            // while the LatLng objects themselves are shared.
            latLngSequence = new LatLngSequence(new ArrayList<LatLng>((LatLngSequence) coordSeq));
        } else {
            latLngSequence = new LatLngSequence();
            if (coordSeq != null) {
                for (int i = 0; i < coordSeq.size(); i++) {
                    Coordinate c = coordSeq.getCoordinate(i);
                    latLngSequence.add(SpatialUtils.toLatLng(c));
                }

            }
        }

        return latLngSequence;
    }

    /**
     * Returns a CoordinateSequence of the given size and dimension.
     * The underlying CoordinateSequence may be complex and large, but the interface exposed by
     * it may be simply x,y.
     *
     * @param size      the size of the sequence to create
     * @param dimension the dimension of the coordinates in the created sequence (ignored by this implementation)
     * @return a CoordinateSequence implementation based on the given size and dimension
     */
    @Override
    public CoordinateSequence create(int size, int dimension) {
        // Every slot starts null until setOrdinate fills it, with 0.0 for the unset ordinate. The
        // ArrayList copy lets the sequence grow or shrink, which the fixed-size Arrays.asList
        // result would refuse.
        LatLng[] dummy = new LatLng[size];
        return new LatLngSequence(new ArrayList<LatLng>(Arrays.asList(dummy)));
    }
}
