package com.lanvilin.passbuilder.exception

/** Point A is missing, empty or not a valid geometry. */
class InvalidPointAException : RuntimeException("Invalid point A")
