/*
 * Builds repository instances from a requested interface type by handing off to per-repository
 * factory functions, all of which receive a coroutine dispatcher. A shared application context is
 * held in the object once initContext sets it. The NTRIP provider and static position factories
 * read that context, so initContext must run before either is requested. Callers use the reified
 * create, which forwards to the Class-based overload that does the dispatch.
 */
package com.selrivel.data.repository

import android.content.Context

import com.selrivel.data.repository.factory.createFirmwareFileRepository
import com.selrivel.data.repository.factory.createFirmwarePackRepository
import com.selrivel.data.repository.factory.createGeoidHeightRepository
import com.selrivel.data.repository.factory.createGeomagneticRepository
import com.selrivel.data.repository.factory.createNtripMountpointRepository
import com.selrivel.data.repository.factory.createNtripProviderRepository
import com.selrivel.data.repository.factory.createNtripSourcetableRepository
import com.selrivel.data.repository.factory.createStaticPositionRepository
import com.selrivel.data.repository.factory.createSteerReadyRefRepository
import com.selrivel.data.repository.factory.createSupportConfigRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object SelrivelDataFactory {

    /**
     * Only the NtripProviderRepository and StaticPositionRepository branches read this. Requesting
     * either before initContext throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    @JvmStatic
    fun initContext(context: Context) {
        this.context = context
    }

    /**
     * Lets callers write create<GeomagneticRepository>() without passing a Class, and defaults the
     * dispatcher to Dispatchers.IO.
     */
    inline fun <reified T : SelrivelDataRepository> create(
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): T = create(T::class.java, ioDispatcher)

    /**
     * Each branch compares modelClass for exact equality with one interface and builds that
     * interface, so the cast to T matches the requested type. An implementation class or
     * sub-interface matches no branch and reaches error, which throws IllegalStateException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : SelrivelDataRepository> create(
        modelClass: Class<T>,
        ioDispatcher: CoroutineDispatcher
    ): T =
        when {
            modelClass == GeomagneticRepository::class.java -> {
                createGeomagneticRepository(ioDispatcher) as T
            }

            modelClass == GeoidHeightRepository::class.java -> {
                createGeoidHeightRepository(ioDispatcher) as T
            }

            modelClass == FirmwarePackRepository::class.java -> {
                createFirmwarePackRepository(ioDispatcher) as T
            }

            modelClass == FirmwareFileRepository::class.java -> {
                createFirmwareFileRepository(ioDispatcher) as T
            }

            modelClass == SupportConfigRepository::class.java -> {
                createSupportConfigRepository(ioDispatcher) as T
            }

            // This branch and the StaticPositionRepository branch pass the stored context, so they
            // depend on initContext having run.
            modelClass == NtripProviderRepository::class.java -> {
                createNtripProviderRepository(context, ioDispatcher) as T
            }

            modelClass == StaticPositionRepository::class.java -> {
                createStaticPositionRepository(context, ioDispatcher) as T
            }

            modelClass == NtripMountpointRepository::class.java -> {
                createNtripMountpointRepository(ioDispatcher) as T
            }

            modelClass == NtripSourcetableRepository::class.java -> {
                createNtripSourcetableRepository(ioDispatcher) as T
            }

            modelClass == SteerReadyRefProfileRepository::class.java -> {
                createSteerReadyRefRepository(ioDispatcher) as T
            }

            else -> error("Unknown repository class: $modelClass")
        }
}
