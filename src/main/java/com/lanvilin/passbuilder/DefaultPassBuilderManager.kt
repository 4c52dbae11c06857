/*
 * Holds at most one PassBuilder, created by PassBuilderFactory in init, and forwards build,
 * action-result and update calls to it. Until init has run, or after reset, every forwarded call
 * does nothing because the builder is null. Calling init again cleans the previous builder before
 * replacing it, so two builders are never held at once.
 */
package com.lanvilin.passbuilder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.Updatable
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

class DefaultPassBuilderManager: PassBuilderManager {

    private var passBuilder: PassBuilder? = null

    override fun init(passParameters: PassParameters,
                      callback: PassBuilderCallback) {
        // The old builder is cleaned before it is dropped, so re-initialising never leaves a
        // replaced builder uncleaned.
        passBuilder?.clean()
        passBuilder = PassBuilderFactory.getPassBuilder(passParameters, callback)
    }

    override fun buildPasses() {
        passBuilder?.buildPasses()
    }

    override fun reset() {
        passBuilder?.clean()
        passBuilder = null
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        passBuilder?.handleActionRequestResult(actionRequest)
    }

    /**
     * Only builders that implement Updatable receive the new passes; for any other builder the
     * cast yields null and the call is skipped.
     */
    override fun updatePasses(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        (passBuilder as? Updatable)?.updateCurrentPasses(passes)
    }
}
