/*
 * Loads the eight fuzzy steering parameters from a device repository when created, exposes them as
 * a map keyed by parameter name for editing, and writes them back on request. getFuzzy fills the
 * map through handleResult, and setParameter swaps one entry's text as the user edits. setFuzzy
 * sends the steering algorithm, waits REQUEST_DELAY, then parses every entry through createFuzzy
 * and tryFloat and sends the result. progress is true while a request runs, message gets a string
 * resource id after a successful read or write, and a failure only clears progress.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter.ParameterFuzzyModel
import com.selrivel.autosteercontrol.utils.SingleEventLiveData
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.alvorix.lanvilin.R

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Deprecated("Old class")
class SteeringFuzzyParamsViewModel (deviceIp: String) : ViewModel() {

    companion object {

        private const val EXCEPTION_VALUE = 0.0
        /**
         * Pause between the algorithm write and the fuzzy write in setFuzzyParams.
         */
        private val REQUEST_DELAY = 500.milliseconds

        /**
         * Each pair holds the map key and the title string resource. handleResult and createFuzzy
         * both read these keys, so both stay in step when one changes.
         */
        private val FUZZY_O_LOW = Pair("fuzzy_o_low", R.string.params_fuzzy_o_low)
        private val FUZZY_O_HIGH = Pair("fuzzy_o_high", R.string.params_fuzzy_o_high)
        private val FUZZY_D_ZERO = Pair("fuzzy_d_zero", R.string.params_fuzzy_d_zero)
        private val FUZZY_D_NEAR = Pair("fuzzy_d_near", R.string.params_fuzzy_d_near)
        private val FUZZY_D_FAR = Pair("fuzzy_d_far", R.string.params_fuzzy_d_far)
        private val FUZZY_T_ZERO = Pair("fuzzy_t_zero", R.string.params_fuzzy_t_zero)
        private val FUZZY_T_NEAR = Pair("fuzzy_t_near", R.string.params_fuzzy_t_near)
        private val FUZZY_T_FAR = Pair("fuzzy_t_far", R.string.params_fuzzy_t_far)

    }

    /**
     * Requests go to the device at deviceIp as a POWERSTEER with REST version V1_0, and repository
     * calls run on Dispatchers.IO.
     */
    private val repository: SteeringAdjustmentRepository =
        RepositoryFactory.create(
            deviceIp,
            DeviceType.POWERSTEER,
            VersionRest.V1_0,
            SteeringAdjustmentRepository::class.java,
            Dispatchers.IO
        )

    /**
     * Starts empty, so setParameter ignores every key and tryFloat throws until the first
     * successful read.
     */
    private val _parameters = MutableLiveData<Map<String, ParameterFuzzyModel>>(mapOf())
    val parameters: LiveData<Map<String, ParameterFuzzyModel>> = _parameters

    /**
     * Carries the string resource id shown after a read or write succeeds.
     */
    private val _message = SingleEventLiveData<Int>()
    val message: LiveData<Int> = _message

    private val _progress = MutableLiveData(false)
    val progress: LiveData<Boolean> = _progress

    /**
     * Starts loading as soon as the view model exists.
     */
    init {
        getFuzzy()
    }

    fun getFuzzy() {
        // viewModelScope runs on the main thread, which LiveData.value writes need.
        viewModelScope.launch {
            _progress.value = true
            repository.getFuzzy()
                .onSuccess {
                    _progress.value = false
                    handleResult(it)
                    _message.value = R.string.fuzzy_get_params
                }
                .onFailure {
                    _progress.value = false
                }
        }
    }

    fun setFuzzy() {
        viewModelScope.launch {
            _progress.value = true
            setFuzzyParams()
                .onSuccess {
                    _progress.value = false
                    _message.value = R.string.fuzzy_set_params
                }
                .onFailure { _progress.value = false }
        }
    }

    // Cancellation is rethrown; any other exception becomes a failed result.
    private suspend fun setFuzzyParams(): Result<Result<Fuzzy>> {
        return try {
            // A thrown or returned failure from setSteeringAlgorithm stops the sequence here, so
            // the fuzzy values are never sent.
            setAlgorithm().getOrThrow().getOrThrow()
            // Sends the fuzzy values REQUEST_DELAY after the algorithm request has succeeded.
            delay(REQUEST_DELAY)
            // getOrThrow turns a returned failure into an exception caught below. On success the
            // outer result wraps the inner successful result.
            val fuzzyResult = repository.setFuzzy(createFuzzy()).also { it.getOrThrow() }
            Result.success(fuzzyResult)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The outer result fails only when the call throws. A failure the repository returns stays in
     * the inner result. The algorithm sent is always AB_LINE_STANLEY.
     */
    private suspend fun setAlgorithm(): Result<Result<Algorithm>> {
        return try {
            Result.success(
                repository.setSteeringAlgorithm(
                    Algorithm.AB_LINE_STANLEY
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unknown keys are ignored, e.g. setParameter("fuzzy_d_near", "2.0") replaces that entry's
     * text while setParameter("x", "1") changes nothing. The text is stored unchecked until
     * createFuzzy parses it.
     */
    fun setParameter(key: String, value: String) {
        _parameters.value?.let { parameters ->
            val mutableParameters = parameters.toMutableMap()
            if(mutableParameters.containsKey(key)) {
                mutableParameters[key]!!.let {
                    mutableParameters[key] = ParameterFuzzyModel(it.title, it.parameterName, value)
                }
                _parameters.value = mutableParameters
            }
        }
    }

    /**
     * Replaces the whole map, so a successful read discards any unsaved edits. Each value becomes
     * its toString text, e.g. 1.5 becomes "1.5".
     */
    private fun handleResult(fuzzy: Fuzzy) {
        _parameters.value = mutableMapOf(
            FUZZY_O_LOW.first to
                    ParameterFuzzyModel(FUZZY_O_LOW.second, FUZZY_O_LOW.first, fuzzy.oLow.toString()),
            FUZZY_O_HIGH.first to
                    ParameterFuzzyModel(FUZZY_O_HIGH.second, FUZZY_O_HIGH.first, fuzzy.oHigh.toString()),
            FUZZY_D_ZERO.first to
                    ParameterFuzzyModel(FUZZY_D_ZERO.second, FUZZY_D_ZERO.first, fuzzy.dZero.toString()),
            FUZZY_D_NEAR.first to
                    ParameterFuzzyModel(FUZZY_D_NEAR.second, FUZZY_D_NEAR.first, fuzzy.dNear.toString()),
            FUZZY_D_FAR.first to
                    ParameterFuzzyModel(FUZZY_D_FAR.second, FUZZY_D_FAR.first, fuzzy.dFar.toString()),
            FUZZY_T_ZERO.first to
                    ParameterFuzzyModel(FUZZY_T_ZERO.second, FUZZY_T_ZERO.first, fuzzy.tZero.toString()),
            FUZZY_T_NEAR.first to
                    ParameterFuzzyModel(FUZZY_T_NEAR.second, FUZZY_T_NEAR.first, fuzzy.tNear.toString()),
            FUZZY_T_FAR.first to
                    ParameterFuzzyModel(FUZZY_T_FAR.second, FUZZY_T_FAR.first, fuzzy.tFar.toString())
        )
    }

    private fun createFuzzy(): Fuzzy {
        // Arguments must stay in the Fuzzy constructor's order. Any field not loaded yet stops
        // the request.
        return Fuzzy(
            tryFloat(FUZZY_O_LOW.first),
            tryFloat(FUZZY_O_HIGH.first),
            tryFloat(FUZZY_D_ZERO.first),
            tryFloat(FUZZY_D_NEAR.first),
            tryFloat(FUZZY_D_FAR.first),
            tryFloat(FUZZY_T_ZERO.first),
            tryFloat(FUZZY_T_NEAR.first),
            tryFloat(FUZZY_T_FAR.first)
        )
    }

    /**
     * Every error is rethrown as IllegalArgumentException with the key as its message.
     * setFuzzyParams catches it and returns it as a failed result.
     */
    private fun tryFloat(key: String): Double {
        return try {
            // Missing keys, null values and unparsable text all throw, e.g. "1.5" gives 1.5
            // while "" or "abc" throws.
            parameters.value?.get(key)?.value?.toDouble() ?: throw IllegalStateException(key)
        } catch (e: Exception) {
            throw IllegalArgumentException(key, e)
        }
    }

}
