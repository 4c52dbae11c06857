/*
 * Holds one floating menu entry: its title, color resources for the normal and pressed states, an
 * icon with its tint, and an optional tag.
 */
package com.lanvilin.task_manager.core.floating_menu

import com.alvorix.lanvilin.R

class FloatingMenuData @JvmOverloads constructor(
    var title: String,
    var normalColorResId: Int,
    var pressedColorResId: Int,
    var image: Int,
    var imageTintColor:Int= R.color.black_87
) {

    var tag: Any? = null

    /**
     * This color-first form passes -1 as normalColorResId and keeps the given value in color.
     * Color stays 0 when the primary constructor is used.
     */
    @JvmOverloads constructor(
        color:Int,
        title: String,
        pressedColorResId: Int,
        image: Int,
        imageTintColor:Int= R.color.black_87
    ) : this(title, -1, pressedColorResId, image,imageTintColor) {
        this.color=color
    }


    var color:Int=0
}
