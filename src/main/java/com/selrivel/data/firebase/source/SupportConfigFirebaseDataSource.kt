/*
 * Streams three configuration documents from one Firestore collection as live flows. Each method
 * listens to its document's snapshots, converts each snapshot to its data class and runs that work
 * on the injected dispatcher. Each collector registers its own listener.
 */
package com.selrivel.data.firebase.source

import com.selrivel.data.firebase.dto.GetAsbConfigDto
import com.selrivel.data.firebase.dto.PageCategoriesDto
import com.selrivel.data.firebase.dto.SupportConfigDto
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Callers can pass another dispatcher in place of Dispatchers.IO.
 */
class SupportConfigFirebaseDataSource(
    private val firestore: FirebaseFirestore,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Emits again on every change to the document; if the document is missing, toObject returns
     * null and a default SupportConfigDto is emitted, so the flow never yields null.
     */
    fun getSupportConfig(): Flow<SupportConfigDto> =
        firestore
            .collection(COLLECTION_SUPPORT_CONFIG)
            .document(DOCUMENT_SUPPORT_CONFIG)
            .snapshots()
            .map { snap ->
                snap.toObject(SupportConfigDto::class.java) ?: SupportConfigDto()
            }
            .flowOn(ioDispatcher)

    /**
     * Same pattern as getSupportConfig, reading get_asb_config.
     */
    fun fetchGetAsbConfig(): Flow<GetAsbConfigDto> =
        firestore
            .collection(COLLECTION_SUPPORT_CONFIG)
            .document(DOCUMENT_GET_ASB_CONFIG)
            .snapshots()
            .map { snap ->
                snap.toObject(GetAsbConfigDto::class.java) ?: GetAsbConfigDto()
            }
            .flowOn(ioDispatcher)

    /**
     * Same pattern, reading page_categories.
     */
    fun getPageCategories(): Flow<PageCategoriesDto> =
        firestore
            .collection(COLLECTION_SUPPORT_CONFIG)
            .document(DOCUMENT_PAGE_CATEGORIES)
            .snapshots()
            .map { snap ->
                snap.toObject(PageCategoriesDto::class.java) ?: PageCategoriesDto()
            }
            .flowOn(ioDispatcher)

    /**
     * Changing one of these ids points its method at a different document.
     */
    companion object {
        private const val COLLECTION_SUPPORT_CONFIG = "support-config"
        private const val DOCUMENT_SUPPORT_CONFIG = "configuration"
        private const val DOCUMENT_GET_ASB_CONFIG = "get_asb_config"
        private const val DOCUMENT_PAGE_CATEGORIES = "page_categories"
    }
}
