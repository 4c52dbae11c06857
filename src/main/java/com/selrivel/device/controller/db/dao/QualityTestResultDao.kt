package com.selrivel.device.controller.db.dao

import com.selrivel.device.controller.db.entity.QualityTestResult
import kotlinx.coroutines.flow.Flow

@Deprecated("")
interface QualityTestResultDao : BaseDao<QualityTestResult> {
    suspend fun deleteTestByDeviceId(deviceId: String, testName: String)

    fun getTestByDeviceId(deviceId: String): Flow<List<QualityTestResult>>?

    // Drops any earlier result of the same test for the device, then stores the new one.
    suspend fun insertOrUpdateTestResult(deviceId: String, testResult: QualityTestResult) {
        // Deletion keys on the deviceId argument plus testResult.testName; the result is then
        // inserted exactly as passed.
        deleteTestByDeviceId(deviceId, testResult.testName)
        insert(testResult)
    }
}
