package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn

/** A turn angle cannot be worked out from its coordinates or radius. */
open class TurnAngleException(message: String) : RuntimeException(message)

class InvalidInitialCoordinate(message: String) : TurnAngleException(message)

class InvalidArchRadius(message: String) : TurnAngleException(message)

class InvalidTurnAngle(message: String) : TurnAngleException(message)
