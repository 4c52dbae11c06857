/*
 * Unchecked failures of U-turn building; the nested kind reports builder parameters that cannot be
 * used.
 */
package com.lanvilin.passbuilder.u_turn.exceptions

sealed class UTurnBuilderExceptions(message: String) : RuntimeException(message) {
    class InvalidUTurnBuilderParametersException(message: String) : UTurnBuilderExceptions(message)
}
