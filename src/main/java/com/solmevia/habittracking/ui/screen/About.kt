/*
 * Shows the privacy policy screen: a top bar whose back button calls onBackClick, and one button
 * that hands PRIVACY_POLICY_URL to whatever app handles a view intent for it.
 */
package com.solmevia.habittracking.ui.screen

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** The published privacy policy's address; set it before a release (see README). */
const val PRIVACY_POLICY_URL = "https://example.com/privacy-policy"

/**
 * The privacy policy screen: its button opens the policy's address in a browser.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBackClick: () -> Unit) {
    // Read during composition, because a composition local cannot be read inside the click lambda.
    val context = LocalContext.current
    Scaffold(
        topBar = {
            TopAppBar(
                title = AboutScreenTitle,
                navigationIcon = { IconButton(onClick = onBackClick, content = AboutScreenBackIcon) }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).padding(16.dp)) {
            // startActivity throws ActivityNotFoundException when no installed app can open the
            // address; the intent is built fresh on each click.
            Button(
                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL))) },
                content = OpenPrivacyPolicyLabel
            )
        }
    }
}
