/*
 * Wraps the habit detail screen's back icon, notes placeholder and save label in keyed composable
 * lambda instances. Each is built once and then shared. The label's type differs from the other
 * two because SaveNotesLabel needs a RowScope receiver.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared lambda instances; each key identifies the lambda's group for recomposition.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$HabitDetailScreenKt` {
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        1993948598,
        false, HabitDetailScreenBackIcon
    ) as (Composer, Int) -> Unit

    /**
     * NotesPlaceholder takes no receiver, so this instance has only the Composer and Int
     * parameters.
     */
    internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(
        830760059,
        false, NotesPlaceholder
    ) as (Composer, Int) -> Unit

    internal val lambda_3: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        1674390884,
        false, SaveNotesLabel
    ) as (RowScope, Composer, Int) -> Unit
}
