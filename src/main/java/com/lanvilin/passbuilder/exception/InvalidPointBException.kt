package com.lanvilin.passbuilder.exception

/** Point B is missing, empty or not a valid geometry. */
class InvalidPointBException : RuntimeException("Invalid point B")
