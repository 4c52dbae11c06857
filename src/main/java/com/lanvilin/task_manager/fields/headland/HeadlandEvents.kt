/*
 * Sealed set of outcomes that a consumer can branch on exhaustively. The error outcomes are
 * payload-free singletons, and the rest carry a value.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage

sealed class HeadlandEvents {

    data object NotValidHeadlandError : HeadlandEvents()
    data object ShowNotEnoughPointsError : HeadlandEvents()
    data object ShowUnableAddPointAtTheMiddle : HeadlandEvents()
    data object PointsLimitExceeded: HeadlandEvents()
    data object ShowExceptionError : HeadlandEvents()
    class Finish(val save: Boolean) : HeadlandEvents()
    /**
     * Both tutorial events carry the same page-list type and differ only by their class.
     */
    class ShowTutorialDialog(val dialogPages: List<InfoDialogPage>) : HeadlandEvents()
    class ShowTutorialDialogOnStart(val dialogPages: List<InfoDialogPage>) : HeadlandEvents()
    class ShowEditMeasureDialog(val currentValueInSystemUnits: Int) : HeadlandEvents()

}
