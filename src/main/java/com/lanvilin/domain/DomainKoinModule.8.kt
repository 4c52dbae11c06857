package com.lanvilin.domain

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.steer_ajustment.CheckDisengageAvailabilityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.DeleteAdjustmentPresetUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAdvancedEntityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAsbAdjustmentPresetsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SaveAsbAdjustmentToDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpsertAsbAdjustmentUseCase
import org.koin.dsl.module

// Koin factory definitions for the ASB steering adjustment use cases.
object DomainKoinModule {
	/**
	 * Every entry is a factory, so each injection builds a new use case and resolves its
	 * dependencies again. No state carries over between callers. A missing definition fails when
	 * the use case is first requested, not when the module loads.
	 */
	private val asbAdjustmentModule = module {
		factory { GetAsbAdjustmentPresetsUseCase(get()) }
		// The explicit type argument fixes this lookup to the SelrivelDevicesRepository
		// definition. The untyped get() takes its type from the constructor parameter it fills.
		factory { LoadAsbAdjustmentFromDeviceUseCase(get(), get<SelrivelDevicesRepository>()) }
		factory { SaveAsbAdjustmentToDeviceUseCase(get()) }
		factory { UpsertAsbAdjustmentUseCase(get()) }
		factory { DeleteAdjustmentPresetUseCase(get()) }
		factory { UpdateAutosteeringDisengageStatusUseCase(get(), get<SelrivelDevicesRepository>()) }
		factory { GetAutosteeringDisengageStatusUseCase(get(), get<SelrivelDevicesRepository>()) }
		factory { CheckDisengageAvailabilityUseCase(get()) }
		factory { GetLowSpeedUseCase(get()) }
		factory { UpdateLowSpeedUseCase(get()) }
		factory { GetAlgorithmTypeUseCase(get()) }
		factory { SetAlgorithmTypeUseCase(get()) }
		factory { GetAheadTimeUseCase(get()) }
		factory { SetAheadTimeUseCase(get()) }
		factory { GetAdvancedEntityUseCase(get()) }
		// Both coefficient use cases name ImplementVehicleCoefficientRepository explicitly, so
		// they resolve the same definition.
		factory { SetImplementCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
		factory { GetImplementCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
	}
}
