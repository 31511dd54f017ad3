/*
 * Keeps eight shared composable lambda instances for the habit list screen: the title, the filter,
 * statistics and add icons, the All and today-only labels, the calendar icon and the delete icon.
 * Each is built once when the object initializes, and every use reads the same field. None of
 * these lambdas needs a RowScope, so all eight have the (Composer, Int) shape and pass false as
 * the tracked flag.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared lambda instances; each key identifies the lambda's group for recomposition.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$HabitListScreenKt` {
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        777122893,
        false, HabitListScreenTitle
    ) as (Composer, Int) -> Unit

    internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(
        -1186509061,
        false, FilterHabitsIcon
    ) as (Composer, Int) -> Unit

    internal val lambda_3: (Composer, Int) -> Unit = composableLambdaInstance(
        1499589348,
        false, StatisticsIcon
    ) as (Composer, Int) -> Unit

    internal val lambda_4: (Composer, Int) -> Unit = composableLambdaInstance(
        -506420252,
        false, AddHabitIcon
    ) as (Composer, Int) -> Unit

    internal val lambda_5: (Composer, Int) -> Unit = composableLambdaInstance(
        -175717216,
        false, AllHabitsLabel
    ) as (Composer, Int) -> Unit

    internal val lambda_6: (Composer, Int) -> Unit = composableLambdaInstance(
        51016904,
        false, TodaysHabitsOnlyLabel
    ) as (Composer, Int) -> Unit

    /**
     * Wraps the calendar icon, whose null content description makes accessibility services skip
     * it.
     */
    internal val lambda_7: (Composer, Int) -> Unit = composableLambdaInstance(
        -753206837,
        false, TodaysHabitsOnlyIcon
    ) as (Composer, Int) -> Unit

    internal val lambda_8: (Composer, Int) -> Unit = composableLambdaInstance(
        -256556840,
        false, DeleteHabitIcon
    ) as (Composer, Int) -> Unit
}
