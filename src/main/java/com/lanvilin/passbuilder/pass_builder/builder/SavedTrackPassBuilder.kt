/*
 * Builds a single inner pass from a saved track through a chain of three steps. Step 1's condition
 * holds while no track has been received, so the first buildPasses moves on to step 2, whose
 * action request asks for a route. When that result arrives, it becomes both the base route and
 * inner pass 0. The current step's action then advances the builder to step 3, which has no
 * requests and runs at once to report the results.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

class SavedTrackPassBuilder(
        override var passParameters: PassParameters,
        override var passBuilderCallback: PassBuilderCallback?
) : PassBuilder {
    override lateinit var step: Step
    override val builderName: String
        get() = javaClass.simpleName
    override var passes = HashMap<PassType,TreeMap<Int,LineString>>()
    /**
     * This is the same map object that is stored under INNER in passes, so writing to it also
     * updates passes.
     */
    private val innerPasses = TreeMap<Int,LineString>()
    private var isAllPassesBuilt = false
    /**
     * The identity hash tags this builder's action requests, so results can be matched to this
     * instance.
     */
    override var idHash = System.identityHashCode(this)

    init {
        passes[PassType.INNER] = innerPasses
        initSteps()
    }

    override fun buildPasses() {
        validateStep()
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id){
            PassBuilder.ActionId.ACTION_ID_SAVED_TRACK -> {
                // Both casts throw ClassCastException if the result is not a LineString, before
                // any state changes.
                passParameters.baseRoute = actionRequest.result as LineString
                innerPasses[0] = actionRequest.result as LineString
                isAllPassesBuilt = true
            }
            else -> {}
        }
        // This runs for every action id, not just the saved track. For step 2 it calls
        // handleSavedTrack, which advances only once the flag is set.
        step.actionToDo()
    }

    private fun initSteps() {
        val initialization = Step(
                1,
                StepType.INITIALIZATION,
                { !isAllPassesBuilt},
                { }
        )

        val setSavedTrack = Step(
                2,
                StepType.SET_SAVED_TRACK,
                { isAllPassesBuilt },
                { handleSavedTrack() },
                arrayOf(
                        ActionRequest(
                                idHash,
                                PassBuilder.ActionId.ACTION_ID_SAVED_TRACK,
                                ActionRequest.ActionRequestType.SET_ROUTE
                        )
                )
        )

        val isBuilt = Step(
                3,
                StepType.IS_BUILT,
                { true },
                { complete() }
        )
        initialization.nextStep = setSavedTrack
        setSavedTrack.nextStep = isBuilt
        step = initialization
    }

    private fun handleSavedTrack() {
        if (step.isCompleted()) {
            validateStep()
        }
    }

    private fun complete() {
        passBuilderCallback?.onFinalPassParameters(passParameters)
        // This guard skips onPassCreated when no track was stored at index 0, but the final
        // parameters and onAllPassesCreated are still reported.
        if(innerPasses[0] != null) {
            passBuilderCallback?.onPassCreated(
                    PassType.INNER,
                    0,
                    innerPasses[0]!!
            )
        }
        passBuilderCallback?.onAllPassesCreated(passes)
    }

    private fun validateStep(){
        if(step.isCompleted()) {
            // Step 3's nextStep is never set, so once the chain ends, validateStep stops
            // advancing.
            step.nextStep.let {
                if(it!=null) {
                    updateStep(it)
                }
            }
        } else {
            step.actionToDo()
        }
    }

    private fun updateStep(step: Step) {
        // Re-entering the current step returns early, which prevents a duplicate onStepChanged and
        // stops its action from running twice.
        if(this.step == step){
            return
        }
        this.step = step
        passBuilderCallback?.onStepChanged(this.step)
        // A step that carries action requests waits for its result to come back through
        // handleActionRequestResult. A step without requests, such as step 3, runs its action
        // immediately, which is what triggers complete().
        if (step.actionRequests == null){
            step.actionToDo()
        }
    }
}
