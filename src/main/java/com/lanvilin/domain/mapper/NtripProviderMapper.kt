package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource

/**
 * A local provider for a base station reached through the given NTRIP server: the station id is
 * the mount point, its login and password the credentials ("login:password").
 */
fun BaseStationEntity.toLocalNtripProviderEntity(
    endpoint: Endpoint,
    isRadioMode: Boolean,
) = NtripProviderEntity(
    name = mountPoint,
    createTime = System.currentTimeMillis(),
    mountPoint = mountPoint,
    serverIp = endpoint.ipAddress,
    port = endpoint.port.toString(),
    authorization = "$login:$password",
    source = NtripProvidersSource.Local(isBaseStation = true),
    isRadioMode = isRadioMode,
)
