/*
 * The contract of the pass builder. init supplies the pass parameters and a callback, and the
 * other calls build, reset or replace passes, or hand back an action request's result. Passes
 * travel as JTS LineStrings grouped by PassType and sorted by Int key.
 */
package com.lanvilin.passbuilder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

interface PassBuilderManager {
    fun init(passParameters: PassParameters, callback: PassBuilderCallback)
    fun buildPasses()
    fun reset()
    fun handleActionRequestResult(actionRequest: ActionRequest)
    /**
     * Takes the caller's map of passes by type, with each TreeMap keyed by Int.
     */
    fun updatePasses(passes: HashMap<PassType, TreeMap<Int, LineString>>)
}
