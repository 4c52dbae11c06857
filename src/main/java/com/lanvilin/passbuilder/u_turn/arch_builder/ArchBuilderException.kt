/*
 * Checked arc-building failures; catching the open base class covers both subclasses.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

open class ArchBuilderException(message: String) : Exception(message)

class InvalidArchParametersException(message: String) : ArchBuilderException(message)

class TooSmallArchAngleException(message: String) : ArchBuilderException(message)
