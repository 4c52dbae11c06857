/*
 * Maps a row of package_features: one PackageFeature unlocked by the package package_id. A package
 * with several features has one row per feature.
 */
package com.lanvilin.datastore.model.subscription

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "package_features"
)
data class PackageFeatures(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "package_id") val packageId: Int,
    @ColumnInfo(name = "package_feature") val packageFeature: PackageFeature
)
