package com.lanvilin.passbuilder.coordinate_sequence

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.CoordinateSequenceFactory

/**
 * <p>DefCoordinateSequenceFactory class.</p>
 */
class DefCoordinateSequenceFactory : CoordinateSequenceFactory {

    /**
     * @param coordinates an array of Coordinate objects
     */
    override fun create(coordinates: Array<Coordinate>?): CoordinateSequence {
        val seq = DefCoordinateSequence()
        // A null array gives an empty sequence rather than failing.
        coordinates?.forEach { seq.add(it) }
        return seq
    }

    override fun create(coordSeq: CoordinateSequence?): CoordinateSequence {
        val seq = DefCoordinateSequence()
        // A null source sequence also gives an empty sequence.
        coordSeq?.let {
            (0 until it.size()).forEach { i ->
                seq.add(it.getCoordinate(i))
            }
        }
        return seq
    }

    /**
     * @param size an int
     * @param dimension a int
     * @return a [DefCoordinateSequence] object.
     */
    override fun create(size: Int, dimension: Int): CoordinateSequence {
        // Dimension is not passed on; only size reaches the new sequence.
        return DefCoordinateSequence(size)
    }
}
