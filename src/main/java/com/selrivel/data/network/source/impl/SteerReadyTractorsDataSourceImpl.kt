/*
 * Passes each reference book operation straight to SteerReadyTractorsApi and keeps no state of its
 * own. The results and exceptions from Retrofit reach the caller unchanged, and no dispatcher
 * switch is made here.
 */
package com.selrivel.data.network.source.impl

import com.selrivel.data.model.RefBookDTO
import com.selrivel.data.network.NetworkConfig
import com.selrivel.data.network.api.SteerReadyTractorsApi
import com.selrivel.data.network.source.SteerReadyTractorsDataSource

/**
 * HTTP errors reach the caller as retrofit2.HttpException, network failures as IOException.
 */
class SteerReadyTractorsDataSourceImpl(
    private val api: SteerReadyTractorsApi,
) : SteerReadyTractorsDataSource {

    /**
     * Builds its own API for the given base URL through NetworkConfig.createApi, which creates a
     * new OkHttpClient on each call.
     */
    constructor(baseUrl: String) : this(NetworkConfig.createApi(baseUrl, SteerReadyTractorsApi::class.java))

    override suspend fun getAllRefBooks(): List<RefBookDTO> = api.getAllRefBooks()

    override suspend fun createRefBook(refBook: RefBookDTO): RefBookDTO = api.createRefBook(refBook)

    /**
     * The record's own id becomes the path id, so a DTO still at the default id 0 is sent as a PUT
     * to steer-ready/tractors/0.
     */
    override suspend fun updateRefBook(refBook: RefBookDTO): RefBookDTO = api.updateRefBook(refBook.id, refBook)

    override suspend fun deleteRefBook(id: Long) = api.deleteRefBook(id)
}
