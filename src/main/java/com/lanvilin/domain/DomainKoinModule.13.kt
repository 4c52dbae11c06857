package com.lanvilin.domain

import com.lanvilin.domain.usecase.headland.DeleteHeadlandByFieldUseCase
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.HeadlandsShouldShowTutorialUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadLandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.headland.LoadTrackHeadlandsUseCase
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.GetTaskForDoneUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase
import org.koin.dsl.module

object DomainKoinModule {

    /**
     * Each factory builds a new use case on every injection. Each get() resolves the constructor
     * argument by type from the Koin graph, so that type must be declared in a loaded module or
     * resolution fails at runtime.
     */
    private val headlandModule = module {
        factory { LoadPolygonOptionsUseCase(get()) }
        factory { LoadHeadLandUseCase(get()) }
        factory { SaveHeadLandUseCase(get()) }
        factory { LoadHeadlandsForFieldUseCase(get()) }
        factory { DeleteHeadlandUseCase(get()) }
        factory { HeadlandsShouldShowTutorialUseCase(get()) }
        factory { LoadTrackHeadlandsUseCase(get()) }
        factory { DeleteHeadlandByFieldUseCase(get()) }
    }

    /**
     * Same per-injection factory scope as headlandModule, so consumers never share a use case
     * instance.
     */
    private val taskModule = module {
        factory { GetTaskForDoneUseCase(get()) }
        factory { SetTaskAsDoneUseCase(get()) }
        factory { GetDateForTaskMovementUseCase(get()) }
    }

}
