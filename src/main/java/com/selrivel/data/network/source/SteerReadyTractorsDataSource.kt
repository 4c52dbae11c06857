/*
 * Contract for reading, creating, updating and deleting records of the steer-ready tractor
 * reference book.
 */
package com.selrivel.data.network.source

import com.selrivel.data.model.RefBookDTO

interface SteerReadyTractorsDataSource {
    suspend fun getAllRefBooks(): List<RefBookDTO>

    suspend fun createRefBook(refBook: RefBookDTO): RefBookDTO

    suspend fun updateRefBook(refBook: RefBookDTO): RefBookDTO

    suspend fun deleteRefBook(id: Long)
}
