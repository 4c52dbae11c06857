/*
 * Builds one row model per (label, value) pair, in list order. A row is checked when its value
 * equals currentValue, and a click passes prefKey and that row's value to onPrefClick.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import com.airbnb.epoxy.Typed2EpoxyController

class PrefItemController(
    private val prefKey: String,
    private val onPrefClick: (key: String, value: String) -> Unit
) : Typed2EpoxyController<List<Pair<String, String>>, String>() {
    override fun buildModels(data: List<Pair<String, String>>, currentValue: String) {
        data.onEach {
            PrefItemModel_()
                .id(it.second)
                .entryName(it.first)
                .isSelected(it.second == currentValue)
                .onItemCLick { _ -> onPrefClick(prefKey, it.second) }
                .addTo(this)
        }
    }
}
