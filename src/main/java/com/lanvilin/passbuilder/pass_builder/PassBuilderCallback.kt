/*
 * Receives a builder's progress: step changes, single and complete passes, final parameters and
 * reported errors.
 */
package com.lanvilin.passbuilder.pass_builder

import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

interface PassBuilderCallback {
    fun onStepChanged(step: Step)
    fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>)
    fun onPassCreated(passType: PassType, passIndex: Int, pass: LineString)
    fun onFinalPassParameters(passParameters: PassParameters)
    fun onExceptionEvent(exceptionEvent: ExceptionEvent)
}
