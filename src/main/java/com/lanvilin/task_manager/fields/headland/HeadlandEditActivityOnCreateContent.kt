/*
 * Builds the Compose screen for the headland editor and connects it to the view model, shared
 * preferences and the activity result. On each composition it reads the stored map type and the
 * show-segment flag, and keyed LaunchedEffects pass them to the view model as user events. Dialog
 * state lives in remembered holders that are shared with HeadlandEditContent and with the
 * callbacks given to HandleViewModelEvents. Finishing, through a view-model event or a back press,
 * sets a result that always carries the stored map tile type. The companion helpers read and write
 * the holders and pass the delegates a fixed property reference.
 */
package com.lanvilin.task_manager.fields.headland

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.utils.DefaultBooleanSharedPrefsDelegate
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.compose.koinViewModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass

/**
 * Root composable of [HeadlandEditActivity]: the editor with its top bar and dialogs, the view
 * model's events, and back handling. The map type and the "show segment dialog" flag live in
 * shared preferences.
 */
internal class HeadlandEditActivityOnCreateContent(
    private val mapTypePrefDelegate: ReadWriteProperty<Any?, Int>,
    private val activity: HeadlandEditActivity
) {

    /**
     * Must run inside a composition. The holders are kept with remember, not rememberSaveable, so
     * the dialog and distance state is lost if the activity is recreated.
     */
    @Composable
    operator fun invoke() {
        // The view model comes from the owner's ViewModelStore, so the same instance is
        // returned on every recomposition for as long as that store lives.
        val viewModel = koinViewModel<HeadLandViewModel>()
        // Each emission of viewState recomposes the readers of state.
        val state = viewModel.viewState.collectAsState()

        val snackbarHostState = remember { SnackbarHostState() }

        // Read again on every recomposition. The effect below starts on the first composition and
        // restarts only when a recomposition reads a different value than the last one.
        val mapType: Int = currentMapType(mapTypePrefDelegate)
        LaunchedEffect(mapType) {
            // Re-reads the preference instead of using the captured mapType, so the event carries
            // the value stored when the effect starts.
            viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnChangeMapMode(currentMapType(mapTypePrefDelegate)))
        }

        // These three holders start closed, at 0 and empty. They are changed only by the callbacks
        // below and by whatever HeadlandEditContent does with the references it receives.
        val showEditMeasureDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
        val currentDistanceDelegate: MutableIntState = remember { mutableIntStateOf(0) }
        val infoDialogPages: MutableState<List<InfoDialogPage>> = remember { mutableStateOf(emptyList()) }

        // Shared-preferences delegate chosen by the type of the default value
        val showSegmentDialogDelegate: ReadWriteProperty<Any?, Boolean> =
            sharedPrefsDelegate(activity, "show_segment_dialog_key", true, Boolean::class)
        // Read on every recomposition, like mapType, to key the effect below.
        val showSegmentDialog: Boolean = getShowSegmentDialog(showSegmentDialogDelegate)
        // This restarts when the stored flag flips.
        LaunchedEffect(showSegmentDialog) {
            viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnShowSegmentDialogValue(getShowSegmentDialog(showSegmentDialogDelegate)))
        }

        // Holds the last displayNotShowAgain value passed with an info dialog request. It starts
        // false.
        val displayNotShowAgainCheckDelegate: MutableState<Boolean> = remember { mutableStateOf(false) }

        ApplicationTheme {
            HeadlandEditContent(
                state,
                viewModel,
                activity,
                mapTypePrefDelegate,
                snackbarHostState,
                infoDialogPages,
                showEditMeasureDialog,
                showSegmentDialogDelegate,
                currentDistanceDelegate,
                displayNotShowAgainCheckDelegate
            )
        }

        // No keys are needed because the lambda captures only remembered holders, which keep their
        // identity for as long as this composable stays in the composition.
        val onShowInfoDialog: (List<InfoDialogPage>, Boolean) -> Unit = remember {
            { pages: List<InfoDialogPage>, displayNotShowAgain: Boolean ->
                onInfoDialogConfirmed(
                    infoDialogPages,
                    displayNotShowAgainCheckDelegate,
                    pages,
                    displayNotShowAgain
                )
            }
        }
        val onEditMeasure: (Int) -> Unit = remember {
            { distance: Int ->
                onEditMeasureDistance(
                    showEditMeasureDialog,
                    currentDistanceDelegate,
                    distance
                )
            }
        }
        // The activity and the delegate are constructor vals, so for a given instance these keys
        // never change and the lambda is built once.
        val onFinish: (Boolean) -> Unit = remember(activity, mapTypePrefDelegate) {
            { save: Boolean -> onSaveOrCancel(activity, mapTypePrefDelegate, save) }
        }
        // Callbacks are passed in already remembered, so recomposition does not hand
        // HandleViewModelEvents new lambda instances.
        HandleViewModelEvents(
            viewModel,
            snackbarHostState,
            onShowInfoDialog,
            onEditMeasure,
            onFinish
        )

        // A new view model, activity or delegate replaces the stored back handler.
        val onBack: () -> Unit = remember(viewModel, activity, mapTypePrefDelegate) {
            { onBackPressed(viewModel, activity, mapTypePrefDelegate) }
        }
        // Intercepts system back while this composable is in the composition.
        BackHandler(onBack = onBack)
    }

    companion object {

        internal fun getShowSegmentDialog(showSegmentDialogDelegate: ReadWriteProperty<Any?, Boolean>): Boolean {

            // Null is passed as the receiver because the delegate is called directly, not through
            // a delegated property of some object.
            return showSegmentDialogDelegate.getValue(null, delegatedProperties[0])
        }

        internal fun setShowSegmentDialog(showSegmentDialogDelegate: ReadWriteProperty<Any?, Boolean>, showSegmentDialog: Boolean) {

            showSegmentDialogDelegate.setValue(null, delegatedProperties[0], showSegmentDialog)
        }

        internal fun getDisplayNotShowAgainCheck(displayNotShowAgainCheckDelegate: MutableState<Boolean>): Boolean {

            return displayNotShowAgainCheckDelegate.value
        }

        private fun setDisplayNotShowAgainCheck(displayNotShowAgainCheckDelegate: MutableState<Boolean>, displayNotShowAgainCheck: Boolean) {

            displayNotShowAgainCheckDelegate.value = displayNotShowAgainCheck
        }

        /**
         * Records the checkbox flag first, then replaces the page list. HeadlandEditContent reads
         * both holders.
         */
        private fun onInfoDialogConfirmed(
            infoDialogPages: MutableState<List<InfoDialogPage>>,
            displayNotShowAgainCheckDelegate: MutableState<Boolean>,
            dialogPages: List<InfoDialogPage>,
            displayNotShowAgain: Boolean
        ) {
            setDisplayNotShowAgainCheck(
                displayNotShowAgainCheckDelegate,
                displayNotShowAgain
            )
            infoDialogPages.value = dialogPages
        }

        internal fun getCurrentDistance(currentDistanceDelegate: MutableIntState): Int {
            return currentDistanceDelegate.intValue
        }

        private fun setCurrentDistance(currentDistanceDelegate: MutableIntState, distance: Int) {
            currentDistanceDelegate.intValue = distance
        }

        /**
         * The distance is written before the dialog flag, so by the time the dialog opens its
         * holder already has the new value, for example 25 after onEditMeasure(25).
         */
        private fun onEditMeasureDistance(showEditMeasureDialog: MutableState<Boolean>, currentDistanceDelegate: MutableIntState, distance: Int) {
            setCurrentDistance(currentDistanceDelegate, distance)
            showEditMeasureDialog.value = true
        }

        // Reads the map tile type stored by the activity's preference delegate
        private fun currentMapType(mapTypePrefDelegate: ReadWriteProperty<Any?, Int>): Int {
            return mapTypePrefDelegate.getValue(null, mapTypePrefProperty)
        }

        /**
         * The map type is returned on cancel as well, so the caller gets the user's map choice
         * either way. save=true gives RESULT_OK, and false gives RESULT_CANCELED with the same
         * extra.
         */
        private fun onSaveOrCancel(activity: HeadlandEditActivity, mapTypePrefDelegate: ReadWriteProperty<Any?, Int>, save: Boolean) {
            val intent = Intent()
            intent.putExtra(
                "EXTRA_MAP_TILE_TYPE",
                currentMapType(mapTypePrefDelegate)
            )
            if (save) {
                activity.setResult(Activity.RESULT_OK, intent)
            } else {
                activity.setResult(Activity.RESULT_CANCELED, intent)
            }
            activity.finish()
        }

        private fun onBackPressed(viewModel: HeadLandViewModel, activity: HeadlandEditActivity, mapTypePrefDelegate: ReadWriteProperty<Any?, Int>) {
            // Reads the view model's current state at press time, not the collected snapshot. If
            // the map is expanded, the first press only collapses it, and a later press with the
            // map collapsed cancels and finishes.
            if (viewModel.viewState.value.isMapExpanded) {
                viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnCollapseMap)
            } else {
                val intent = Intent()
                intent.putExtra(
                    "EXTRA_MAP_TILE_TYPE",
                    currentMapType(mapTypePrefDelegate)
                )
                activity.setResult(Activity.RESULT_CANCELED, intent)
                activity.finish()
            }
        }

        /** Shared-preferences delegate chosen by the type of the default value. */
        internal fun <T : Any> sharedPrefsDelegate(context: Context, key: String, defaultValue: T, type: KClass<T>): ReadWriteProperty<Any?, T> {
            // The cast is unchecked because T is erased at runtime. The KClass argument picks the
            // branch, for example Boolean::class with true at the show-segment call site.
            @Suppress("UNCHECKED_CAST")
            return if (type == Boolean::class) {
                DefaultBooleanSharedPrefsDelegate(context, key, defaultValue as Boolean) as ReadWriteProperty<Any?, T>
            } else {
                if (type != Int::class) {
                    // Any type other than Boolean or Int, such as String, fails here at creation
                    // time rather than on first read.
                    throw Exception("Unknown type, please implement default realization of that type!")
                }
                DefaultIntSharedPrefsDelegate(context, key, defaultValue as Int) as ReadWriteProperty<Any?, T>
            }
        }

        /** The property the preference delegates are read and written under (they store by key). */
        private val delegatedProperty = HeadlandEditActivityOnCreateContent::mapTypePrefDelegate
        /**
         * Wrapped in an array so the getters and setters index it with [0]. Both this array and
         * mapTypePrefProperty hold the same property reference.
         */
        private val delegatedProperties = arrayOf(delegatedProperty)
        private val mapTypePrefProperty = delegatedProperty
    }
}
