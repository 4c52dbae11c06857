/*
 * Checked exceptions that reject U-turn parameters; catching the open base handles every subclass,
 * and every subclass except the chord-size one carries a fixed message, while that one takes its
 * text from the code that throws it.
 */
package com.lanvilin.passbuilder.u_turn.factory

/** U-turn parameters that no U-turn can be built from. */
open class InvalidParametersException(message: String) : Exception(message)

class NoPassesParametersException : InvalidParametersException("No inner passes")

class InvalidInitialPassIndexParametersException : InvalidParametersException("Initial pass index is not among the inner passes")

class InvalidSkipPassesParametersException : InvalidParametersException("No inner pass at the initial index plus skipped passes")

class TooBigTurnRadiusParametersException : InvalidParametersException("Turn diameter does not fit between the passes")

class TurnsWouldntFitFieldParametersException : InvalidParametersException("Turn diameter is longer than the shortest pass")

class TooSmallTurnChordParametersException(message: String) : InvalidParametersException(message)
