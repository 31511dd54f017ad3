/*
 * Wraps the statistics screen's title and back icon in two keyed composable lambda instances. Each
 * is built once and shared by every use, and neither takes a receiver.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared lambda instances; each key identifies the lambda's group for recomposition.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$StatisticsScreenKt` {
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        234775450,
        false, StatisticsScreenTitle
    ) as (Composer, Int) -> Unit

    internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(
        771450809,
        false, StatisticsScreenBackIcon
    ) as (Composer, Int) -> Unit
}
