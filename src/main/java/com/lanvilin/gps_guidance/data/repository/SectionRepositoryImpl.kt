/*
 * Stores implement sections in the local database and mirrors inserts and deletions as sync
 * document changes. Each write path first resolves the main organization and the vehicle through
 * content-resolver helpers, because their uris go into every sync document. Changes are queued
 * with DocumentSync.offer. Only saveSections then calls runSync, so the other paths leave their
 * queued changes for a later sync run.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.section.Section
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.gps_guidance.data.mapper.toSection
import com.lanvilin.gps_guidance.data.mapper.toSectionEntity
import com.lanvilin.gps_guidance.data.mapper.toSectionSync
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange

class SectionRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase,
    private val lengthConverter: LengthConverter,
) : SectionRepository {

    /**
     * Replaces the stored sections of one vehicle, reading ids only from the first entity and the
     * first mapped section. An empty list therefore throws NoSuchElementException from first()
     * before anything is written.
     */
    override suspend fun saveSections(sectionsEntities: List<SectionEntity>) {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val rbVehicle = VehicleDBHelper.getRbVehicleByFoId(
            context.contentResolver,
            sectionsEntities.first().implementId
        )
        val sections = sectionsEntities.map { it.toSection(org.foId, lengthConverter) }

        val alreadySavedSections = database.sectionDao().getSectionsByVehicle(sections.first().vehicleId)

        // Previously saved sections of the vehicle are marked for deletion and their removal is synced
        if (alreadySavedSections.isNotEmpty()) {
            // Existing rows are flagged here rather than deleted, and a deletion document is
            // offered for each of them before any new section is inserted.
            database.sectionDao().updateForDelete(sectionsEntities.first().implementId)
            for (section in alreadySavedSections) {
                val change = DocumentChange.deletion(section.toSectionSync(
                        organizationUri = org.uri,
                        vehicleUri = rbVehicle.uri
                    ))
                DocumentSync.offer(change)
            }
        }
        for (section in sections) {
            // Each section is inserted with id 0, and insertSection replaces the uri with the one
            // from its creation document.
            val sectionForInsert = section.copy(id = 0, uri = "")
            insertSection(sectionForInsert, org, rbVehicle.uri)
        }
        // Sync runs once, after every deletion and creation for this save has been offered.
        DocumentSync.runSync(context = context)
    }

    override suspend fun getSectionsByVehicleId(vehicleId: Int): List<SectionEntity> {
        val sections = database.sectionDao().getSectionsByVehicle(vehicleId)

        return sections.map { it.toSectionEntity(lengthConverter) }
    }

    /**
     * The creation document is built first because its uri is copied onto the row before insert,
     * which keeps the stored section and its sync document linked. Returns the DAO's insert result
     * narrowed to Int.
     */
    private fun insertSection(section: Section, org: OrganizationEntity, vehicleUri: String): Int {
        val sectionsSync = section.toSectionSync(organizationUri = org.uri, vehicleUri = vehicleUri)
        val change = DocumentChange.creation(sectionsSync)
        DocumentSync.offer(change)

        val sectionsForInsert = section.copy(uri = sectionsSync.uri)
        return database.sectionDao().insert(sectionsForInsert).toInt()
    }

    @Suppress("unused")
    private fun updateSection(section: Section, org: OrganizationEntity, vehicleUri: String): Int {
        val oldSection = database.sectionDao().getById(section.id)
        val documentChange = DocumentChange.startModification(oldSection
                .toSectionSync(organizationUri = org.uri, vehicleUri = vehicleUri))

        documentChange.endModification(section.toSectionSync(
            organizationUri = org.uri,
            vehicleUri = vehicleUri
        ))
        DocumentSync.offer(documentChange)

        return database.sectionDao().update(section)
    }

    /**
     * Deletes one row at a time and offers a deletion document only when the DAO reports a
     * non-zero count, so sections that were not removed produce no sync change.
     */
    private fun deleteSections(sections: List<Section>, orgUri: String, vehicleUri: String) {
        for (section in sections) {
            val deleteResult = database.sectionDao().delete(section)

            if (deleteResult != 0) {
                val change = DocumentChange.deletion(section.toSectionSync(
                    organizationUri = orgUri,
                    vehicleUri = vehicleUri
                ))
                DocumentSync.offer(change)
            }
        }
    }

    /**
     * Loads the section first because its vehicleId selects the vehicle whose uri goes into the
     * deletion document. Returns the DAO's delete count, and the deletion is synced only when that
     * count is non-zero.
     */
    override suspend fun deleteSection(sectionId: Int): Int {
        val section = database.sectionDao().getById(sectionId)

        val rbVehicle = VehicleDBHelper.getRbVehicleByFoId(
            context.contentResolver,
            section.vehicleId
        )
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        val deleteResult = database.sectionDao().delete(section)

        if (deleteResult != 0) {
            val change = DocumentChange.deletion(section.toSectionSync(organizationUri = org.uri, vehicleUri = rbVehicle.uri))
            DocumentSync.offer(change)
        }
        return deleteResult
    }

    /**
     * The vehicle is looked up from the first loaded row, so for a vehicle with no stored sections
     * first() throws NoSuchElementException before any delete happens.
     */
    override suspend fun deleteSectionsByVehicleId(vehicleId: Int) {
        val sectionsForDeletion = database.sectionDao().getSectionsByVehicle(vehicleId = vehicleId)
        val rbVehicle = VehicleDBHelper.getRbVehicleByFoId(
            context.contentResolver,
            sectionsForDeletion.first().vehicleId
        )
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        deleteSections(sectionsForDeletion, org.uri, rbVehicle.uri)
    }
}
