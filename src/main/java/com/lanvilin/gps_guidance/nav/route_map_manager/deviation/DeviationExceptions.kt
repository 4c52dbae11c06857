/*
 * Exception types that carry only a message, for invalid lines, segments and line-to-coordinate
 * bearings, or too few parameters in deviation detection.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

class InvalidLineException(message: String) : Exception(message)

class InvalidSegmentException(message: String) : Exception(message)

class InvalidLineToCoordinateBearingException(message: String) : Exception(message)

class NotEnoughParametersException(message: String) : Exception(message)
