package com.lanvilin.passbuilder.pass_builder

/**
 * One stage of a builder. [isCompleted] tells whether the builder may go on to [nextStep];
 * [actionToDo] runs the stage; [type] says what the stage waits for. [actionRequests] are handed to the caller through
 * PassBuilderCallback.onStepChanged and come back answered through handleActionRequestResult.
 */
class Step(
    val id: Int,
    val type: StepType,
    val isCompleted: () -> Boolean,
    val actionToDo: () -> Unit,
    val actionRequests: Array<ActionRequest>? = null,
    var nextStep: Step? = null
) {
    fun hasNext(): Boolean = nextStep != null

    override fun toString(): String = "Step(id=$id, type=$type)"
}
