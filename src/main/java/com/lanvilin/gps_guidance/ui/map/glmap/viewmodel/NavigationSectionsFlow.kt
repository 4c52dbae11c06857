/*
 * Maps a flow of section-type arrays to navigation-section lists by routing each collection
 * through a NavigationSectionsCollector bound to the view model.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.selrivel.section_control.model.SectionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class NavigationSectionsFlow(
    private val source: Flow<Array<SectionType>>,
    private val viewModel: RecordTrackGlViewModel
) : Flow<List<NavigationSectionControl>> {
    override suspend fun collect(collector: FlowCollector<List<NavigationSectionControl>>) {
        // The view model's sections are read at each emission, so every array matches the state
        // current at that moment.
        source.collect(NavigationSectionsCollector(collector, viewModel))
    }
}
