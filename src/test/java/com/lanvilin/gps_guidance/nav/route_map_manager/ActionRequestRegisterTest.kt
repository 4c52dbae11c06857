/*
 * Checks ActionRequestRegister, which stores pass-builder requests under generated uris. register
 * returns a uri ending in the request's type and action id, contains reports whether a uri is
 * registered, and unregister returns the stored request or null. Registering the same instance
 * again returns its existing uri, a different request gets a new uri, and clear empties the
 * register.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The route map manager hands every pass-builder request to the screens under a uri from this
 * register and takes it back by that uri when the answer comes.
 */
class ActionRequestRegisterTest {

    /**
     * Two requests that differ only in action id, point A versus point B.
     */
    private val pointA = ActionRequest(1, PassBuilder.ActionId.ACTION_ID_POINT_A, ActionRequest.ActionRequestType.SET_POINT)
    private val pointB = ActionRequest(1, PassBuilder.ActionId.ACTION_ID_POINT_B, ActionRequest.ActionRequestType.SET_POINT)

    @Test
    fun requestIsFoundUnderItsUriUntilUnregistered() {
        // The register is used through the UniqueRegister interface.
        val register: UniqueRegister<ActionRequest> = ActionRequestRegister()
        val uri = register.register(pointA)

        // The uri ends with the request type followed by the action id.
        assertTrue(uri.endsWith("_SET_POINT_ACTION_ID_POINT_A"))
        assertTrue(uri in register)
        // unregister returns the very instance that was registered and removes its entry.
        assertSame(pointA, register.unregister(uri))
        assertFalse(uri in register)
        // A second unregister of the same uri finds nothing and returns null.
        assertNull(register.unregister(uri))
    }

    @Test
    fun sameInstanceKeepsItsUriAndOtherRequestsGetTheirOwn() {
        val register = ActionRequestRegister()
        val first = register.register(pointA)

        // Registering the same instance again returns the uri it already has.
        assertTrue(first == register.register(pointA))
        // A different request, even one of the same type, gets its own uri.
        assertNotEquals(first, register.register(pointB))

        register.clear()
        // clear removes every entry, so the earlier uri is no longer found.
        assertFalse(first in register)
    }
}
