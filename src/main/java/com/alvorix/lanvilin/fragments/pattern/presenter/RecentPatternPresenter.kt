/*
 * Extends MVPPresenter with RecentPatternView as its view type. Every action returns Unit except
 * getRouteById and getSelectedRouteName.
 */
package com.alvorix.lanvilin.fragments.pattern.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.fragments.pattern.RecentPatternView

/**
 * Loads, sorts, filters and edits the saved routes of a field for [RecentPatternView].
 */
interface RecentPatternPresenter : MVPPresenter<RecentPatternView> {
    fun loadPatterns()
    /**
     * Declared as a non-null RouteEntity, so an implementation must return a route or throw, and
     * callers need no null check.
     */
    fun getRouteById(routeId: Int): RouteEntity
    fun setSelectedRouteId(routeId: Int)
    fun setSelectedTramLineId(tramLineId: Int)
    fun deleteSavedRouteItem()
    fun changeViewMode()
    fun changeSortMethod()
    /**
     * Also a non-null String.
     */
    fun getSelectedRouteName(): String
    fun toggleFavorite()
    fun editRouteName(newName: String)
    fun filterPatternListByName(text: String)
    fun resetFilter()
}
