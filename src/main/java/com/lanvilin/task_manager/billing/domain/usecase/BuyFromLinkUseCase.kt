/*
 * Checks connectivity and, only when the device reports a connection, returns the entity's buy
 * link as a success; nothing is purchased here.
 */
package com.lanvilin.task_manager.billing.domain.usecase

import android.accounts.NetworkErrorException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.alvorix.lanvilin.billing.BillingEntity

class BuyFromLinkUseCase(
    private val checkConnectionRepository: CheckConnectionRepository
) : UseCase<String, BillingEntity>() {

    override suspend fun run(params: BillingEntity): Result<String> {
        val connectionStateResult = checkConnectionRepository.checkConnection()
        // A failed connection check and a successful check that reports disconnected both give the
        // same NetworkErrorException, so callers cannot tell them apart.
        return if (connectionStateResult.isSuccess) {
            // getOrThrow returns the value here without throwing, because isSuccess was checked
            // just above.
            if (connectionStateResult.getOrThrow().isConnected) {
                success(params.buyLink)
            } else {
                failure(NetworkErrorException())
            }
        } else {
            failure(NetworkErrorException())
        }
    }
}
