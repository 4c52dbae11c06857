/*
 * Checks whether a phone number is in the contacts, returning the repository's Result unchanged.
 */
package com.lanvilin.domain.usecase.contacts

import com.lanvilin.domain.repository.ContactsRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckContactUseCase(
    private val contactsRepository: ContactsRepository
) : UseCase<Boolean, String>() {

    override suspend fun run(phoneNumber: String): Result<Boolean> =
        contactsRepository.hasPhoneNumber(phoneNumber)
}
