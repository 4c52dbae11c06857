/*
 * Shows a menu as buttons around a floating action button. openMenu inflates the menu resource and
 * adds one mini button per visible item to the main button's parent. Each button is moved out by
 * the pattern, or stacked upward in a column if there is none. closeMenu removes those buttons,
 * after their closing animation if the pattern gives one. isOpen and items are shared state, and
 * both methods return early if the menu is already in the requested state.
 */
package com.zalratra.fabulous

import android.view.Menu
import androidx.core.animation.doOnEnd
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Floating action button menu. A tap on the main button opens the visible items of a menu resource
 * as small buttons laid out by a [FabulousPattern]; a tap on an item goes to the fragment's
 * onOptionsItemSelected, as a toolbar menu would. A second tap on the main button closes the menu.
 */
class Fabulous private constructor(
    private val fragment: Fragment,
    private val fab: FloatingActionButton,
    @MenuRes private val menuId: Int,
    private val pattern: FabulousPattern?,
    private val transition: FabulousTransition?,
) {
    /**
     * Item buttons that openMenu added to the parent; closeMenu removes them and clears the list.
     */
    private val items = mutableListOf<Pair<MenuItem, FloatingActionButton>>()

    var isOpen: Boolean = false
        private set

    init {
        fab.setOnClickListener { if (isOpen) closeMenu() else openMenu() }
    }

    /**
     * The PopupMenu only supplies an empty Menu to inflate into; the popup itself is never shown.
     */
    private fun inflateMenu(): Menu = PopupMenu(fab.context, fab).menu.also {
        fragment.requireActivity().menuInflater.inflate(menuId, it)
    }

    fun openMenu() {
        if (isOpen) return
        // Without a ViewGroup parent there is nowhere to add item buttons, so the menu stays
        // closed.
        val parent = fab.parent as? ViewGroup ?: return
        isOpen = true
        transition?.getOpeningAnimation(fab, fab.x, fab.y)?.start()

        val menu = inflateMenu()
        val visible = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }
        visible.forEachIndexed { index, item ->
            val button = FloatingActionButton(fab.context).apply {
                size = FloatingActionButton.SIZE_MINI
                setImageDrawable(item.icon)
                contentDescription = item.title
                x = fab.x
                y = fab.y
                setOnClickListener { fragment.onOptionsItemSelected(item) }
            }
            parent.addView(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            items += item to button
            // Without a pattern, items stack above the main button: index 0 sits one fab height
            // above fab.y, and index 2 sits three heights above.
            val target = pattern?.getFinalPosition(button, fab.x, fab.y, index, visible.size)
                ?: FabulousPosition(fab.x, fab.y - (index + 1) * fab.height)
            // Each button starts at the main button's position; without an opening animation it is
            // placed at its target at once.
            pattern?.getOpeningAnimation(button, target.x, target.y)?.start() ?: run {
                button.x = target.x
                button.y = target.y
            }
        }
        // The item buttons were added later and would draw over the main button; this keeps the
        // main button on top.
        fab.bringToFront()
    }

    fun closeMenu() {
        if (!isOpen) return
        isOpen = false
        transition?.getClosingAnimation(fab, fab.x, fab.y)?.start()
        val parent = fab.parent as? ViewGroup
        items.forEach { (_, button) ->
            val closing = pattern?.getClosingAnimation(button, fab.x, fab.y)
            if (closing == null) {
                parent?.removeView(button)
            } else {
                // Removal waits for the animation's end, so the button stays visible while it
                // moves back.
                closing.doOnEnd { parent?.removeView(button) }
                closing.start()
            }
        }
        // The list is cleared at once, even while closing animations still run, so the next
        // openMenu starts from an empty list.
        items.clear()
    }

    /** The item buttons shown while the menu is open. */
    val itemViews: List<View>
        get() = items.map { it.second }

    class Builder(private val fragment: Fragment) {
        private var fab: FloatingActionButton? = null
        private var menuId: Int = 0
        private var pattern: FabulousPattern? = null
        private var transition: FabulousTransition? = null

        fun setFab(fab: FloatingActionButton) = apply { this.fab = fab }
        fun setMenuId(@MenuRes menuId: Int) = apply { this.menuId = menuId }
        fun setMenuPattern(pattern: FabulousPattern) = apply { this.pattern = pattern }
        fun setFabTransition(transition: FabulousTransition) = apply { this.transition = transition }

        fun build(): Fabulous = Fabulous(
            fragment,
            checkNotNull(fab) { "setFab must be called before build" },
            menuId,
            pattern,
            transition,
        )
    }
}
