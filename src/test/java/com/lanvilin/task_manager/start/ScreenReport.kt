/*
 * Turns a shown screen into text lines and, when Robolectric draws natively, into a numbered PNG.
 * For an activity it walks the decor view, then adds the dialogs of its DialogFragments and the
 * latest dialog that is showing. Each dialog is printed and saved under its own name. The walk
 * skips views that are not VISIBLE, brackets edit fields, and reads Compose content through its
 * semantics nodes.
 */
package com.lanvilin.task_manager.start

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * What a screen shows, as lines of text (views and Compose semantics), and its picture as a PNG in
 * target/start-screens when Robolectric draws for real (-Drobolectric.graphicsMode=NATIVE).
 */
object ScreenReport {

    /**
     * A relative path, so the folder lands under the process's working directory.
     */
    val dir = File("target/start-screens")
    /**
     * Shared by every call on this object; it only grows, so file names keep the order in which
     * screens were saved.
     */
    private var count = 0

    val nativeGraphics: Boolean
        get() = System.getProperty("robolectric.graphicsMode").equals("NATIVE", ignoreCase = true)

    fun activity(name: String, activity: Activity): List<String> {
        // Only these activity lines are printed under the activity's name; the dialog lines are
        // printed by dialog() under their own names.
        val lines = texts(activity.window.decorView)
        val shown = mutableListOf<String>()
        shown += lines
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()
            ?.mapNotNull { it.dialog }
            ?.forEach { shown += dialog("$name dialog", it) }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { shown += dialog("$name dialog", it) }
        print(name + " (" + activity.javaClass.name + ")", lines)
        save(name, activity.window.decorView)
        return shown
    }

    fun dialog(name: String, dialog: Dialog): List<String> {
        // Without a window there is nothing to read or draw, so the result is empty and no file is
        // written.
        val view = dialog.window?.decorView ?: return emptyList()
        val lines = texts(view)
        print(name, lines)
        save(name, view)
        return lines
    }

    private fun print(name: String, lines: List<String>) {
        println("== screen: $name")
        lines.forEach { println("   | $it") }
    }

    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        collect(view, out)
        // distinct() keeps the first occurrence of each line, so the order of the walk is kept.
        return out.distinct()
    }

    private fun collect(view: View, out: MutableList<String>) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Compose host views are also ViewGroups, so their child views are still walked after
        // their semantics. EditText is tested before TextView because it is a TextView; an empty
        // field shows its hint, for example "[Email]".
        when (view) {
            is RootForTest -> composeTexts(view, out)
            is EditText -> out += "[" + (view.text?.toString()?.takeIf { it.isNotEmpty() } ?: view.hint ?: "") + "]"
            is TextView -> view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { out += it }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
        }
    }

    private fun composeTexts(root: RootForTest, out: MutableList<String>) {
        // If the semantics tree cannot be read, the view adds no text instead of failing the
        // report.
        val nodes: List<SemanticsNode> = try {
            // With merging off, each node's own text is listed, not the combined text of its
            // parent.
            root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        } catch (e: Exception) {
            return
        }
        for (node in nodes) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { t ->
                t.text.trim().takeIf { it.isNotEmpty() }?.let { out += it }
            }
            // Editable text is bracketed even when empty, giving "[]".
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[" + it.text + "]" }
        }
    }

    private fun save(name: String, view: View) {
        if (!nativeGraphics) return
        // A view that has not been laid out has no size to draw, so nothing is saved.
        val w = view.width.takeIf { it > 0 } ?: return
        val h = view.height.takeIf { it > 0 } ?: return
        dir.mkdirs()
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filling with white first makes transparent parts of the window come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        // The count is raised before use, so the first file is 01; for the third file named
        // "AuthActivity log-in", each run of other characters becomes "_", giving
        // "03_AuthActivity_log-in.png".
        val file = File(dir, String.format("%02d_%s.png", ++count, name.replace(Regex("[^A-Za-z0-9_-]+"), "_")))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.path}")
    }
}
