/*
 * Builds the headland list from three inputs: the headlands, the current selection, and the area
 * type that decides how the selection is read. Each headland becomes a selection row keyed by its
 * id, marked selected by the rules below, and wired to the item and menu callbacks. The add row is
 * always appended last, even when the list is null or empty. The menu listener is set apart from
 * the constructor and is looked up only on a tap, so it can be set after the models are built.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy

import android.view.View
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.gps_guidance.ui.route_planning.HeadlandTypedArea
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland

class EpoxyHeadlandController(
    private val onItemClick: (FieldHeadLand) -> Unit = {},
    private val onAddHeadlandClick: (View) -> Unit = {}
) : Typed3EpoxyController<@JvmSuppressWildcards List<FieldHeadLand>?,
        SelectedHeadland?,
        HeadlandTypedArea>() {

    @AutoModel
    lateinit var epoxyAddHeadlandModel: EpoxyAddHeadlandModel_

    // Nullable, so menu taps before setOnMenuClickedListener is called are ignored.
    private var onMenuClickedListener: ((View, FieldHeadLand) -> Unit)? = null

    fun setOnMenuClickedListener(listener: (View, FieldHeadLand) -> Unit) {
        this.onMenuClickedListener = listener
    }

    override fun buildModels(
        data: List<FieldHeadLand>?,
        selectedHeadland: SelectedHeadland?,
        typedArea: HeadlandTypedArea
    ) {
        // A null list adds no headland rows but still reaches the add row below.
        data?.forEach { fieldHeadLand ->
            val isSelected = when (typedArea) {
                HeadlandTypedArea.HEADLANDS_ONLY -> selectedHeadland is SelectedHeadland.SingleSelectHeadland
                        && fieldHeadLand.id == selectedHeadland.onlyOneHeadland.id
                HeadlandTypedArea.WORK_AREA -> when (selectedHeadland) {
                    is SelectedHeadland.RoundWorkArea -> fieldHeadLand.id == selectedHeadland.onlyOneWorkArea.id
                    is SelectedHeadland.MultiSelectWorkArea -> selectedHeadland.multiSelectWorkAreaList.map(FieldHeadLand::id)
                        .contains(fieldHeadLand.id)
                    else -> false
                }
            }

            epoxyHeadlandSelection {
                // Using the headland id as the model id keeps each row tied to the same headland
                // across rebuilds.
                id(fieldHeadLand.id)
                item(fieldHeadLand)
                routeEnabled(true)
                routeSelected(isSelected)
                onItemClick(onItemClick)
                // Binds this headland into the click so the listener learns which row's menu was
                // tapped.
                menuClick { v -> onMenuClickedListener?.invoke(v, fieldHeadLand) }
            }
        }

        // The auto model keeps the same model across rebuilds; only its click callback is
        // refreshed before it is added.
        epoxyAddHeadlandModel
            .onAddHeadlandClick(onAddHeadlandClick)
            .addTo(this)
    }
}
