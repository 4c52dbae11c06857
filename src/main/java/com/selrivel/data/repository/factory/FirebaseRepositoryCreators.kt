/*
 * Builds the repositories backed by Firebase, each as an extension on SelrivelDataFactory. Every
 * function pairs a repository implementation with a Firebase data source made from the default
 * FirebaseFirestore or FirebaseStorage instance. The same ioDispatcher goes to the data source in
 * all four functions, and to the repository as well in three of them.
 */
package com.selrivel.data.repository.factory

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.selrivel.data.firebase.source.FirmwareFileFirebaseDataSource
import com.selrivel.data.firebase.source.FirmwarePackFirebaseDataSource
import com.selrivel.data.firebase.source.SteerReadyRefFirebaseDataSource
import com.selrivel.data.firebase.source.SupportConfigFirebaseDataSource
import com.selrivel.data.repository.FirmwareFileRepository
import com.selrivel.data.repository.FirmwarePackRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.SteerReadyRefProfileRepository
import com.selrivel.data.repository.SupportConfigRepository
import com.selrivel.data.repository.impl.FirmwareFileRepositoryImpl
import com.selrivel.data.repository.impl.FirmwarePackRepositoryImpl
import com.selrivel.data.repository.impl.SteerReadyRefProfileRepositoryImpl
import com.selrivel.data.repository.impl.SupportConfigRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Firestore-backed. The dispatcher is passed twice: once for the source's own calls and once for
 * the repository.
 */
fun SelrivelDataFactory.createFirmwarePackRepository(ioDispatcher: CoroutineDispatcher): FirmwarePackRepository =
    FirmwarePackRepositoryImpl(FirmwarePackFirebaseDataSource(FirebaseFirestore.getInstance(), ioDispatcher), ioDispatcher)

/**
 * The only creator here that uses FirebaseStorage instead of Firestore.
 */
fun SelrivelDataFactory.createFirmwareFileRepository(ioDispatcher: CoroutineDispatcher): FirmwareFileRepository =
    FirmwareFileRepositoryImpl(FirmwareFileFirebaseDataSource(FirebaseStorage.getInstance(), ioDispatcher), ioDispatcher)

fun SelrivelDataFactory.createSupportConfigRepository(ioDispatcher: CoroutineDispatcher): SupportConfigRepository =
    SupportConfigRepositoryImpl(SupportConfigFirebaseDataSource(FirebaseFirestore.getInstance(), ioDispatcher), ioDispatcher)

/**
 * Unlike the other three, the repository gets no dispatcher; only the data source receives it.
 */
fun SelrivelDataFactory.createSteerReadyRefRepository(ioDispatcher: CoroutineDispatcher): SteerReadyRefProfileRepository =
    SteerReadyRefProfileRepositoryImpl(SteerReadyRefFirebaseDataSource(FirebaseFirestore.getInstance(), ioDispatcher))
