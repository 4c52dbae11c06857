/*
 * Epoxy row model for one worker, holding the display values and click and checkbox callbacks set
 * by WorkersControllerN. On bind it picks between a Glide-loaded avatar picture and a placeholder
 * icon tinted with the worker's colour. It then fills the text fields and wires the checkbox and
 * row click. Because holders are recycled, bind resets any state a previous row may have left on
 * the views.
 */
package com.lanvilin.task_manager.workers.adapter

import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.lanvilin.task_manager.core.extension.px
import java.io.File

@EpoxyModelClass(layout = R.layout.workers_glossary_item)
abstract class WorkerModelN : EpoxyModelWithHolder<WorkerHolderN>() {

    companion object {
        /**
         * Corner radius before conversion by the px extension, used for the avatar's
         * RoundedCorners transform.
         */
        const val AVATAR_CORNER_RADIUS: Int = 4
    }

    @EpoxyAttribute
    var avatarURL: String? = null

    @EpoxyAttribute
    var avatarFileName: String? = null

    @EpoxyAttribute
    var shortName: String = ""

    @EpoxyAttribute
    var name: String = ""

    @EpoxyAttribute
    var position: String = ""

    @EpoxyAttribute
    var avatarColor: String? = null

    @EpoxyAttribute
    var onWorkerClick: View.OnClickListener? = null

    @EpoxyAttribute
    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    @JvmField
    @EpoxyAttribute
    var isChecked: Boolean = false

    @JvmField
    @EpoxyAttribute
    var isInSelectionMode: Boolean = false

    @JvmField
    @EpoxyAttribute
    var skipMemoryCache: Boolean = true

    override fun bind(holder: WorkerHolderN) {
        super.bind(holder)
        // Clearing the Glide target cancels a load left from the row this recycled view last
        // showed, so it cannot later replace the placeholder.
        if (!isAvatarImage()) {
            Glide.with(holder.ivWorkerGlossaryItemAvatar).clear(holder.ivWorkerGlossaryItemAvatar)
            holder.ivWorkerGlossaryItemAvatar.setImageResource(R.drawable.app_placeholder_icon)
        }
        // The colour filter is removed for pictures, because a tint kept from an earlier
        // placeholder binding would colour the photo.
        if (isAvatarImage()) {
            holder.ivWorkerGlossaryItemAvatar.colorFilter = null
            loadAvatar(holder)
        } else if (!avatarColor.isNullOrBlank() && avatarColor?.trim() != "#") {
            val color: Int = try {
                Color.parseColor(avatarColor)
            } catch (e: Exception) {
                CrashlyticsUtils.logError(
                    "WorkerModelN",
                    "failed to parse color from string '${avatarColor}'; for worker '${name}'",
                    e
                )
                // An unparseable value such as "#zz" is logged and falls back to white instead of
                // failing the bind.
                Color.WHITE
            }

            holder.ivWorkerGlossaryItemAvatar.setColorFilter(color)
        }
        holder.tvWorkerGlossaryItemShortName.text = shortName
        // INVISIBLE keeps the short name's layout space, so rows line up whether or not a picture
        // is shown.
        holder.tvWorkerGlossaryItemShortName.visibility =
            if (isAvatarImage()) View.INVISIBLE else View.VISIBLE
        holder.tvWorkerGlossaryItemName.text = name
        holder.tvWorkerGlossaryItemPosition.text = position
        holder.chbWorkerGlossaryItem.visibility =
            if (isInSelectionMode) View.VISIBLE else View.INVISIBLE
        // The old listener is removed first so that restoring isChecked on a recycled view does
        // not report a change to the previous row's callback.
        holder.chbWorkerGlossaryItem.setOnCheckedChangeListener(null)
        holder.chbWorkerGlossaryItem.isChecked = isChecked
        // The lambda reads onCheckedChangeListener when the box is toggled, so it calls whatever
        // this model holds at that moment.
        holder.chbWorkerGlossaryItem.setOnCheckedChangeListener { checkBox, isChecked ->
            onCheckedChangeListener?.onCheckedChanged(checkBox, isChecked)
        }

        // A null onWorkerClick leaves the row with no click handler.
        holder.clWorkerGlossaryItem.setOnClickListener(onWorkerClick)
    }

    /**
     * A non-null avatarURL wins. Only when it is null is the attachment file handed to Glide,
     * which decodes it off the main thread.
     */
    private fun loadAvatar(holder: WorkerHolderN) {
        Glide.with(holder.ivWorkerGlossaryItemAvatar)
            .load(
                avatarURL
                    ?: File("${ExternalDataManager.ATTACHMENTS_FOLDER_PATH}$avatarFileName")
            )
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(
                            AVATAR_CORNER_RADIUS.px
                        ),
                    )
            )
            .into(holder.ivWorkerGlossaryItemAvatar)
    }

    /**
     * True when avatarURL has text, or when avatarFileName has text and that file exists in the
     * attachments folder. Example: a null URL with file "a.jpg" missing gives false, so the tinted
     * placeholder is shown.
     */
    private fun isAvatarImage(): Boolean =
        !(avatarURL.isNullOrBlank() && (avatarFileName.isNullOrBlank() || !ExternalDataManager.isExistingFile(
            "${ExternalDataManager.ATTACHMENTS_FOLDER_PATH}$avatarFileName"
        )))
}
