/*
 * Builds the RouteListViewModel for a ViewModelProvider, passing it the application, a new
 * SavedRouteSettings and three tram-line use cases taken from Koin. The use cases are resolved
 * lazily through inject(), so Koin must have them registered before create first reads them.
 */
package com.lanvilin.task_manager.routes.route_list

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.UpdateTramLineFavoriteUseCase
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RouteListViewModelFactory(private val application: Application) : ViewModelProvider.Factory, KoinComponent {

    private val loadTramLineUseCase: LoadTramLinesUseCase by inject()
    private val deleteTramLineUseCase: DeleteTramLineUseCase by inject()
    private val updateTramLineFavoriteUseCase: UpdateTramLineFavoriteUseCase by inject()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(RouteListViewModel::class.java)) {
            RouteListViewModel(
                application,
                createSettings(),
                loadTramLineUseCase,
                deleteTramLineUseCase,
                updateTramLineFavoriteUseCase
            ) as T
        } else {
            // Reached when modelClass is neither RouteListViewModel nor one of its supertypes, so
            // this factory serves that one type only.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    /**
     * A new settings object is made on every create call rather than shared between view models.
     */
    private fun createSettings() = SavedRouteSettings(application)
}
