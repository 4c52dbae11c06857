/*
 * Binds one recent-track card in an Epoxy list. bind copies the model's text into the
 * RecentTrackHolder views, wires the click and popup-menu callbacks, sets the button and progress
 * visibility from status, and loads the preview image. updateSelectedView runs last, after bind
 * has hidden every state icon, so it only turns on the icon that matches the status. The preview
 * comes from previewBitmap when it is set, otherwise from trackPreviewURL, through Glide with
 * RecentTracksController.GLIDE_CONTEXT. unbind detaches the listeners so a recycled holder stops
 * calling this model's callbacks.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import android.graphics.Bitmap
import android.view.View
import android.widget.PopupMenu
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.extension.isValid
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import io.reactivex.disposables.CompositeDisposable

/**
 * Epoxy can bind this model to a holder that last showed another track, so bind sets each view
 * state it touches every time.
 */
abstract class RecentTracksModel : EpoxyModelWithHolder<RecentTrackHolder>() {

    var trackName: String = ""

    @JvmField
    var trackStatus: Int = 1

    var trackDate: String? = null

    var trackDescription: String? = null

    var trackPreviewURL: String? = null

    var trackDistance: Double = 0.0

    /**
     * The click lambdas in bind read these properties when a click happens, so a callback assigned
     * after bind still fires, and a null one makes the click do nothing.
     */
    var onTrackContinueClick: View.OnClickListener? = null

    var onTrackDetailsClick: View.OnClickListener? = null

    var onDeleteClicked: (() -> Unit)? = null

    var onRenameClicked: (() -> Unit)? = null

    var onSelectTrack: (() -> Unit)? = null

    // 0 = saved, 102 = unsaved, 103 = saving in progress
    @JvmField
    var status: Int = 0

    @JvmField
    var selectedTrack: Boolean = false

    /**
     * When true, Glide skips its memory cache for both bitmap and URL loads, so each bind loads
     * the image again from the disk cache or the source.
     */
    @JvmField
    var skipMemoryCache = true

    /**
     * When non-null this takes priority over trackPreviewURL in drawImage.
     */
    var previewBitmap: Bitmap? = null

    private val disposables = CompositeDisposable()

    override fun bind(holder: RecentTrackHolder) {
        super.bind(holder)
        with(holder) {
            tvTrackTitle.text = trackName
            tvTrackDescription.text = trackDescription
            tvDate.text = trackDate

            // The converter is fetched from the view's context on each bind and formats
            // trackDistance as a length string.
            val lengthConverter = MetricConverter.getLength(tvTrackDistance.context)
            tvTrackDistance.text = lengthConverter.toUserSystemStr(trackDistance)

            llContinue.setOnClickListener { onTrackContinueClick?.onClick(it) }
            btnDetails.setOnClickListener { onTrackDetailsClick?.onClick(it) }

            animatorDetails.displayedChild = 1

            // The popup is inflated fresh on each tap, and every item title goes through
            // translate() before the menu is shown.
            ivMenuBtn.setOnClickListener {
                val menuRes = R.menu.menu_tracks
                val popup = PopupMenu(it.context, it)
                popup.menuInflater.inflate(menuRes, popup.menu)

                for (i in 0 until popup.menu.size()) {
                    val item = popup.menu.getItem(i)
                    item.title = item.title.toString().translate()
                }
                // Returning true for every item, including ids other than delete and rename, marks
                // each menu click as handled.
                popup.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.menu_delete -> onDeleteClicked?.invoke()
                        R.id.menu_rename -> onRenameClicked?.invoke()
                    }
                    true
                }
                popup.show()
            }
            container.setOnClickListener {
                onSelectTrack?.invoke()
            }
        }

        // Status 0 gives the details label and any other value gives the save label; the branches
        // below set the label again for 0 and 102.
        holder.btnDetails.setText(if (status == 0) R.string.common_details else R.string.common_save)


        // Only 0, 102 and 103 match. For any other status the button, continue row and progress
        // views keep the visibility the recycled holder already had.
        when (status) {
            0 -> {
                holder.btnDetails.visibility = View.VISIBLE
                holder.llContinue.visibility = View.VISIBLE
                holder.pbDetails.visibility = View.GONE
                holder.tvSavingProgress.visibility = View.GONE
                holder.btnDetails.setText(R.string.common_details)
            }
            102 -> {
                holder.btnDetails.visibility = View.VISIBLE
                holder.llContinue.visibility = View.VISIBLE
                holder.pbDetails.visibility = View.GONE
                holder.tvSavingProgress.visibility = View.GONE
                holder.btnDetails.setText(R.string.common_save)
            }

            // While saving, both actions are hidden and progress is shown. The button label stays
            // as set above.
            103 -> {
                holder.pbDetails.visibility = View.VISIBLE
                holder.btnDetails.visibility = View.GONE
                holder.llContinue.visibility = View.GONE
                holder.tvSavingProgress.visibility = View.VISIBLE
            }
        }

        drawImage(holder)
        // All three icons are reset here so the previous track's icon cannot stay visible.
        holder.selectedIcon.visibility = View.GONE
        holder.ivUnsavedTrack.visibility = View.GONE
        holder.ivSavingTrack.visibility = View.GONE
        updateSelectedView(holder, selectedTrack)
    }

    private fun showTrackPreview(holder: RecentTrackHolder) {
        if (previewBitmap != null) {
            drawImage(holder)
        } else {
           drawPlaceholder(holder)
        }
    }

    override fun unbind(holder: RecentTrackHolder) {
        super.unbind(holder)
        // Disposes the composite that belongs to this model instance.
        disposables.dispose()

        with(holder) {
            llContinue.setOnClickListener(null)
            btnDetails.setOnClickListener(null)
            ivMenuBtn.setOnClickListener(null)
            container.setOnClickListener(null)
        }
    }

    /**
     * A selected card with status 0, or with a status that matches no branch, gets the default
     * card background and no icon. An unselected card gets background 0, which removes the
     * background.
     */
    private fun updateSelectedView(holder: RecentTrackHolder, isSelected: Boolean) = with(holder) {
        var selected = R.drawable.bg_recent_track_card

        if (isSelected) {
            when (status) {
                0 -> {
                    selected = R.drawable.bg_recent_track_card
                    selectedIcon.visibility = View.VISIBLE
                    ivUnsavedTrack.visibility = View.GONE
                    ivSavingTrack.visibility = View.GONE
                }

                102 -> {
                    selected = R.drawable.bg_recent_track_card_unfinish
                    selectedIcon.visibility = View.GONE
                    ivUnsavedTrack.visibility = View.VISIBLE
                    ivSavingTrack.visibility = View.GONE
                }
                103 -> {
                    selected = R.drawable.bg_recent_track_saving
                    ivUnsavedTrack.visibility = View.GONE
                    selectedIcon.visibility = View.GONE
                    ivSavingTrack.visibility = View.VISIBLE

                }
            }
        }
        container.setBackgroundResource(if (isSelected) selected else 0)
    }

    private fun loadImage(holder: RecentTrackHolder) {
        // If GLIDE_CONTEXT is null, nothing is loaded and the image view keeps its previous
        // content.
        RecentTracksController.GLIDE_CONTEXT?.let {

            Glide.with(it)
                .load(trackPreviewURL)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.track_avatar)
                        .skipMemoryCache(skipMemoryCache)
                )
                .into(holder.ivTaskTrackPreview)
        }
    }

    /**
     * The bitmap is used when present, otherwise loadImage fetches trackPreviewURL. Both paths
     * show track_avatar while loading.
     */
    private fun drawImage(holder: RecentTrackHolder) {
        if (previewBitmap != null) {
            RecentTracksController.GLIDE_CONTEXT?.let {
            Glide.with(it)
                .load(previewBitmap)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.track_avatar)
                        .skipMemoryCache(skipMemoryCache)
                )

                .into(holder.ivTaskTrackPreview)}
        } else {
            loadImage(holder)
        }
    }

    /**
     * Uses the image view's own context instead of GLIDE_CONTEXT, and stops early when isValid()
     * reports false for that context.
     */
    private fun drawPlaceholder(holder: RecentTrackHolder){
        val context = holder.ivTaskTrackPreview.context
        if (!context.isValid()) {
            return
        }
        Glide.with(context).load(R.drawable.track_avatar).into(holder.ivTaskTrackPreview)

    }
}
