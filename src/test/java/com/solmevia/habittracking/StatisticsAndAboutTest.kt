/*
 * Covers the two screens reached from the list's top bar, statistics and about, and returns to the
 * list each time by the Navigate Back icon. The statistics test seeds three habits whose streak
 * and completion orders differ, so each section's order is checked on its own. The about test
 * checks the browser intent that Robolectric records in place of starting it.
 */
package com.solmevia.habittracking

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solmevia.habittracking.ui.screen.PRIVACY_POLICY_URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StatisticsAndAboutTest : AppTest() {
    @Test
    fun statisticsShowsTopStreaksAndMostCompletedInOrder() {
        insert(habit("Run", streak = 5, total = 2))
        insert(habit("Read", streak = 1, total = 9))
        insert(habit("Meditate", streak = 3, total = 4))
        start()
        waitForNode(hasText("Run"))
        compose.onNodeWithContentDescription("Statistics").performClick()

        // Waits for the statistics state to fill in before reading rows.
        waitForNode(hasText("9 completions"))
        // Collects each text node containing the suffix, in the tree's order, which follows the
        // rows from top to bottom.
        fun texts(suffix: String) = compose.onAllNodes(hasText(suffix, substring = true)).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.Text].joinToString() }
        // Streaks 5, 3 and 1 belong to Run, Meditate and Read, in descending order.
        assertEquals(listOf("5 days", "3 days", "1 days"), texts(" days"))
        // Completions 9, 4 and 2 belong to Read, Meditate and Run, so the second section orders
        // the habits differently from the first.
        assertEquals(listOf("9 completions", "4 completions", "2 completions"), texts(" completions"))

        compose.onNodeWithContentDescription("Navigate Back").performClick()
        compose.onNodeWithText("Offline Habit Streaks").assertIsDisplayed()
    }

    @Test
    fun aboutOpensThePrivacyPolicyInABrowserView() {
        start()
        compose.onNodeWithContentDescription("About").performClick()
        compose.onNodeWithText("Privacy Policy").assertIsDisplayed()

        compose.onNodeWithText("Open Privacy Policy").performClick()
        // The Robolectric shadow records the intent the app started, so no browser runs.
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(PRIVACY_POLICY_URL, intent.dataString)

        compose.onNodeWithContentDescription("Navigate Back").performClick()
        compose.onNodeWithText("Offline Habit Streaks").assertIsDisplayed()
    }
}
