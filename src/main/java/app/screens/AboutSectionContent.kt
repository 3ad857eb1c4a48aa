/*
 * Draws four SettingsClickRow entries, each with its own icon, tint, Chinese title and action
 * object, and only the update row has a subtitle, the version label. An instance is called like a
 * function from a ColumnScope. The dialog states it receives belong to the caller, so any change
 * the row actions make is seen wherever the caller reads those states.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.SystemUpdateAlt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the settings rows for update check, privacy policy, user service agreement and about. The
 * two dialog flags and the about title and text are passed through to their row actions.
 */
@Suppress("UNCHECKED_CAST")
internal class AboutSectionContent(
        private val versionLabel: String,
        private val scope: CoroutineScope,
        private val context: Context,
        private val showPrivacy: MutableState<Boolean>,
        private val showAgreement: MutableState<Boolean>,
        private val aboutTitle: MutableState<String?>,
        private val aboutText: MutableState<String?>
) {
    /**
     * As an operator, an instance is called like a function with a ColumnScope, for example
     * aboutContent(this) inside a Column.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The update row's action is created again on every recomposition, so it always uses the
        // current scope and context.
        SettingsClickRow(
                icon = Icons.Rounded.SystemUpdateAlt,
                tint = Color(4279286145L),
                title = "检查更新",
                subtitle = versionLabel,
                onClick =
                        MultiActionLambda2(
                                5,
                                scope,
                                context
                        )
        )
        // remember without keys builds this action on the first composition and reuses it
        // afterwards, so it keeps the state object it captured at that time.
        SettingsClickRow(
                icon = Icons.Rounded.Lock,
                tint = Color(4293675161L),
                title = "隐私政策",
                onClick =
                        remember {
                            FlagSetterLambda(
                                    showPrivacy,
                                    9
                            )
                        }
        )
        SettingsClickRow(
                icon = Icons.Rounded.Lock,
                tint = Color(4284704497L),
                title = "用户服务协议",
                onClick =
                        remember {
                            // The cast is unchecked, which is why the class carries the @Suppress;
                            // it cannot fail at runtime because generic types are erased.
                            BooleanStateAction(
                                    showAgreement as MutableState<Any?>,
                                    11
                            )
                        }
        )
        SettingsClickRow(
                icon = Icons.Rounded.Info,
                tint = Color(4278630100L),
                title = "关于我们",
                onClick =
                        remember {
                            // Both the about title and the about text go to this action, which
                            // fills them in to open the about dialog.
                            PhotoVideoStateAction(
                                    3,
                                    aboutTitle as MutableState<Any?>,
                                    aboutText as MutableState<Any?>
                            )
                        }
        )
    }
}
