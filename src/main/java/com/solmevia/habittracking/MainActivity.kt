/*
 * Hosts the whole Compose UI in one activity: it turns on edge-to-edge drawing, applies the app
 * theme, fills the window with a background surface and hands one view model to the navigation
 * composable.
 */
package com.solmevia.habittracking

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.solmevia.habittracking.ui.theme.HabitTrackingTheme
import com.solmevia.habittracking.ui.viewmodel.HabitViewModel

class MainActivity : ComponentActivity() {
    /**
     * viewModels() keeps this instance across configuration changes, so every screen shares one
     * activity-scoped view model.
     */
    private val viewModel: HabitViewModel by viewModels()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            HabitTrackingTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    AppNavigation(viewModel)
                }
            }
        }
    }
}
