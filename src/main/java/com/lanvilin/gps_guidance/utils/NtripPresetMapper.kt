package com.lanvilin.gps_guidance.utils

import com.lanvilin.datastore.model.NTRIPPresets
import mobi.lanvilin.sync.data.NtripPresetsSync

/**
 * An incoming NTRIP preset document as its Room row, owned by the given organization.
 */
fun NtripPresetsSync.mapToNtripPresetDB(organizationId: Int): NTRIPPresets = NTRIPPresets(
    uri = uri,
    orgId = organizationId,
    name = name,
    mountPoint = mountPoint,
    serverIp = serverIp,
    serverUrl = serverUrl,
    addressType = addressType,
    port = port,
    username = username,
    password = password,
    isRadioMode = if (isRadioMode) 1 else 0
)

@JvmName("mapToNtripPresetDBOf")
fun mapToNtripPresetDB(ntripPresetsSync: NtripPresetsSync, organizationId: Int): NTRIPPresets =
    ntripPresetsSync.mapToNtripPresetDB(organizationId)
