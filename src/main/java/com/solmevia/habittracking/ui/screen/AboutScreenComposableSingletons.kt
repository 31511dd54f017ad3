/*
 * Wraps the About screen's title, back icon and privacy-policy label in keyed composable lambda
 * instances. They are held in an object, so each is built once and every use shares the same
 * instance. The false tracked flag is the same for all three.
 */
package com.solmevia.habittracking.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared lambda instances; each key identifies the lambda's group for recomposition.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$AboutScreenKt` {
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        804460544,
        false, AboutScreenTitle
    ) as (Composer, Int) -> Unit

    internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(
        1156728577,
        false, AboutScreenBackIcon
    ) as (Composer, Int) -> Unit

    /**
     * This one takes a RowScope first because OpenPrivacyPolicyLabel is a RowScope extension
     * lambda.
     */
    internal val lambda_3: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -167799959,
        false, OpenPrivacyPolicyLabel
    ) as (RowScope, Composer, Int) -> Unit
}
