/*
 * Drives a small Compose screen built from the UI kit under Robolectric. showScreen places a
 * FlatNumberPicker over 0..10 starting at 5, a Text echoing the value, and a BeeButton that copies
 * the value into saved. Each test clicks the picker's buttons or edits its text field, presses
 * Save, then checks both the echoed text and saved. A value therefore has to reach the remembered
 * state through onValueChange and be read by the click handler.
 */
package com.selrivel.core.ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.FlatNumberPicker
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.After
import org.koin.core.context.stopKoin
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performImeAction

/**
 * The kit as the screens use it: a number picker and a BeeButton in the app theme. The user steps
 * the picker and saves; a typed value outside the range is clamped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UiKitScreenTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Written by the Save button's onClick and read after the click. It stays null if Save was
     * never pressed.
     */
    private var saved: Int? = null

    private fun showScreen() {
        compose.setContent {
            ApplicationTheme(darkTheme = false) {
                // Held in remember so that recompositions keep the value; the picker writes it
                // back through onValueChange, and both the Text and Save read it.
                var rows by remember { mutableIntStateOf(5) }
                Column {
                    FlatNumberPicker(range = 0..10, value = rows, label = "Rows", onValueChange = { rows = it })
                    Text("Rows: $rows")
                    BeeButton(onClick = { saved = rows }) { Text("Save") }
                }
            }
        }
    }

    @Test
    fun steppingThePickerAndSavingGivesTheNewValue() {
        showScreen()
        // minus, plus, then the Save button
        val plus = compose.onAllNodes(hasClickAction() and !hasSetTextAction())[1]

        plus.performClick()
        plus.performClick()
        compose.onNodeWithText("Save").performClick()

        compose.onNodeWithText("Rows: 7").assertExists()
        assertEquals(7, saved)
    }

    @Test
    fun typedValueAboveTheRangeIsClampedToItsEnd() {
        showScreen()

        // Replacing the field's text with 15, past the range end of 10, has to leave the picker at
        // 10.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("15")
        compose.onNodeWithText("Save").performClick()

        // Exactly one node may read "Rows: 10", so the clamped value is what the screen shows, not
        // only what Save stored.
        compose.onAllNodesWithText("Rows: 10").fetchSemanticsNodes().let { assertEquals(1, it.size) }
        assertEquals(10, saved)
    }

    @Test
    fun typedDotIsRefusedAndDoneKeepsTheNumber() {
        showScreen()
        val field = compose.onAllNodes(hasSetTextAction())[0]

        field.performTextReplacement("7")
        // The dot is appended after 7 and must be refused; the IME action then commits 7 as typed.
        field.performTextInput(".")
        field.performImeAction()
        compose.onNodeWithText("Save").performClick()

        compose.onNodeWithText("Rows: 7").assertExists()
        assertEquals(7, saved)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
