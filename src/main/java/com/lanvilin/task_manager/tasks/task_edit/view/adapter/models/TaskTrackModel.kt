/*
 * Binds one track row: the name, info text, splitter, a preview image and a popup menu with rename
 * and delete. Glide draws the preview either from the track line geometry turned into a bitmap or
 * from a default avatar. The diff bind falls back to the full bind when any click callback
 * changed. Otherwise it rewrites only the views whose attributes differ and reloads the preview
 * when the URL or the line changed. Both preview paths skip loading when the image view's context
 * fails isValid.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import android.widget.PopupMenu
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.extension.isValid
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskTrackHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.LineString
import io.reactivex.disposables.CompositeDisposable

@EpoxyModelClass(layout = R.layout.task_track_row_n)
abstract class TaskTrackModel : EpoxyModelWithHolder<TaskTrackHolder>() {

    /**
     * When true, the geometry preview bypasses both Glide's memory cache and its disk cache. When
     * false, it uses DiskCacheStrategy.ALL.
     */
    @EpoxyAttribute
    @JvmField
    var skipMemoryCache = true

    @EpoxyAttribute
    var trackName: String = ""

    @EpoxyAttribute
    var trackInfo: String? = null

    /**
     * Selects the preview: non-null draws the geometry, null draws the avatar.
     */
    @EpoxyAttribute
    @JvmField
    var trackLine: LineString? = null

    /**
     * Only compared in the diff bind to decide whether to reload the preview; both loading paths
     * read trackLine, not this URL.
     */
    @EpoxyAttribute
    var trackPreviewURL: String = ""

    /**
     * Invoked from the rename item of the popup menu.
     */
    @EpoxyAttribute
    var onRenameClicked: (() -> Unit)? = null

    @EpoxyAttribute
    var onDeleteClicked: (() -> Unit)? = null

    @EpoxyAttribute
    var onTrackClick: View.OnClickListener? = null

    /**
     * Mark if split should be showed under the model.
     */
    @EpoxyAttribute
    @JvmField
    var showSplit = true

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Rebinds text, preview and splitter; a change of any click callback runs the full bind.
     * The cast throws ClassCastException if the previous model is not a TaskTrackModel.
     */
    override fun bind(holder: TaskTrackHolder, previouslyBoundModel: EpoxyModel<*>) {
        previouslyBoundModel.also { lastModel ->
            if (onTrackClick != (lastModel as TaskTrackModel).onTrackClick ||
                    onRenameClicked != lastModel.onRenameClicked ||
                    onDeleteClicked != lastModel.onDeleteClicked) {
                // The full bind replaces the row and menu listeners with lambdas that read this
                // model's callbacks. The return skips the partial updates below.
                bind(holder)
                return
            }
            // Splitter visibility is set on every diff bind, without comparing it to the previous
            // model.
            holder.vSplitter.visibility = if (showSplit) View.VISIBLE else View.GONE
            if (this.trackName != lastModel.trackName) {
                holder.tvTrackName.text = trackName
            }
            if (this.trackInfo != lastModel.trackInfo) {
                holder.tvTrackInfo.text = trackInfo
            }
            // Example: the same URL with an unequal line reloads the preview, and a changed URL
            // with the same line reloads it too.
            if (this.trackPreviewURL != lastModel.trackPreviewURL || this.trackLine != lastModel.trackLine) {
                showTrackPreview(holder)
            }
        }
    }

    private fun showTrackPreview(holder: TaskTrackHolder) {
        when (trackLine != null) {
            true -> drawImage(holder)
            false -> {
                drawPlaceholder(holder)
            }
        }
    }


    override fun bind(holder: TaskTrackHolder) {
        super.bind(holder)
        holder.tvTrackName.text = trackName
        holder.tvTrackInfo.text = trackInfo
        holder.vSplitter.visibility = if (showSplit) View.VISIBLE else View.GONE
        showTrackPreview(holder)
        holder.cvTrackRow.setOnClickListener { onTrackClick?.onClick(it) }
        holder.ivTaskTrackMenu.setOnClickListener { v ->
            val popup = PopupMenu(v.context, v)
            popup.menuInflater.inflate(R.menu.menu_tracks, popup.menu)
            // Menu titles are translated at runtime
            for (i in 0..popup.menu.size() - 1) {
                // Each title goes through translate in its string form. With an empty menu the
                // range 0..-1 has no steps.
                val item = popup.menu.getItem(i)
                item.title = item.title.toString().translate()
            }
            // Returning true marks every click as handled, including items other than delete and
            // rename, which do nothing.
            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_delete -> onDeleteClicked?.invoke()
                    R.id.menu_rename -> onRenameClicked?.invoke()
                }
                true
            }
            popup.show()

        }

    }

    /**
     * Draw using geometry if it is exist.
     */
    private fun drawImage(holder: TaskTrackHolder) {
        trackLine?.let {
            val context = holder.ivTrackPreview.context
            // When isValid fails for the view's context, nothing is loaded and the image stays as
            // it was.
            if (!context.isValid()) {
                return
            }
            // The bitmap is built from the line on the calling thread before Glide receives it.
            // The avatar shows while the load is in progress.
            Glide.with(context)
                    .load(GeometryToBitmapConverter.makeTrackLinePreview(it))
                    .apply(RequestOptions()
                            .diskCacheStrategy(if (skipMemoryCache) DiskCacheStrategy.NONE else DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.track_avatar)
                            .skipMemoryCache(skipMemoryCache))
                    .into(holder.ivTrackPreview)
        }
    }

    /**
     * Draw default avatar if geometry is not exist.
     */
    private fun drawPlaceholder(holder: TaskTrackHolder) {
        val context = holder.ivTrackPreview.context
        if (!context.isValid()) {
            return
        }
        // No request options are given, so the avatar loads with Glide's default caching.
        Glide.with(context)
                .load(R.drawable.track_avatar)
                .into(holder.ivTrackPreview)
    }

    override fun unbind(holder: TaskTrackHolder) {
        super.unbind(holder)
        disposables.dispose()
    }
}
