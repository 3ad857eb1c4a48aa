// Stand-ins for obfuscated compose/lifecycle internals that app.screens.MultiStepLambda builds;
// they have no public counterpart. Called members only.
package b1

import androidx.compose.runtime.State

class e_2

class v_2(val state: State<*>, val owner: e_2)
