/*
 * Builds the repositories that read from remote web APIs. Each API object comes from
 * NetworkConfig.createApi with a base URL from NetworkConfig and the API interface class. It is
 * then wrapped in a network data source running on ioDispatcher; the repository implementations
 * take no dispatcher.
 */
package com.selrivel.data.repository.factory

import com.selrivel.data.network.NetworkConfig
import com.selrivel.data.network.api.GeoidHeightApi
import com.selrivel.data.network.api.GeomagneticApi
import com.selrivel.data.network.source.GeoidHeightNetworkDataSource
import com.selrivel.data.network.source.GeomagneticNetworkDataSource
import com.selrivel.data.repository.GeoidHeightRepository
import com.selrivel.data.repository.GeomagneticRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.impl.GeoidHeightRepositoryImpl
import com.selrivel.data.repository.impl.GeomagneticRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher

fun SelrivelDataFactory.createGeoidHeightRepository(ioDispatcher: CoroutineDispatcher): GeoidHeightRepository =
    GeoidHeightRepositoryImpl(
        GeoidHeightNetworkDataSource(NetworkConfig.createApi(NetworkConfig.geoidBaseUrl, GeoidHeightApi::class.java), ioDispatcher)
    )

/**
 * Besides the API, this source also receives NetworkConfig.geomagneticKey, which the geoid source
 * does not get.
 */
fun SelrivelDataFactory.createGeomagneticRepository(ioDispatcher: CoroutineDispatcher): GeomagneticRepository =
    GeomagneticRepositoryImpl(
        GeomagneticNetworkDataSource(
            NetworkConfig.createApi(NetworkConfig.geomagneticBaseUrl, GeomagneticApi::class.java),
            NetworkConfig.geomagneticKey,
            ioDispatcher,
        )
    )
