/*
 * Firebase-backed source of steer-ready tractor profiles, emitted as lists.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.SteerReadyRef
import kotlinx.coroutines.flow.Flow

interface SteerReadyRefProfileRepository : FirebaseRepository {
    fun getSteerReadyRef(): Flow<List<SteerReadyRef>>
}
