/*
 * Lists the mount points of an NTRIP endpoint, with failures wrapped in Result.
 */
package com.lanvilin.domain.repository.ntrip

import com.lanvilin.domain.entity.Endpoint

interface MountPointProvider {
    suspend fun getMountPointList(endpoint: Endpoint): Result<List<String>>
}
