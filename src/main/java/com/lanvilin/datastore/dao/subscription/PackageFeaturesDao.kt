/*
 * Declares the Room DAO for package_features rows, adding a lookup of all features belonging to
 * one package to the BaseDao operations.
 */
package com.lanvilin.datastore.dao.subscription

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.subscription.PackageFeatures

@Dao
abstract class PackageFeaturesDao : BaseDao<PackageFeatures>() {

    @Query("SELECT * FROM package_features WHERE package_id = :packageId")
    abstract fun getFeaturesByPackage(packageId: Int): List<PackageFeatures>
}
