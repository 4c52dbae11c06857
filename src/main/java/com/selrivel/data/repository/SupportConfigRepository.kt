/*
 * Firebase-backed lookups, each delivered as a flow: the support config and ASB config as they
 * apply to a given serial number, and the page categories.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.GetAsbConfigState
import com.selrivel.data.model.PageData
import com.selrivel.data.model.SupportConfigState
import kotlinx.coroutines.flow.Flow

interface SupportConfigRepository : FirebaseRepository {
    fun getSupportConfig(serialNumber: String): Flow<SupportConfigState>

    fun fetchGetAsbConfig(serialNumber: String): Flow<GetAsbConfigState>

    fun getPageCategories(): Flow<PageData>
}
