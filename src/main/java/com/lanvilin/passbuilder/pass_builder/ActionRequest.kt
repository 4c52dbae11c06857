package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder

/**
 * Input a builder asks its caller for. The caller fills [result] and hands the request back through
 * PassBuilder.handleActionRequestResult; [ownerId] is the identity hash of the asking builder.
 * Requests with [isHasToBeCloned] are replaced by a fresh copy each time their step is entered, so
 * an answer to an earlier round is never taken for a new one.
 */
class ActionRequest(
    val ownerId: Int,
    val action_type_id: PassBuilder.ActionId,
    val type: ActionRequestType,
    val isHasToBeCloned: Boolean = false,
    var result: Any? = null
) : Cloneable {

    enum class ActionRequestType {
        AWAIT_EVENT,
        SET_POINT,
        SET_ROUTE,
        SET_PASS_INDEX,
        SET_GEOMETRY,
        SET_NUMBER,
        SET_PATTERN
    }

    public override fun clone(): ActionRequest = ActionRequest(ownerId, action_type_id, type, isHasToBeCloned)

    override fun toString(): String = "ActionRequest(ownerId=$ownerId, action=$action_type_id, type=$type, result=$result)"
}
