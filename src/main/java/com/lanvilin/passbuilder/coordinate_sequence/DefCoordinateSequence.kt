/*
 * A JTS coordinate sequence over a mutable list of the caller's Coordinate objects. Editing
 * through setOrdinate changes those same objects. Geometries read it by index, add appends, and
 * expandExtendedEnvelope reports which index set each envelope bound. getCoordinateCopy and clone
 * allocate new Coordinates, while getCoordinate and toCoordinateArray hand out the stored ones.
 */
package com.lanvilin.passbuilder.coordinate_sequence

import com.lanvilin.passbuilder.extention.ExtendedEnvelope
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.Envelope

/**
 * Coordinate sequence backed by a growable list of the Coordinate objects themselves (no copies),
 * 2 dimensions. It can also report which coordinates reach the extremes of its envelope.
 */
class DefCoordinateSequence() : CoordinateSequence {

    private val coordinates: ArrayList<Coordinate> = ArrayList()

    /** A sequence of [size] coordinates at (0, 0), as JTS asks of CoordinateSequenceFactory. */
    constructor(size: Int) : this() {
        // Each slot gets its own Coordinate object, so later ordinate edits do not affect each
        // other. A size of 0 gives an empty sequence.
        repeat(size) { coordinates.add(Coordinate()) }
    }

    fun add(coordinate: Coordinate) {
        coordinates.add(coordinate)
    }

    /** Widens [envelope] by every coordinate, recording the index of each extreme one. */
    fun expandExtendedEnvelope(envelope: ExtendedEnvelope): ExtendedEnvelope {
        // The index sent with each point lets the envelope record which coordinate reached each
        // bound. z is not passed.
        coordinates.forEachIndexed { index, c -> envelope.expandToInclude(index, c.x, c.y) }
        return envelope
    }

    override fun getDimension(): Int = 2

    override fun getCoordinate(i: Int): Coordinate = coordinates[i]

    override fun getCoordinateCopy(i: Int): Coordinate = Coordinate(coordinates[i])

    /**
     * Copies x, y and z into the caller's object and leaves the stored coordinate unchanged. An
     * index out of range throws IndexOutOfBoundsException.
     */
    override fun getCoordinate(index: Int, coord: Coordinate) {
        val c = coordinates[index]
        coord.x = c.x
        coord.y = c.y
        coord.z = c.z
    }

    override fun getX(index: Int): Double = coordinates[index].x

    override fun getY(index: Int): Double = coordinates[index].y

    /**
     * Any ordinate index other than X, Y or Z reads as NaN.
     */
    override fun getOrdinate(index: Int, ordinateIndex: Int): Double = when (ordinateIndex) {
        CoordinateSequence.X -> coordinates[index].x
        CoordinateSequence.Y -> coordinates[index].y
        CoordinateSequence.Z -> coordinates[index].z
        else -> Double.NaN
    }

    override fun size(): Int = coordinates.size

    /**
     * An unknown ordinate index is ignored. The write lands in the Coordinate shared with whoever
     * added it.
     */
    override fun setOrdinate(index: Int, ordinateIndex: Int, value: Double) {
        when (ordinateIndex) {
            CoordinateSequence.X -> coordinates[index].x = value
            CoordinateSequence.Y -> coordinates[index].y = value
            CoordinateSequence.Z -> coordinates[index].z = value
        }
    }

    /**
     * The array is new, but its elements are the stored Coordinates, so edits to them show in the
     * sequence.
     */
    override fun toCoordinateArray(): Array<Coordinate> = coordinates.toTypedArray()

    override fun expandEnvelope(env: Envelope): Envelope {
        coordinates.forEach { env.expandToInclude(it) }
        return env
    }

    /**
     * A deep copy. Every Coordinate is duplicated, so edits to the clone do not reach this
     * sequence.
     */
    override fun clone(): Any {
        val copy = DefCoordinateSequence()
        coordinates.forEach { copy.add(Coordinate(it)) }
        return copy
    }

    /**
     * Prints x and y only. For example, two points give (1.0 2.0, 3.0 4.0).
     */
    override fun toString(): String = coordinates.joinToString(", ", "(", ")") { "${it.x} ${it.y}" }
}
