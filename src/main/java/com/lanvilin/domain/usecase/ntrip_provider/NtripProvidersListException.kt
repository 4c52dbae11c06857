package com.lanvilin.domain.usecase.ntrip_provider

/**
 * The list of NTRIP provider presets is empty.
 */
class NtripProvidersListException : IllegalStateException("No NTRIP providers")
