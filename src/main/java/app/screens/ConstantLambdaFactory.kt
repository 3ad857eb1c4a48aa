/*
 * Zero-argument factories keyed by kind: kinds 1 and 2 build a new MutableState holding false on
 * every call, and every other kind returns Unit.
 */
package app.screens

import androidx.compose.runtime.mutableStateOf

internal class ConstantLambdaFactory(
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> Unit
        1 -> mutableStateOf(false)
        2 -> mutableStateOf(false)
        3 -> Unit
        else -> Unit
    }

    /**
     * Shared instances; NOOP_LAMBDA_THREE uses kind 4, which falls through to the Unit branch.
     */
    companion object {
        @JvmField
        val NOOP_LAMBDA = ConstantLambdaFactory(0)
        @JvmField
        val FALSE_STATE_LAMBDA_ONE = ConstantLambdaFactory(1)
        @JvmField
        val FALSE_STATE_LAMBDA_TWO = ConstantLambdaFactory(2)
        @JvmField
        val NOOP_LAMBDA_TWO = ConstantLambdaFactory(3)
        @JvmField
        val NOOP_LAMBDA_THREE = ConstantLambdaFactory(4)
    }
}
