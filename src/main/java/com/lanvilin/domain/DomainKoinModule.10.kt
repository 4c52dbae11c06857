package com.lanvilin.domain

import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.mapper.ScanTypesMapperImpl
import com.lanvilin.domain.repository.DictTranslationRepository
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.LoadDictTranslationUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypesUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeWithImplementUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypesUseCase
import com.lanvilin.domain.usecase.implement.ImplementTypesMigrateTo1081VersionUseCase
import org.koin.dsl.module

object DomainKoinModule {

	/**
	 * Each factory builds a new use case on every injection. The repository is looked up only
	 * then, so a module that binds ImplementTypeRepository must be loaded, or resolution throws.
	 */
	private val implementModule = module {
		factory { GetImplementTypesUseCase(get<ImplementTypeRepository>()) }
		factory { GetOperationTypesUseCase(get<ImplementTypeRepository>()) }
		factory { GetOperationTypeWithImplementUseCase(get<ImplementTypeRepository>()) }
		factory { GetOperationTypeByIdUseCase(get<ImplementTypeRepository>()) }
		factory { GetImplementTypeByIdUseCase(get<ImplementTypeRepository>()) }
		factory { ImplementTypesMigrateTo1081VersionUseCase(get<ImplementTypeRepository>()) }
	}

	private val mapperModules = module {
		// single keeps one mapper instance shared by every consumer, so any state it holds is seen
		// by all of them.
		single<ScanTypesMapper> { ScanTypesMapperImpl() }
	}

	private val translationModule = module {
		factory { LoadDictTranslationUseCase(get<DictTranslationRepository>()) }
	}
}
