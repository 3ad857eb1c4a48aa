/*
 * Holds fixed composable lambdas that give the text content for the update dialogs' buttons,
 * message and title, each a Text styled with colors from AppUpdateDialogs. Being vals of an
 * object, each lambda is created once and the same instance is passed on every use. Most take a
 * RowScope receiver, which fits a TextButton content slot. downloadCompleteMessage and
 * updateFailedTitle take no receiver, and backgroundDownloadButton puts backgroundDownloadText in
 * a TextButton that calls BackgroundDownloadAction.
 */
package app.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletons {
    /**
     * Labels in BrandBlue and bold, like this one, stand out from the plain BodyTextColor labels.
     */
    val updateNowText: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u7acb\u5373\u66f4\u65b0",
            color = AppUpdateDialogs.BrandBlue,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Plain BodyTextColor with no bold weight, the same as installLaterText and cancelText.
     */
    val ignoreVersionText: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u5ffd\u7565\u6b64\u7248\u672c",
            color = AppUpdateDialogs.BodyTextColor
        )
    }

    /**
     * backgroundDownloadButton reads this val, so a style change here also shows up in that
     * button.
     */
    val backgroundDownloadText: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u540e\u53f0\u4e0b\u8f7d",
            color = AppUpdateDialogs.BrandBlue,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * This is the only entry that wraps a label in its own button, wired to
     * BackgroundDownloadAction.
     */
    val backgroundDownloadButton: @Composable () -> Unit = {
        TextButton(
            onClick = BackgroundDownloadAction,
            content = backgroundDownloadText
        )
    }

    val installNowText: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u7acb\u5373\u5b89\u88c5",
            color = AppUpdateDialogs.BrandBlue,
            fontWeight = FontWeight.Bold
        )
    }

    val installLaterText: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u7a0d\u540e\u5b89\u88c5",
            color = AppUpdateDialogs.BodyTextColor
        )
    }

    /**
     * Having no RowScope receiver, it fits a slot that takes a plain composable. Its size is fixed
     * at 14.sp with a 22.sp line height.
     */
    val downloadCompleteMessage: @Composable () -> Unit = {
        Text(
            text = "\u65b0\u7248\u672c\u5b89\u88c5\u5305\u5df2\u4e0b\u8f7d\u5b8c\u6210\uff0c\u70b9\u51fb\u5b89\u88c5\u5373\u53ef\u5b8c\u6210\u5347\u7ea7\u3002",
            color = AppUpdateDialogs.BodyTextColor,
            fontSize = 14.sp,
            lineHeight = 22.sp
        )
    }

    val retryText: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u91cd\u8bd5",
            color = AppUpdateDialogs.BrandBlue,
            fontWeight = FontWeight.Bold
        )
    }

    val gotItText: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u77e5\u9053\u4e86",
            color = AppUpdateDialogs.BrandBlue,
            fontWeight = FontWeight.Bold
        )
    }

    val cancelText: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u53d6\u6d88",
            color = AppUpdateDialogs.BodyTextColor
        )
    }

    /**
     * The only entry that uses TitleColor, and it also takes no receiver.
     */
    val updateFailedTitle: @Composable () -> Unit = {
        Text(
            text = "\u66f4\u65b0\u5931\u8d25",
            color = AppUpdateDialogs.TitleColor,
            fontWeight = FontWeight.Bold
        )
    }
}
