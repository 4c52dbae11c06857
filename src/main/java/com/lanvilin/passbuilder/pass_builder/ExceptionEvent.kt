package com.lanvilin.passbuilder.pass_builder

/** An error a builder reports through PassBuilderCallback.onExceptionEvent. */
data class ExceptionEvent(
    val passBuilderName: String,
    val step: Step,
    val exception: Throwable?
)
