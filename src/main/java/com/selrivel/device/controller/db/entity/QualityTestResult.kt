/*
 * Room row of the quality_test_result table, holding one test outcome for a device. It stores the
 * packet count, an optional status text, the pass flag and its time, and one long and one string
 * value. Column names are set explicitly in snake_case.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Deprecated("")
@Entity(tableName = "quality_test_result")
data class QualityTestResult(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "device_id")
    val deviceId: String,
    @ColumnInfo(name = "test_name")
    val testName: String,
    @ColumnInfo(name = "test_packet_count")
    val testPacketCount: Int,
    @ColumnInfo(name = "test_status")
    val testStatus: String?,
    @ColumnInfo(name = "test_pass")
    val testPass: Boolean,
    @ColumnInfo(name = "test_pass_time")
    val testPassTime: Long,
    @ColumnInfo(name = "test_value_long")
    val testValueLong: Long,
    @ColumnInfo(name = "test_value_string")
    val testValueString: String,
)
