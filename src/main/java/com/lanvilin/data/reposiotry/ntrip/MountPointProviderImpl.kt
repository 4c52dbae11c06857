/*
 * Adapts the NTRIP sourcetable repository to the domain mount-point provider: it queries by the
 * endpoint's address and port and reduces each entry to its mount point name, passing a failure
 * through unchanged.
 */
package com.lanvilin.data.reposiotry.ntrip

import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.repository.ntrip.MountPointProvider
import com.selrivel.data.repository.NtripSourcetableRepository

class MountPointProviderImpl(
    private val repository: NtripSourcetableRepository
): MountPointProvider {
    override suspend fun getMountPointList(endpoint: Endpoint): Result<List<String>> {
        return repository.getSourcetableList(endpoint.ipAddress, endpoint.port).map { list ->
            list.map { data ->
                data.mountpoint
            }
        }
    }
}
