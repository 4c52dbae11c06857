/*
 * Sets up the app's dependency injection with Koin. A private module binds statistics logging,
 * error state, the database and the dynamic logger. startApplicationKoin then starts the global
 * container with the application context, that module and the app, presentation, data, domain,
 * constants and subscription modules. Singles are built lazily on first request, and get()
 * resolves from the combined set, so a dependency may come from any listed module.
 */
package com.lanvilin.gps_guidance.di

import com.lanvilin.asb_connect.presentation.PresentationKoinModule
import com.lanvilin.data.DataKoinModule
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.DomainKoinModule
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.gps_guidance.data.AppDataModule
import com.lanvilin.gps_guidance.domain.AppDomainModule
import com.lanvilin.gps_guidance.dynamic_logger.DynamicLoggerImpl
import com.lanvilin.gps_guidance.statistics.AsbStatisticsLogger
import com.lanvilin.gps_guidance.ui.AppPresentationModule
import com.lanvilin.statistics.StatisticsLogger
import com.lanvilin.statistics.duration.DurationTracker
import com.lanvilin.statistics.duration.StatisticEventDurationTracker
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.statistics.error.StatisticErrorState
import com.lanvilin.subscription.ui.SubscriptionModules
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.dsl.module

/**
 * Every binding except the duration tracker is a single, shared by all injectors for the life of
 * the container.
 */
private val statisticsModule = module {
    single<StatisticsLogger> { AsbStatisticsLogger(get()) }
    single<ErrorState> { StatisticErrorState() }
    single<SelriVelSpatiaDatabase> { SelriVelSpatiaDatabase.getInstance(get()) }
    // A factory gives each injection point its own new tracker, so durations tracked in one place
    // never share state with another.
    factory<DurationTracker> { StatisticEventDurationTracker() }
    single<DynamicLogger> { DynamicLoggerImpl(context = get()) }
}

fun startApplicationKoin(applicationContext: Context) {
    // startKoin on GlobalContext fails if Koin is already running, so this must run once per
    // process.
    GlobalContext.startKoin {
        // Registers the given context in the container, so definitions can obtain it through
        // get().
        androidContext(applicationContext)
        modules(
            statisticsModule,
            AppDataModule.parentModule,
            AppDomainModule.parentModule,
            AppPresentationModule.parentModule,
            PresentationKoinModule.parentModule,
            ConstantsModule.module,
            DataKoinModule.parentModule,
            DomainKoinModule.parentModule,
            SubscriptionModules.modules
        )
    }
}
