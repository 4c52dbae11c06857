/*
 * Contract for tuning steering. It covers the algorithm choice, the fuzzy, fuzzy-with-speed and
 * PID parameter sets, steering response and ahead time as Ints, and an implement coefficient as a
 * Double. Each value has a get and set pair that returns its value in Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import com.selrivel.selrivel_sdk.model.FuzzyAndSpeed
import com.selrivel.selrivel_sdk.model.Pid

interface SteeringAdjustmentRepository : DeviceRepository {

    suspend fun getSteeringAlgorithm(): Result<Algorithm>

    suspend fun setSteeringAlgorithm(algorithm: Algorithm): Result<Algorithm>

    suspend fun getSteeringResponse(): Result<Int>

    suspend fun setSteeringResponse(steeringResponse: Int): Result<Int>

    suspend fun getAheadTime(): Result<Int>

    suspend fun setAheadTime(aheadTime: Int): Result<Int>

    /**
     * Fuzzy and FuzzyAndSpeed are separate models, each with its own get and set pair.
     */
    suspend fun getFuzzy(): Result<Fuzzy>

    suspend fun setFuzzy(fuzzy: Fuzzy): Result<Fuzzy>

    suspend fun getFuzzyAndSpeed(): Result<FuzzyAndSpeed>

    suspend fun setFuzzyAndSpeed(fuzzyAndSpeed: FuzzyAndSpeed): Result<FuzzyAndSpeed>

    suspend fun getPid(): Result<Pid>

    suspend fun setPid(pid: Pid): Result<Pid>

    suspend fun getImplementCoefficient(): Result<Double>

    suspend fun setImplementCoefficient(implementCoefficient: Double): Result<Double>
}
