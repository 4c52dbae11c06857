@file:JvmName("DomainKoinModule")

package com.lanvilin.domain

import com.lanvilin.domain.usecase.subdcription.CheckAsymmetricPremium
import com.lanvilin.domain.usecase.subdcription.CheckSectionControlPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSteerReadyPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.GetPurchasedStateUseCase
import com.lanvilin.domain.usecase.subdcription.GetSubscriptionStateUseCase
import com.lanvilin.domain.usecase.subdcription.SaveCloseSubscriptionView
import org.koin.dsl.module

// Builds the Koin module that registers the subscription use cases as factories,
// each resolving its SubscriptionRepository from the scope.
private val subscriptionModule = module {
    // A factory builds a new use case on every injection, so callers never share one; get() throws
    // at resolution time if no loaded module defines its argument's type.
    factory { GetSubscriptionStateUseCase(get()) }
    factory { SaveCloseSubscriptionView(get()) }
    factory { GetPurchasedStateUseCase(get()) }
    factory { CheckAsymmetricPremium(get()) }
    factory { CheckSectionControlPremiumUseCase(get()) }
    factory { CheckSteerReadyPremiumUseCase(get()) }
}
