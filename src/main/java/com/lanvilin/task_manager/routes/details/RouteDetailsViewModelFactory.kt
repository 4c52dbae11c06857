/*
 * Lets a ViewModelProvider build RouteDetailsViewModel with an application and a route id, which a
 * no-argument factory cannot supply. Any class not assignable from RouteDetailsViewModel causes an
 * IllegalArgumentException.
 */
package com.lanvilin.task_manager.routes.details

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RouteDetailsViewModelFactory(
        private val application: Application,
        private val routId: Int
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(RouteDetailsViewModel::class.java)) {

            @Suppress("UNCHECKED_CAST")
            RouteDetailsViewModel(application, routId) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
