/*
 * Builds the NTRIP repositories. Neither needs a database, Firebase or NetworkConfig: each data
 * source is made from the ioDispatcher alone and handed to its repository. Every call therefore
 * yields fresh source and repository objects.
 */
package com.selrivel.data.repository.factory

import com.selrivel.data.ntrip_client.MountpointNtripDataSource
import com.selrivel.data.ntrip_client.SourcetableNtripDataSource
import com.selrivel.data.repository.NtripMountpointRepository
import com.selrivel.data.repository.NtripSourcetableRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.impl.NtripMountpointRepositoryImpl
import com.selrivel.data.repository.impl.NtripSourcetableRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher

fun SelrivelDataFactory.createNtripSourcetableRepository(ioDispatcher: CoroutineDispatcher): NtripSourcetableRepository =
    NtripSourcetableRepositoryImpl(SourcetableNtripDataSource(ioDispatcher))

/**
 * Connection details are not given here; they arrive later, with each call to
 * checkCorrectionStream.
 */
fun SelrivelDataFactory.createNtripMountpointRepository(ioDispatcher: CoroutineDispatcher): NtripMountpointRepository =
    NtripMountpointRepositoryImpl(MountpointNtripDataSource(ioDispatcher))
