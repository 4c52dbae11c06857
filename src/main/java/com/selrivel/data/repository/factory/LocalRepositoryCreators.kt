/*
 * Builds the repositories whose data lives in the local SelrivelDatabase from
 * com.selrivel.data.db. Each function gets that database through getInstance(context) and takes
 * one of its DAOs. It wraps the DAO in a local data source that receives the ioDispatcher, then
 * passes that source to the repository.
 */
package com.selrivel.data.repository.factory

import android.content.Context
import com.selrivel.data.db.SelrivelDatabase
import com.selrivel.data.db.source.NtripProviderLocalDataSource
import com.selrivel.data.db.source.StaticPositionLocalDataSource
import com.selrivel.data.repository.NtripProviderRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.StaticPositionRepository
import com.selrivel.data.repository.impl.NtripProviderRepositoryImpl
import com.selrivel.data.repository.impl.StaticPositionRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Uses the database's ntripProviderDao; the repository itself gets no dispatcher.
 */
fun SelrivelDataFactory.createNtripProviderRepository(
    context: Context,
    ioDispatcher: CoroutineDispatcher,
): NtripProviderRepository =
    NtripProviderRepositoryImpl(NtripProviderLocalDataSource(SelrivelDatabase.getInstance(context).ntripProviderDao(), ioDispatcher))

fun SelrivelDataFactory.createStaticPositionRepository(
    context: Context,
    ioDispatcher: CoroutineDispatcher,
): StaticPositionRepository =
    StaticPositionRepositoryImpl(StaticPositionLocalDataSource(SelrivelDatabase.getInstance(context).staticPositionDao(), ioDispatcher))
