/*
 * Maps the reference book onto REST calls: listing and creating use the collection path
 * steer-ready/tractors, while updating and deleting put the record id in the path.
 */
package com.selrivel.data.network.api

import com.selrivel.data.model.RefBookDTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The steer-ready tractor reference book of the server, read and edited record by record.
 */
interface SteerReadyTractorsApi {
    @GET("steer-ready/tractors")
    suspend fun getAllRefBooks(): List<RefBookDTO>

    /**
     * The server's reply is returned, so the caller gets the id the server assigned in place of 0.
     */
    @POST("steer-ready/tractors")
    suspend fun createRefBook(@Body refBook: RefBookDTO): RefBookDTO

    @PUT("steer-ready/tractors/{id}")
    suspend fun updateRefBook(@Path("id") id: Long, @Body refBook: RefBookDTO): RefBookDTO

    /**
     * Returns nothing; success means the call completes without throwing.
     */
    @DELETE("steer-ready/tractors/{id}")
    suspend fun deleteRefBook(@Path("id") id: Long)
}
