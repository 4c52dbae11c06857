/*
 * Registers one Endpoint with Koin as a single, built from a fixed server address and port.
 * Consumers resolve it by the SELRIVEL_NTRIP_SERVER_ENDPOINT string qualifier.
 */
package com.lanvilin.domain

import com.lanvilin.domain.entity.Endpoint
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ConstantsModule {
    private const val NTRIP_SERVER_IP = "203.0.113.10"
    private const val NTRIP_SERVER_PORT = 60001

    val SELRIVEL_NTRIP_SERVER_ENDPOINT: StringQualifier = named("SELRIVEL_NTRIP_SERVER_ENDPOINT")

    val module: Module = module {
        single(SELRIVEL_NTRIP_SERVER_ENDPOINT) {
            Endpoint(NTRIP_SERVER_IP, NTRIP_SERVER_PORT)
        }
    }
}
