/*
 * Tracks routes that are not yet synchronized and either queues them automatically or prompts the
 * user. getLoadForSyncCount stores the unsynced count in routesCount, publishes it with a
 * show-prompt flag, and calls syncRoutesToServer directly for 1 to 20 routes. syncRoutesToServer
 * offers creation changes for routes and their route maps to DocumentSync and clears the reminder
 * flag. cancelRoutesSync stores a future timestamp that postpones the prompt in isShowSyncMessage.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.lifecycle.MutableLiveData

import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.Connectivity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.disposables.Disposable

import java.util.Calendar

import mobi.lanvilin.sync.document.DocumentChange

class SyncRoutesViewModel(application: Application) : BaseAndroidViewModel(application) {
    val DAY_TO_NEXT_SYNC_REMINDE = 7

    val routesForSyncCount = MutableLiveData<Int>()
    val routesForSyncShow = MutableLiveData<Boolean>()
    val routesAddToSyncLiveData = MutableLiveData<Boolean>()

    val MAX_ROUTE_COUNT_FOR_DIALOG_SHOW = 20

    val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication())
    var routesCount = 0

    fun getLoadForSyncCount(context: Context) {
        val disposable = DBHelper.ROUTE_DB_HELPER.getUnsynckedRoutesObservable(context.contentResolver)
                .subscribe({
                    // Stored before isShowSyncMessage runs on the next line, because that method
                    // reads routesCount rather than taking the count as an argument.
                    routesCount = it
                    routesForSyncCount.postValue(it)
                    routesForSyncShow.postValue(isShowSyncMessage())

                    // For example, 15 routes are queued without asking, 25 routes are left for the
                    // prompt, and 0 does nothing.
                    if (it <= MAX_ROUTE_COUNT_FOR_DIALOG_SHOW && it != 0) {
                        syncRoutesToServer(context)
                    }
                }) {
                    CrashlyticsUtils.logThrowable(it)
                }
        disposables.addAll(disposable)
    }

    fun isShowSyncMessage(): Boolean {
        if (!Connectivity.isConnected(getApplication())) {
            return false
        }

        // The prompt needs a connection, more than 20 routes, the flag still at its default true,
        // and the current time past the stored postpone date; with no date stored, the default 0
        // lets it show at once.
        if (routesCount > MAX_ROUTE_COUNT_FOR_DIALOG_SHOW) {
            val res = pref.getBoolean("SHOW_HISTORY_ROUTE_SYNC", true)
            if (res) {
                val date = pref.getLong("SHOW_HISTORY_ROUTE_SYNC_DATE", 0)
                return Calendar.getInstance().timeInMillis > date
            }
        } else {
            return false
        }

        return false
    }

    fun cancelRoutesSync() {
        val calendar = Calendar.getInstance()
        if (BuildConfig.DEBUG) {
            // Debug builds postpone the prompt by 7 minutes instead of 7 days.
            calendar.add(Calendar.MINUTE, DAY_TO_NEXT_SYNC_REMINDE)
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, DAY_TO_NEXT_SYNC_REMINDE)
        }
        pref.edit().apply {
            putLong("SHOW_HISTORY_ROUTE_SYNC_DATE", calendar.timeInMillis)
            // commit writes synchronously, so the new date is stored before the method returns.
            commit()
        }
    }

    fun syncRoutesToServer(context: Context) {
        val disposable: Disposable = DBHelper.ROUTE_DB_HELPER.getRoutesForSyncObservable(context.contentResolver)
            .subscribe({
            // Only non-empty lists are queued here.
            if (it.size > 0) {
                for (item in it) {
                    val routeSync = item as RouteEntity
                    routeSync.fillMoData(context.contentResolver)

                    val change = DocumentChange.creation(routeSync)
                    DocumentSync.offer(change)
                    DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, routeSync)

                    routeSync.routeMap.forEach {
                        // Each route map gets its parent route's uri before its own creation
                        // change is built.
                        it.routeUri = routeSync.uri
                        val changeRouteMap = DocumentChange.creation(it)
                        DocumentSync.offer(changeRouteMap)
                        DBHelper.ROUTE_MAP_DB_HELPER.update(context.contentResolver, it)
                        // Clearing the flag and posting true happen inside the route-map loop,
                        // once per map, so a route without maps triggers neither.
                        pref.edit().apply {
                            putBoolean("SHOW_HISTORY_ROUTE_SYNC", false)
                            commit()
                        }
                        routesAddToSyncLiveData.postValue(true)
                    }
                }
            }
        }, {
            // Errors post false, so observers learn that the routes were not queued.
            routesAddToSyncLiveData.postValue(false)
            CrashlyticsUtils.logThrowable(it)
        })

        disposables.addAll(disposable)
    }
}
