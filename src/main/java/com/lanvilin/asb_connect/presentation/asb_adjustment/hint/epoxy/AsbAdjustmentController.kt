/*
 * Turns a preset list and the current selection into one row model per preset, in list order. Taps
 * on a row are passed back to the listener together with that preset.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.OnAdjustPresetClickListener
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity

class AsbAdjustmentController(private val onClick: OnAdjustPresetClickListener) :
    Typed2EpoxyController<List<ASBAdjustmentEntity>, ASBAdjustmentEntity>() {

    override fun buildModels(presets: List<ASBAdjustmentEntity>, selected: ASBAdjustmentEntity?) {
        presets.forEach { asbAdjustPreset ->
            asbAdjustPreset {
                // The model id joins the preset's id and name, so each row needs a distinct pair.
                id("${asbAdjustPreset.id} - ${asbAdjustPreset.name}")
                presetName(asbAdjustPreset.name)
                selected(asbAdjustPreset == selected)
                // Presets with id -1 get no delete icon.
                deleteVisibility(asbAdjustPreset.id != -1)
                presetId(asbAdjustPreset.id)
                defaultAsbAdjust(asbAdjustPreset.defaultAsbAdjust)
                onSelectClicked { _ -> onClick.onAdjustPresetClick(asbAdjustPreset) }
                onDeleteClicked { _ -> onClick.onAdjustPresetDeleteClick(asbAdjustPreset) }
            }
        }
    }
}
