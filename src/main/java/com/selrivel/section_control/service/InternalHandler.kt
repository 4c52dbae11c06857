package com.selrivel.section_control.service

/**
 * What ServiceBinder does with a fresh manager: register its listeners with the service.
 */
internal interface InternalHandler {
    fun subscribe()
}
