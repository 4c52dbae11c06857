package com.lanvilin.task_manager.fields.headland

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.utils.DefaultBooleanSharedPrefsDelegate
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.scope.Scope
import kotlin.jvm.internal.MutablePropertyReference0Impl
import kotlin.jvm.internal.Reflection
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

internal class HeadlandEditActivityOnCreateContent(
    private val mapTypePrefDelegate: ReadWriteProperty<Any?, Int>,
    private val activity: HeadlandEditActivity
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(
            composer,
            "C75@3427L15,76@3487L16,77@3540L32,79@3621L110,79@3586L145,83@3773L34,84@3843L33,87@3964L40,93@4199L209,93@4158L250,102@4513L34,104@4578L2976,104@4561L2993,164@7636L178,169@7913L115,173@8057L501,163@7568L991,186@8585L406,186@8573L418:HeadlandEditActivity.kt#czobvs"
        )
        // Bits 0x3 of changed equal to 0x2 mean no argument of this group changed. If the composer
        // also allows skipping, the whole body is skipped and the slots remembered earlier stay in
        // place.
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1538064502,
                    changed,
                    -1,
                    "com.lanvilin.task_manager.fields.headland.HeadlandEditActivity.onCreate.<anonymous> (HeadlandEditActivity.kt:75)"
                )
            }
            // The view model comes from the owner's ViewModelStore, so the same instance is
            // returned on every recomposition for as long as that store lives. Without an owner
            // this throws instead of creating a detached view model.
            composer.startReplaceableGroup(-1614864554)
            val viewModelStoreOwner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val extras: CreationExtras = defaultExtras(viewModelStoreOwner, composer, 8)
            val scope: Scope = currentKoinScope(composer, 0)
            val viewModel: HeadLandViewModel = resolveViewModel(
                HeadLandViewModel::class,
                viewModelStoreOwner.viewModelStore,
                null,
                extras,
                null,
                scope,
                null
            )
            composer.endReplaceableGroup()
            // The final 0x1 marks the first argument as defaulted, so the null passed here is not
            // used. Each emission of viewState recomposes the readers of state.
            val state: State<HeadlandState> = viewModel.viewState.collectAsState(null, composer, 0x0, 0x1)

            composer.startReplaceGroup(-596522642)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            // rememberedValue returns Composer.Empty only the first time this slot is reached.
            // Each remember block depends on its group key and its position, so keep the order and
            // keys of these blocks unchanged.
            val snackbarHostState: SnackbarHostState = composer.rememberedValue().let {
                if (it !== Composer.Empty) {
                    it as SnackbarHostState
                } else {
                    val snackbarHostState = SnackbarHostState()
                    composer.updateRememberedValue(snackbarHostState)
                    snackbarHostState
                }
            }
            composer.endReplaceGroup()

            // This reads the preference anew on every composition. A stored change only reaches
            // LaunchedEffect on the next recomposition.
            val mapType: Int = currentMapType(mapTypePrefDelegate)
            composer.startReplaceGroup(-596519972)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            // The effect object is rebuilt only when the view model or the delegate is a different
            // instance. Otherwise the stored one is reused, so LaunchedEffect does not restart for
            // that reason alone.
            val mapTypeEffectInvalid = composer.changedInstance(viewModel) or composer.changedInstance(mapTypePrefDelegate)
            val mapTypeEffect = composer.rememberedValue().let {
                if (!mapTypeEffectInvalid && it !== Composer.Empty) {
                    it as HeadlandEditActivityOnCreateEffect1
                } else {
                    val effect = HeadlandEditActivityOnCreateEffect1(viewModel, mapTypePrefDelegate, null)
                    composer.updateRememberedValue(effect)
                    effect
                }
            }
            composer.endReplaceGroup()
            // The effect restarts whenever mapType or the effect instance differs from the
            // previous composition, and the running one is cancelled first.
            LaunchedEffect(mapType, mapTypeEffect, composer, 0)

            composer.startReplaceGroup(-596515184)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            val showEditMeasureDialog: MutableState<Boolean> = composer.rememberedValue().let {
                if (it !== Composer.Empty) {
                    it as MutableState<Boolean>
                } else {
                    val editMeasureDialogState: MutableState<Boolean> = mutableStateOf(false)
                    composer.updateRememberedValue(editMeasureDialogState)
                    editMeasureDialogState
                }
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-596512945)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            val currentDistanceDelegate: MutableIntState = composer.rememberedValue().let {
                if (it !== Composer.Empty) {
                    it as MutableIntState
                } else {
                    val intState: MutableIntState = mutableIntStateOf(0)
                    composer.updateRememberedValue(intState)
                    intState
                }
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-596509066)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            val infoDialogPages: MutableState<List<HeadLandInfoButtonState>> = composer.rememberedValue().let {
                if (it !== Composer.Empty) {
                    it as MutableState<List<HeadLandInfoButtonState>>
                } else {
                    val pagesState: MutableState<List<HeadLandInfoButtonState>> = mutableStateOf(emptyList<HeadLandInfoButtonState>())
                    composer.updateRememberedValue(pagesState)
                    pagesState
                }
            }
            composer.endReplaceGroup()

            // Shared-preferences delegate chosen by the type of the default value
            val context: Context = activity
            val defaultValue: Any = true
            val key = "show_segment_dialog_key"
            val type: KClass<*> = Boolean::class
            val showSegmentDialogDelegate: ReadWriteProperty<Any?, Boolean> = if (type == Boolean::class) {
                DefaultBooleanSharedPrefsDelegate(context, key, defaultValue as Boolean) as ReadWriteProperty<Any?, Boolean>
            } else {
                if (type != Int::class) {
                    throw Exception("Unknown type, please implement default realization of that type!")
                }
                DefaultIntSharedPrefsDelegate(context, key, defaultValue as Int) as ReadWriteProperty<Any?, Boolean>
            }
            // This reads shared preferences on every composition. It returns true when the key has
            // never been written.
            val showSegmentDialog: Boolean = getShowSegmentDialog(showSegmentDialogDelegate)
            composer.startReplaceGroup(-596501377)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            val segmentEffectInvalid = composer.changedInstance(viewModel) or composer.changedInstance(showSegmentDialogDelegate)
            val segmentDialogEffect = composer.rememberedValue().let {
                if (!segmentEffectInvalid && it !== Composer.Empty) {
                    it as HeadlandEditActivityOnCreateEffect2
                } else {
                    val effect = HeadlandEditActivityOnCreateEffect2(viewModel, showSegmentDialogDelegate, null)
                    composer.updateRememberedValue(effect)
                    effect
                }
            }
            composer.endReplaceGroup()
            // This restarts when the stored flag flips or when the remembered effect object is
            // replaced.
            LaunchedEffect(showSegmentDialog, segmentDialogEffect, composer, 0)

            composer.startReplaceGroup(-596491504)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            val displayNotShowAgainCheckDelegate: MutableState<Boolean> = composer.rememberedValue().let {
                if (it !== Composer.Empty) {
                    it as MutableState<Boolean>
                } else {
                    val notShowAgainState: MutableState<Boolean> = mutableStateOf(false)
                    composer.updateRememberedValue(notShowAgainState)
                    notShowAgainState
                }
            }
            composer.endReplaceGroup()

            // Default mask 1 marks the first argument as defaulted, so the false passed here is
            // not used. The body lambda is remembered under key 627390961 and gets its state
            // holders as parameters.
            ApplicationTheme(
                false,
                rememberComposableLambda(
                    627390961,
                    true,
                    HeadlandEditActivityOnCreateContentBody(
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
                    ),
                    composer,
                    54
                ),
                composer,
                0x30,
                1
            )

            // This captures only remembered state holders, so it needs no invalidation keys. One
            // instance lives for the whole composition, and HandleViewModelEvents sees a stable
            // callback.
            composer.startReplaceGroup(-596391424)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            val onShowInfoDialog: (List<HeadLandInfoButtonState>, Boolean) -> Unit = composer.rememberedValue().let {
                if (it !== Composer.Empty) {
                    it as (List<HeadLandInfoButtonState>, Boolean) -> Unit
                } else {
                    val infoDialogConfirmed = { pages: List<HeadLandInfoButtonState>, displayNotShowAgain: Boolean ->
                        onInfoDialogConfirmed(
                            infoDialogPages,
                            displayNotShowAgainCheckDelegate,
                            pages,
                            displayNotShowAgain
                        )
                    }
                    composer.updateRememberedValue(infoDialogConfirmed)
                    infoDialogConfirmed
                }
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-596382623)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            val onEditMeasure: (Int) -> Unit = composer.rememberedValue().let {
                if (it !== Composer.Empty) {
                    it as (Int) -> Unit
                } else {
                    val editMeasureDistance = { distance: Int ->
                        onEditMeasureDistance(
                            showEditMeasureDialog,
                            currentDistanceDelegate,
                            distance
                        )
                    }
                    composer.updateRememberedValue(editMeasureDistance)
                    editMeasureDistance
                }
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-596377629)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            // Rebuilt only when the activity or the map type delegate changes, so the callback
            // never finishes a stale activity.
            val finishInvalid = composer.changed(activity) or composer.changedInstance(mapTypePrefDelegate)
            val onFinish: (Boolean) -> Unit = composer.rememberedValue().let {
                if (!finishInvalid && it !== Composer.Empty) {
                    it as (Boolean) -> Unit
                } else {
                    val saveOrCancel = { save: Boolean ->
                        onSaveOrCancel(activity, mapTypePrefDelegate, save)
                    }
                    composer.updateRememberedValue(saveOrCancel)
                    saveOrCancel
                }
            }
            composer.endReplaceGroup()
            HandleViewModelEvents(
                viewModel,
                snackbarHostState,
                onShowInfoDialog,
                onEditMeasure,
                onFinish,
                composer,
                3504
            )

            composer.startReplaceGroup(-596360828)
            sourceInformation(composer, "CC(remember):HeadlandEditActivity.kt#9igjgp")
            // All three inputs are captured. A new view model, activity or delegate replaces the
            // stored back handler.
            val backInvalid = composer.changedInstance(viewModel) or composer.changed(activity) or
                composer.changedInstance(mapTypePrefDelegate)
            val onBack: () -> Unit = composer.rememberedValue().let {
                if (!backInvalid && it !== Composer.Empty) {
                    it as () -> Unit
                } else {
                    val backPressed = { onBackPressed(viewModel, activity, mapTypePrefDelegate) }
                    composer.updateRememberedValue(backPressed)
                    backPressed
                }
            }
            composer.endReplaceGroup()
            // Default mask 0x1 marks the enabled argument as defaulted. BackHandler therefore uses
            // its own default rather than the false passed here.
            BackHandler(false, onBack, composer, 0x0, 0x1)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    companion object {

        internal fun getShowSegmentDialog(showSegmentDialogDelegate: ReadWriteProperty<Any?, Boolean>): Boolean {

            // The delegate gets a null receiver and this fixed KProperty. A delegate that stores
            // by property name would use "showSegmentDialog".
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

        private fun onInfoDialogConfirmed(
            infoDialogPages: MutableState<List<HeadLandInfoButtonState>>,
            displayNotShowAgainCheckDelegate: MutableState<Boolean>,
            dialogPages: List<HeadLandInfoButtonState>,
            displayNotShowAgain: Boolean
        ) {
            // The check flag is written before the pages. Both are snapshot state, so readers
            // recompose with both values.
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

        private fun onEditMeasureDistance(showEditMeasureDialog: MutableState<Boolean>, currentDistanceDelegate: MutableIntState, distance: Int) {
            // The distance is stored before the dialog flag is set, so the dialog reads the new
            // value when it first appears.
            setCurrentDistance(currentDistanceDelegate, distance)
            showEditMeasureDialog.value = true
        }

        // Reads the map tile type stored by the activity's preference delegate
        private fun currentMapType(mapTypePrefDelegate: ReadWriteProperty<Any?, Int>): Int {
            // Same as getShowSegmentDialog: null receiver, with mapTypePrefProperty as the
            // property argument.
            return mapTypePrefDelegate.getValue(null, mapTypePrefProperty)
        }

        /**
         * Saving and cancelling both return the current map tile type. The caller can keep a map
         * type change even when the edit is discarded.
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
            // Back first collapses an expanded map and keeps the activity open. Only a second back
            // with the map collapsed finishes with RESULT_CANCELED.
            if (viewModel.viewState.value.isMapExpanded) {
                viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnCollapseMap)
            } else {
                val intent = Intent()
                // This matches the result extra written by onSaveOrCancel, so the caller gets the
                // map type on every exit path.
                intent.putExtra(
                    "EXTRA_MAP_TILE_TYPE",
                    currentMapType(mapTypePrefDelegate)
                )
                activity.setResult(Activity.RESULT_CANCELED, intent)
                activity.finish()
            }
        }

        /**
         * Built once per class load and shared by every call to getShowSegmentDialog and
         * setShowSegmentDialog.
         */
        private val delegatedProperties: Array<KProperty<*>> = arrayOf(
            Reflection.mutableProperty0(
                MutablePropertyReference0Impl(
                    HeadlandEditActivity::class.java,
                    "showSegmentDialog",
                    "<v#2>",
                    0
                )
            )
        )

        /**
         * Built once and passed on every map type read, so each read names the property
         * "mapTypePref".
         */
        private val mapTypePrefProperty: KProperty<*> = Reflection.mutableProperty0(
            MutablePropertyReference0Impl(
                HeadlandEditActivity::class.java,
                "mapTypePref",
                "<v#0>",
                0
            )
        )
    }
}
