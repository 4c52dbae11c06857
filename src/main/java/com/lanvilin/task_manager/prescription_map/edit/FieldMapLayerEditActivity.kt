/*
 * Runs the screen for editing one field map layer. The view model gets the layer id from the
 * launching intent, and the screen draws from the view model's state flow. A Finish action from
 * the view model closes the activity. The map tile type is kept in default shared preferences and
 * mirrored in Compose state. It is sent to the view model and put into every result intent. Back
 * first collapses an expanded map and otherwise cancels.
 */
package com.lanvilin.task_manager.prescription_map.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.lanvilin.gps_guidance.exception.applyLocale
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FieldMapLayerEditActivity : ComponentActivity() {

    /**
     * The lambda reads the intent when the view model is first resolved; a missing extra becomes
     * -1.
     */
    internal val viewModel by viewModel<FieldMapLayerEditViewModel> {
        parametersOf(intent.getIntExtra(FIELD_MAP_LAYER_ID_KEY, -1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()
        // Sent only while the view model holds no layer, so a re-created activity keeps the edits.
        if (viewModel.currentState.fieldLayerData == null) viewModel.sendEvent(LayerEditEvent.LoadInitialData)
        // Map tile type kept in the default shared preferences
        var mapTypePref: Int by DefaultIntSharedPrefsDelegate(this, "map_type", 2)

        setContent {
            val state = viewModel.state.collectAsState()
            // Seeded once from preferences; onMapTypeChange writes both the preference and this
            // state, so the two stay equal.
            var mapTypeState by remember { mutableStateOf(mapTypePref) }

            // Runs on first composition and again whenever the chosen tile type changes, so the
            // view model always gets the tile type held in preferences.
            LaunchedEffect(mapTypeState) {
                viewModel.sendEvent(LayerEditEvent.OnMapTypeChange(mapTypeState))
            }

            // A true result gives RESULT_OK and a false one RESULT_CANCELED; both intents carry
            // the stored tile type, so the caller gets it either way.
            ObserveAsEvents(viewModel.action) { action ->
                when (action) {
                    is LayerEditSingleAction.Finish -> {
                        if (action.result) {
                            setResult(Activity.RESULT_OK, Intent().apply {
                                putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                            })
                        } else {
                            setResult(Activity.RESULT_CANCELED, Intent().apply {
                                putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                            })
                        }
                        finish()
                    }
                }
            }

            ApplicationTheme {
                // The activity is passed so the home button can reach its back dispatcher.
                FieldMapLayerEditContent(
                    this@FieldMapLayerEditActivity,
                    state.value,
                    mapTypeState,
                    onMapTypeChange = {
                        mapTypePref = it
                        mapTypeState = it
                    }
                )
            }

            // While the map is expanded, back sends OnMapExpand instead of leaving; otherwise it
            // cancels with the tile type, like a false Finish.
            BackHandler {
                if (viewModel.state.value.isMapExpanded) {
                    viewModel.sendEvent(LayerEditEvent.OnMapExpand)
                } else {
                    setResult(Activity.RESULT_CANCELED, Intent().apply {
                        putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                    })
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Callers must put an Int layer id under this key.
         */
        const val FIELD_MAP_LAYER_ID_KEY = "FIELD_MAP_LAYER_ID_KEY"
    }
}
