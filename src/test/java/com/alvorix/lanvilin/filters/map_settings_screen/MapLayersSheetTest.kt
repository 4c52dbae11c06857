/*
 * Opens PoiActivity, taps its layers menu item so MapAdvancedSettingsBottomSheetDialog opens in
 * the GoogleMapFragment's child manager, then clicks the satellite base map and the crop layer
 * cards in the sheet. It checks the map type on the fragment's GoogleMap and reads the crop layer
 * preference, stored under MapTileExtraType.CROPS's name, with default true so only a saved false
 * passes.
 */
package com.alvorix.lanvilin.filters.map_settings_screen

import android.os.Looper
import android.preference.PreferenceManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MapTilleSettingsBottomSheetDialogBinding
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.google.android.gms.maps.GoogleMap
import com.lanvilin.task_manager.poi.PoiActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 29: the map's layers menu opens the settings sheet; a base-map choice reaches the map, a layer switch is saved. */
@RunWith(RobolectricTestRunner::class)
class MapLayersSheetTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun layersSheetSetsTheBaseMapAndSavesTheCropLayer() {
        // Runs the androidx startup provider, as at process start, before the activity is built.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.alvorix.lanvilin.androidx-startup")
        val activity = Robolectric.buildActivity(PoiActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val map = activity.supportFragmentManager.findFragmentById(R.id.bottom_sheet) as GoogleMapFragment

        shadowOf(activity).clickMenuItem(R.id.menu_layers)
        // Lets the sheet's fragment transaction run so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = map.childFragmentManager.findFragmentByTag("MapAdvancedSettingsBottomSheetDialog") as MapAdvancedSettingsBottomSheetDialog
        val binding = MapTilleSettingsBottomSheetDialogBinding.bind(sheet.requireView())
        binding.inSateliteMapType.cvContainer.performClick()
        binding.inCrop.cvContainer.performClick()

        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.map.mapType)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.CROPS.getName(), true))
    }
}
