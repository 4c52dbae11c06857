/*
 * Registers SubscriptionViewModel with Koin, which supplies both of its constructor arguments.
 */
package com.lanvilin.subscription.ui

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object SubscriptionModules {

    private val subscriptionViewModel = module {
        viewModel { SubscriptionViewModel(get(), get()) }
    }

    val modules = module {
        includes(subscriptionViewModel)
    }

}
