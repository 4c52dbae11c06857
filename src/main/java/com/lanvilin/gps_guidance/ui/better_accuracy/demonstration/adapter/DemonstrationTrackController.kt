/*
 * Builds the Epoxy list of demonstration tracks: one row per track, then an "add manually" row and
 * an info row. A row shows as selected when its ip and port both equal the stored Wi-Fi device
 * settings. The click callbacks set on this controller are passed to the models on each build.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter

import android.content.Context
import android.view.View
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.DemonstrationTrack
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

class DemonstrationTrackController(
    private val context: Context
) : TypedEpoxyController<List<DemonstrationTrack>?>() {

    var onDemonstrationTrackClick: ((demonstrationTrack: DemonstrationTrack) -> Unit)? = null
    /**
     * Passed to the add-new model when models are built, so a later change shows only after the
     * next build; the track callback above is read only when a row is clicked.
     */
    var onAddNewClick: ((View) -> Unit)? = null

    /**
     * Both are created and assigned automatically before each buildModels call.
     */
    @AutoModel
    lateinit var addNewModel: AddNewModel_
    @AutoModel
    lateinit var infoModel: InfoModel_

    override fun buildModels(data: List<DemonstrationTrack>?) {
        val currentIp = lanviLinSettings.getWifiDeviceIpAddress()
        val currentPort = lanviLinSettings.getWifiDevicePort()

        // Null data adds no track rows, but the two fixed rows are still added; the id joins ip
        // and index, so two tracks with the same ip keep distinct ids.
        data?.forEachIndexed { index, model ->
            DemonstrationTrackModel_()
                .id(model.ip, index.toLong())
                .selected(model.ip == currentIp && model.port == currentPort)
                .pattern(model.pattern)
                .accuracy(model.accuracy)
                .onItemClickListener { onDemonstrationTrackClick?.invoke(model) }
                .addTo(this)
        }

        addNewModel.text(context.getString(R.string.add_manually))
            .onAddNewClick(onAddNewClick)
            .addTo(this)

        infoModel
            .infoText(context.getString(R.string.demo_track_connection_info))
            .addTo(this)
    }
}
