/*
 * Stores action requests under generated string ids: register returns the id, which unregister and
 * contains then look up.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pass_builder.ActionRequest

import java.util.HashMap

class ActionRequestRegister : UniqueRegister<ActionRequest> {
    private val register = HashMap<String, ActionRequest>()

    override fun register(entity: ActionRequest): String {
        val uri = generateUri(entity)
        register[uri] = entity
        return uri
    }

    override fun unregister(uri: String): ActionRequest? {
        return register.remove(uri)
    }

    override operator fun contains(uri: String): Boolean {
        return register.containsKey(uri)
    }

    override fun clear() {
        register.clear()
    }

    private fun generateUri(entity:ActionRequest):String {
        // The id is the identity hash plus both type names, so registering the same instance again
        // gives the same id and only replaces its entry.
        return "AC:${java.lang.System.identityHashCode(entity)}_${entity.type.name}_${entity.action_type_id.name}"
    }
}
