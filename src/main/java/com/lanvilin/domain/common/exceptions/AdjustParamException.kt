package com.lanvilin.domain.common.exceptions

/**
 * A steering adjustment parameter could not be read or written.
 */
class AdjustParamException(message: String) : Exception(message)
