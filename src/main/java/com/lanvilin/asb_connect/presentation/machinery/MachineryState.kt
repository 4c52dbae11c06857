package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.ui.android_components.mvi.IViewState
import java.util.Locale

/**
 * Data class representing the state of vehicle addition screen.
 *
 * @property machineryList List of available machinery vehicles ready to add.
 * @property searchFilter Name filter for vehicle selection, a blank value means no filter.
 * @property isRefreshing Indicates if pull-to-refresh is actively refreshing data.
 * @property vehicleSelectionMode Current vehicle selection mode.
 */
data class MachineryState(
    val machineryList: List<MachineryVehicle>,
    val searchFilter: String = "",
    val isRefreshing: Boolean = false,
    val vehicleSelectionMode: VehicleSelectionMode,
    val hasPremium: Boolean = false,
    val isLoading: Boolean = false,
    val isSteerReady: Boolean = false,
    /** Set until the first load from the database has finished. */
    val isSyncRequired: Boolean = false,
) : IViewState {
    
    /**
     * Returns filtered machinery list based on current filters.
     */
    val filteredData: List<MachineryVehicle>
        get() {
            // A blank filter returns machineryList unchanged. Otherwise the match is a
            // case-insensitive substring on the name, so "TRAC" matches "Big Tractor". Locale.ROOT
            // keeps matching independent of device locale. The filter is not trimmed, and the list
            // is recomputed on every access.
            return searchFilter.takeIf { it.isNotBlank() }?.let { filter ->
                val lowerFilter = filter.lowercase(Locale.ROOT)
                // Searchable by vehicle name
                machineryList.filter { it.vehicleDetails.name.lowercase(Locale.ROOT).contains(lowerFilter) }
            } ?: machineryList
        }
}
