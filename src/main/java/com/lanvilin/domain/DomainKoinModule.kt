package com.lanvilin.domain

/**
 * Has no members or init block, so referencing it runs nothing.
 */
object DomainKoinModule
