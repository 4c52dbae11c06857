/*
 * Unchecked failure of Dubins path solving, with a nested kind for a parameters type it cannot
 * use.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions

sealed class SolutionException(message: String) : RuntimeException(message) {
    class InvalidPathParametersTypeException(message: String) : SolutionException(message)
}
