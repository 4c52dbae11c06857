/*
 * Groups 28 separate string-to-Long maps under one object, one per kind of record, so that they
 * can be handed around together. The class has no logic of its own, so what fills the maps and
 * what reads them lies with its callers.
 */
package com.alvorix.lanvilin.synchronize.document_sync.transaction

import java.util.HashMap

/**
 * Every map starts empty and is a plain HashMap, so putting the same key again replaces its value,
 * and concurrent writers need their own locking.
 */
class SyncDependency {
    val orgs: MutableMap<String, Long> = HashMap()
    val users: MutableMap<String, Long> = HashMap()
    val categories: MutableMap<String, Long> = HashMap()
    val entityTypes: MutableMap<String, Long> = HashMap()
    val propertyTypes: MutableMap<String, Long> = HashMap()
    val properties: MutableMap<String, Long> = HashMap()
    val seasons: MutableMap<String, Long> = HashMap()
    val crops: MutableMap<String, Long> = HashMap()
    val measureUnitTypes: MutableMap<String, Long> = HashMap()
    val units: MutableMap<String, Long> = HashMap()
    val operations: MutableMap<String, Long> = HashMap()
    val materials: MutableMap<String, Long> = HashMap()
    val vehicles: MutableMap<String, Long> = HashMap()
    val rbVehicles: MutableMap<String, Long> = HashMap()
    val workers: MutableMap<String, Long> = HashMap()
    val fields: MutableMap<String, Long> = HashMap()
    val tasks: MutableMap<String, Long> = HashMap()
    val taskMaterials: MutableMap<String, Long> = HashMap()
    val taskMaterialValues: MutableMap<String, Long> = HashMap()
    val taskOperationParameterValues: MutableMap<String, Long> = HashMap()
    val poiCategories: MutableMap<String, Long> = HashMap()
    val traks: MutableMap<String, Long> = HashMap()
    val routes: MutableMap<String, Long> = HashMap()
    val stock: MutableMap<String, Long> = HashMap()
    val installation: MutableMap<String, Long> = HashMap()
    val implementsDictionary: MutableMap<String, Long> = HashMap()
    val fieldHeadlands: MutableMap<String, Long> = HashMap()
    val fieldLayers: MutableMap<String, Long> = HashMap()
}
