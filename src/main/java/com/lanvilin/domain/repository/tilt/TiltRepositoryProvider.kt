/*
 * Supplies the SDK's tilt repository, or null.
 */
package com.lanvilin.domain.repository.tilt

import com.selrivel.selrivel_sdk.data.repository.TiltRepository

interface TiltRepositoryProvider {
    suspend fun getTiltRepository(): TiltRepository?
}
