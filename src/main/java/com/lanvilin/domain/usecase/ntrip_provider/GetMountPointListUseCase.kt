/*
 * Lists the mount point names at the given endpoint. The work is left to the mount point provider,
 * and its Result is returned unchanged.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.repository.ntrip.MountPointProvider
import com.lanvilin.domain.usecase.base.UseCase

class GetMountPointListUseCase(
    private val mountPointProvider: MountPointProvider
) : UseCase<List<String>, Endpoint>() {

    override suspend fun run(params: Endpoint): Result<List<String>> =
        mountPointProvider.getMountPointList(params)

}
