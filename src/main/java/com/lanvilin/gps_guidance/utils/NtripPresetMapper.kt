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

/**
 * A Room preset as its sync document, owned by the organization with the given uri.
 */
fun NTRIPPresets.mapToNtripPresetSync(organizationUri: String): NtripPresetsSync = NtripPresetsSync(
    syncUri = uri,
    orgUri = organizationUri,
    name = name,
    mountPoint = mountPoint,
    serverIp = serverIp,
    serverUrl = serverUrl,
    addressType = addressType,
    port = port,
    username = username,
    password = password,
    isRadioMode = isRadioMode == 1
)

/**
 * A preset of the old controller database as a row of the app database for the given organization.
 */
fun com.selrivel.device.controller.db.entity.NtripPreset.mapToNtripPresets(organizationId: Int): NTRIPPresets =
    NTRIPPresets(
        orgId = organizationId,
        name = name,
        mountPoint = mountPoint,
        serverIp = serverIp,
        serverUrl = serverUrl,
        addressType = addressType,
        port = port,
        username = username,
        password = password,
        isRadioMode = isRadioMode
    )
