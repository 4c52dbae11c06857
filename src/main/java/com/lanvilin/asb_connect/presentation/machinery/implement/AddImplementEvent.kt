/*
 * Events from the add-implement screens that the flow's view model handles. They fall into groups:
 * moving between steps, saving, changing single form fields, changing the implement and operation
 * type selection, refreshing navigation within the tree of steps, and editing sections. Each event
 * carries only the new value, so the receiver decides how that value changes the state.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class AddImplementEvent : IViewEvent {

    /**
     * Previous and Next move along the steps' previousStep and nextStep links, and Complete
     * finishes the flow.
     */
    sealed class Navigation : AddImplementEvent() {
        object Previous : Navigation()
        object Next : Navigation()
        object Complete : Navigation()
        /**
         * Step accepts only measurement steps, while SectionStep accepts any ImplementStep.
         */
        data class Step(val step: ImplementStep.Measurements) : Navigation()
        data class SectionStep(val step: ImplementStep) : Navigation()
    }

    object Save : AddImplementEvent()

    sealed class Update : AddImplementEvent() {
        data class Brand(val value: String) : Update()
        data class Model(val value: String) : Update()
        data class Name(val value: String) : Update()
        data class Year(val value: String) : Update()
        data class Isobus(val value: Boolean) : Update()
        /** The value of the measurement the current step asks for. */
        data class Measurements(val value: Double) : Update()
        data class ImplementTypeValue(val value: ImplementType) : Update()
        data class OperationTypeValue(val value: OperationType) : Update()
        data class UpdateHitchType(val hitchType: HitchType) : Update()
        data class UpdateOffsetPosition(val value: OffsetPosition) : Update()
        data class UpdateReverseType(val isReversible: Boolean) : Update()
    }

    /**
     * LoadOperationAndImplementType carries no data, while the other two each carry the newly
     * chosen type.
     */
    sealed class UpdateImplementType : AddImplementEvent() {
        object LoadOperationAndImplementType : UpdateImplementType()
        data class UpdateSelectedImplementType(val newSelectedImplementType: ImplementType) : UpdateImplementType()
        data class UpdateSelectedOperationType(val newSelectedOperationType: OperationType) : UpdateImplementType()
    }

    sealed class UpdateTreeNavigationDirections : AddImplementEvent() {
        object UpdateDetailsStep : UpdateTreeNavigationDirections()
        object UpdateSectionsStatus : UpdateTreeNavigationDirections()
    }

    /**
     * Edits to sections. Widths and the disengage distance are Doubles, whereas the count, the
     * disengage percentage and the selected section number are Ints.
     */
    sealed class UpdateSectionParameters : AddImplementEvent() {
        data class UpdateSectionOnOffStatus(val value: Boolean) : UpdateSectionParameters()
        data class UpdateAllSectionsWidth(val value: Double) : UpdateSectionParameters()
        /**
         * A width event with its own case next to UpdateAllSectionsWidth, carrying the same
         * Double.
         */
        data class TryUpdateAllSectionsWidth(val value: Double) : UpdateSectionParameters()
        /**
         * Carries a whole SectionEntity rather than a single field.
         */
        data class UpdateSectionValue(val value: SectionEntity) : UpdateSectionParameters()
        data class UpdateSectionsAmount(val value: Int) : UpdateSectionParameters()
        data class UpdateSectionDisengageDistance(val value: Double) : UpdateSectionParameters()
        data class UpdateSectionDisengagePercentage(val value: Int) : UpdateSectionParameters()
        data class UpdateSelectedSectionNumber(val value: Int) : UpdateSectionParameters()
    }
}
