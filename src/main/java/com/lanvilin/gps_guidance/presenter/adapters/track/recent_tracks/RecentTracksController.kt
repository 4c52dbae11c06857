/*
 * Builds the recent-tracks list from a RecentTrackBundle, one RecentTracksModel_ row per distinct
 * track, with formatted name, date and description, and forwards each row's clicks to the
 * callbacks and lambdas set on the controller. Setting savingStatus or selectedTrackId rebuilds
 * from the current data, and selecting also moves that track to the front. paginationLoaderModel
 * must be assigned before a build reaches the pagination step.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel
import com.lanvilin.task_manager.utils.loader.PaginationLoaderModel_
import com.alvorix.lanvilin.core.converter.MetricConverter

class RecentTracksController(
    val context: Context,
    private val trackPreviewLocalTime: String
) : TypedEpoxyController<RecentTrackBundle>() {

    var recentTracksCallbacks: RecentTracksCallbacks? = null
    lateinit var activity: Activity
    lateinit var paginationLoaderModel: PaginationLoaderModel_

    var onChangeSelectedTrack: ((RecentTracksViewModel.RecentTrack) -> Unit)? = null

    var onDeletedTrackClicked: OnRecentTrackDelete? = null

    override fun buildModels(bundle: RecentTrackBundle) {
        GLIDE_CONTEXT = context
        // distinctBy keeps the first entry per foId, so a copy placed at the front by
        // moveSelectedTrack wins over its older copy. The index counts rows after duplicates are
        // dropped.
        bundle.data.distinctBy { it.track.foId }.forEachIndexed { index, item ->
            val recentTrack = item.track
            // The newest still-open track is shown with status 103 while it is being saved
            val status = if (index == 0
                && recentTrack.status == 0
                && savingStatus == 0
            ) 103
            else recentTrack.status

            // A name like "Harrow" becomes "Harrow,". A blank or missing name gives "", which
            // leaves extra spaces in the description.
            val taskName = item.task?.getDisplayTaskName(context)
                ?.takeIf { it.isNotBlank() }
                ?.let { "$it," }
                ?: ""

            val fieldName = item.field?.name?.takeIf { it.isNotBlank() }?.let { "$it," } ?: ""

            Log.d("TRACK_STATUS", status.toString())

            // With the default selectedTrackId of -1 the first row is marked selected. Otherwise
            // only the row whose foId matches is.
            RecentTracksModel_()
                .id(recentTrack.foId)
                .selectedTrack(selectedTrackId == -1 && index == 0 || selectedTrackId == recentTrack.foId)
                .trackName("${recentTrack.name} - ${
                    MetricConverter.getArea(context).toUserSystemStr(recentTrack.area)}"
                )
                .trackDate(
                    DateFormat.getMediumDateFormat(context).format(recentTrack.endTime)
                )
                .trackDescription(
                    "$taskName $fieldName ${MetricConverter.getShortLength(context)
                        .toUserSystemStr(recentTrack.coverageWidth)}"
                )
                .trackPreviewURL(recentTrack.trackPreviewImage?.url)
                .status(status)
                .trackStatus(item.trackStatus)
                .previewBitmap(recentTrack.trackPreviewImage?.icon)
                .trackDistance(recentTrack.length)
                .skipMemoryCache(recentTrack.isNewTrack)
                .onDeleteClicked {
                    onDeletedTrackClicked?.onRecentTrackDeleteClick(item)
                }
                .onRenameClicked { recentTracksCallbacks?.onRecentTrackRenameClick(item) }
                .onTrackContinueClick { _ ->
                    if (item.track.status == 0) {
                        // This branches on the stored status, not the display status above, so a
                        // row shown as 103 still takes this branch.
                        recentTracksCallbacks?.onRecentTrackContinueClick(item)
                    } else {
                        recentTracksCallbacks?.onRecentTrackRestoreClick(item)
                    }
                }
                .onTrackDetailsClick { _ ->
                    if (item.track.status == 0) {
                        recentTracksCallbacks?.onRecentTrackShowTaskClick(item)
                    } else {
                        // Any stored status other than 0 routes the details click to save instead
                        // of show-task.
                        recentTracksCallbacks?.onRecentTrackSaveClick(item)
                    }
                }
                .onSelectTrack {
                    onChangeSelectedTrack?.invoke(item)
                }
                .addTo(this)
        }
        // data.size counts entries before duplicates are removed, so a single track plus its moved
        // copy also passes the size check.
        if (!bundle.showPaginationLoad && bundle.data.size > 1) {
            Log.d("showPaginationLoad", "${bundle.data.size}; load = ${bundle.showPaginationLoad}")
            paginationLoaderModel.addTo(this)
        }
    }

    /**
     * While this is null the 103 case in buildModels never applies. Before the first setData,
     * currentData is null and the value is only stored.
     */
    var savingStatus: Int? = null
        set(value) {
            field = value
            currentData?.let {
                setData(it)
            }
        }

    /**
     * The setter rebuilds with the reordered bundle, so the selected row is drawn first.
     */
    var selectedTrackId = -1
        set(value) {
            field = value
            currentData?.let { foundBundle ->
                val originalData = moveSelectedTrack(value, foundBundle)
                setData(originalData)
            }
        }

    private fun moveSelectedTrack(
        foId: Int,
        bundle: RecentTrackBundle
    ): RecentTrackBundle {
        // indexOfFirst returns -1 when nothing matches, which equals NO_POSITION. An unknown id,
        // including -1, leaves the order unchanged, but the bundle is still re-rendered.
        val selectedTrackIndex = bundle.data.indexOfFirst { it.track.foId == foId }

        if (selectedTrackIndex == RecyclerView.NO_POSITION) return bundle

        val selectedTrack = bundle.data[selectedTrackIndex]
        // The list is mutated in place. For example, [A(end 5), B(end 9)] with A selected sorts to
        // [B, A] and becomes [A, B, A].
        if (bundle.data.size > 1) {
            // sort
            bundle.data.sortByDescending { it.track.endTime }
        }
        // The older copy stays in the list; buildModels drops it via distinctBy
        bundle.data.add(0, selectedTrack)
        return bundle
    }

    companion object {
        /**
         * This is reassigned on every build, so it holds the context of the latest buildModels
         * call.
         */
        @SuppressLint("StaticFieldLeak")
        var GLIDE_CONTEXT: Context? = null
    }
}
