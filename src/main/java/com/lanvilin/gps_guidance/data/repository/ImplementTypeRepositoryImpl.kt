/*
 * Supplies field-operation types and the implement types that belong to them. Operation types are
 * read through EntityTypesDBHelper from the content resolver, using the group "FIELD_OPERATION".
 * Implement types come from the implements dictionary DAO. Where a method checks for translations,
 * it reads translated rows for the app localization if that locale has any rows, and untranslated
 * rows otherwise. A guarded one-time migration marks a fixed set of implement uris as sectionable.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.gps_guidance.data.mapper.toImplementType
import com.lanvilin.gps_guidance.data.mapper.toOperationType
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class ImplementTypeRepositoryImpl(
    val context: Context,
    private val database: SelriVelSpatiaDatabase
) : ImplementTypeRepository {

    /**
     * Always reads the translated dictionary, keyed by the operation's uri,
     * with no untranslated fallback.
     */
    override suspend fun getImplementTypes(operationType: OperationType): List<ImplementType> {
        return database.implementsDictionaryDao()
            .getTranslatedDict(lanviLinSettings.getAppLocalization(), operationType.uri)
            .map(ImplementsDictionary::toImplementType)
    }

    override suspend fun getOperationTypes(): List<OperationType> {
        return EntityTypesDBHelper.getEntityTypeByGroup(
            context.contentResolver,
            "FIELD_OPERATION"
        )
            .map(EntityType::toOperationType)
    }

    /**
     * The declared return type is nullable, and the result follows whatever toOperationType gives
     * for the loaded entity type.
     */
    override suspend fun getOperationTypeById(operationId: Int): OperationType? {
        return EntityTypesDBHelper.getEntityTypeById(context.contentResolver, operationId)
            .toOperationType()
    }

    /**
     * Maps every operation type in the "FIELD_OPERATION" group to its implement types. Operations
     * whose mapping yields null are dropped by mapNotNull, so they never become keys.
     */
    override suspend fun getImplementTypeByOperationType(): Map<OperationType, List<ImplementType>> {
        return EntityTypesDBHelper.getEntityTypeByGroup(context.contentResolver, "FIELD_OPERATION")
            .mapNotNull { it.toOperationType() }
            .associateWith {
                // Each operation's list is loaded on the IO dispatcher, and the deferred results
                // are awaited in mapValues below.
                withContext(Dispatchers.IO) {
                    async {
                        // The locale check runs again for each operation, but it depends only on
                        // the locale, so every operation takes the same branch.
                        if (isTranslationAvailable())
                            database.implementsDictionaryDao()
                                .getTranslatedDict(
                                    lanviLinSettings.getAppLocalization(),
                                    it.uri
                                )
                                .map(ImplementsDictionary::toImplementType)
                        else
                            database.implementsDictionaryDao()
                                .getImplementTypesByOperationType(it.uri)
                                .map(ImplementsDictionary::toImplementType)
                    }
                }
            }
            .mapValues { it.value.await() }
    }

    /**
     * Marks each of the 20 listed implement uris as sectionable. Uris with no dictionary row are
     * skipped.
     */
    override suspend fun migrateImplementTypesTo1081Version() {
        val dao = database.implementsDictionaryDao()
        // Only runs while no implement type is marked as sectionable yet
        if (dao.getDictionariesSectionAbleCount() == 0) {
            val implementUris = arrayOf(
                "content://IMPLEMENT_TYPE/370", "content://IMPLEMENT_TYPE/360", "content://IMPLEMENT_TYPE/350",
                "content://IMPLEMENT_TYPE/340", "content://IMPLEMENT_TYPE/330", "content://IMPLEMENT_TYPE/320",
                "content://IMPLEMENT_TYPE/310", "content://IMPLEMENT_TYPE/300", "content://IMPLEMENT_TYPE/120",
                "content://IMPLEMENT_TYPE/110", "content://IMPLEMENT_TYPE/100", "content://IMPLEMENT_TYPE/90",
                "content://IMPLEMENT_TYPE/80", "content://IMPLEMENT_TYPE/70", "content://IMPLEMENT_TYPE/60",
                "content://IMPLEMENT_TYPE/50", "content://IMPLEMENT_TYPE/40", "content://IMPLEMENT_TYPE/30",
                "content://IMPLEMENT_TYPE/20", "content://IMPLEMENT_TYPE/10",
            )
            implementUris.forEach {
                val dict = dao.getImplementTypeByUri(it)
                // Saves a copy of the row with only sectionable changed to true.
                dict?.copy(sectionable = true)?.let { sectionableDict -> dao.update(sectionableDict) }
            }
        }
    }

    override suspend fun getImplementTypeWithTranscriptionById(id: Int): ImplementType? {
        // If the current locale has any dictionary rows, this looks up the translated row for the
        // id, otherwise the untranslated one.
        return if (isTranslationAvailable())
            database.implementsDictionaryDao()
                .getTranslatedImplementTypeById(lanviLinSettings.getAppLocalization(), id)
                .toImplementType()
        else
            database.implementsDictionaryDao().getImplementTypeById(id).toImplementType()
    }

    /**
     * True when the dictionary has at least one row for the current app localization. It counts
     * the whole locale, not a specific operation or id, so a partly translated locale still takes
     * the translated path everywhere.
     */
    private fun isTranslationAvailable() =
        database.implementsDictionaryDao().getDictionariesCountByLocale(lanviLinSettings.getAppLocalization()) > 0

}
