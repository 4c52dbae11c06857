/*
 * An IllegalArgumentException carrying only the message the caller passes.
 */
package com.selrivel.exception

class NonExistentRepositoryException(message: String) : IllegalArgumentException(message)
