/*
 * Renders a full-screen consent prompt with a title, a scrollable body and two buttons. The body
 * lists permissions and the data that bundled SDKs collect. The body is one annotated string, and
 * two of its spans carry string annotations. The ClickableText handler maps a tapped character
 * offset back to those annotations and calls onShowAgreement or onShowPrivacy. The two buttons
 * call onDisagree and onAgree directly, and the caller decides what follows. When the content is
 * hosted in a Compose Dialog, the host window is made transparent and undimmed, so this composable
 * draws the whole backdrop itself.
 */
package app.screens

import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider

@Composable
internal fun PrivacyPolicyDialogContent(
    onShowAgreement: () -> Unit,
    onShowPrivacy: () -> Unit,
    onDisagree: () -> Unit,
    onAgree: () -> Unit
) {
    val dialogView = LocalView.current
    // The view's parent is a DialogWindowProvider only when this content sits inside a Compose
    // Dialog; elsewhere the cast yields null and the window changes below are skipped.
    val dialogWindow = (dialogView.parent as? DialogWindowProvider)?.window
    // SideEffect runs after every successful composition, so these window settings are applied
    // again on each recomposition; the values are constant, so each repeat sets the same state.
    SideEffect {
        dialogWindow?.let { window ->
            window.setDimAmount(0f)
            // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars, which is why the
            // outer Box adds status bar and navigation bar padding.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            // A transparent background removes the dialog's default frame, so only the backdrop
            // and the rounded card are visible.
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    val contentText = buildAnnotatedString {
        append("欢迎使用小蓝！在您使用前，请仔细阅读我们的")
        // The tag opened here covers only the bracketed title appended before pop(); onClick looks
        // it up by this exact tag string.
        pushStringAnnotation(
            tag = "protocol",
            annotation = "protocol"
        )
        withStyle(style = SpanStyle(color = Color(0xFF0084FF), fontWeight = FontWeight.Bold)) {
            append("《用户协议》")
        }
        // Without pop() the annotation would stay open, every later character would match the tag,
        // and a tap anywhere in the rest of the text would open the agreement.
        pop()
        append("与")
        // Same pattern for the second link; its range does not overlap the first, so a tap matches
        // at most one tag.
        pushStringAnnotation(
            tag = "privacy",
            annotation = "privacy"
        )
        withStyle(style = SpanStyle(color = Color(0xFF0084FF), fontWeight = FontWeight.Bold)) {
            append("《隐私政策》")
        }
        pop()

        append("。\n\n为提供服务，我们需要申请以下权限及集成第三方SDK：\n\n")

        // Highlighted spans from here on are styled only and carry no annotation, so tapping them
        // does nothing.
        append("1. 核心功能：需申请")
        withStyle(style = SpanStyle(color = Color(0xFFD97706), fontWeight = FontWeight.Bold)) { append("【存储/视频媒体】") }
        append("权限以展示和设置视频壁纸；需调用")
        withStyle(style = SpanStyle(color = Color(0xFFD97706), fontWeight = FontWeight.Bold)) { append("【传感器】") }
        append("以支持摇一摇交互。\n\n")

        append("2. ")
        withStyle(style = SpanStyle(color = Color(0xFF0084FF), fontWeight = FontWeight.Bold)) { append("友盟SDK") }
        append("：用于统计优化。自动收集：设备标识符（包括")
        withStyle(style = SpanStyle(color = Color(0xFFD97706), fontWeight = FontWeight.Bold)) { append("GAID（Google广告标识符）、Android ID、OAID") }
        append("）及")
        withStyle(style = SpanStyle(color = Color(0xFFD97706), fontWeight = FontWeight.Bold)) { append("【网络状态与崩溃日志】") }
        append("。\n\n")

        append("3. ")
        withStyle(style = SpanStyle(color = Color(0xFF0084FF), fontWeight = FontWeight.Bold)) { append("穿山甲SDK") }
        append("：用于广告投放与反作弊。自动收集：设备标识符（包括")
        withStyle(style = SpanStyle(color = Color(0xFFD97706), fontWeight = FontWeight.Bold)) { append("GAID（Google广告标识符）、Android ID、OAID") }
        append("）、网络信息（")
        withStyle(style = SpanStyle(color = Color(0xFFD97706), fontWeight = FontWeight.Bold)) { append("IP地址、网络状态") }
        append("）及")
        withStyle(style = SpanStyle(color = Color(0xFFD97706), fontWeight = FontWeight.Bold)) { append("【软件安装列表】") }
        append("。\n\n")

        append("4. 剪贴板：应用内文本输入框使用系统标准组件，在您主动粘贴时系统读取剪贴板；应用不主动扫描或上传剪贴板内容。\n\n")

        append("如您同意上述内容，请点击“同意并继续”。")
    }
    // Fills the whole window with a nearly opaque backdrop (alpha 0.98); the bar paddings keep the
    // centred card clear of the system bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F7FB).copy(alpha = 0.98f))
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // The card takes 90% of the available width: on a 400 dp wide area it is 360 dp, which
        // leaves 312 dp inside the 24 dp padding. clip comes before background so that the white
        // fill follows the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .border(1.dp, Color(0xFF0084FF).copy(alpha = 0.1f), RoundedCornerShape(24.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "用户服务与隐私协议提示",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1E293B),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            // weight(1f, fill = false) caps the scroll area at the height left after the title,
            // spacers and buttons, but lets it shrink when the text is shorter, so the buttons
            // stay visible while long text scrolls.
            Box(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
            ) {
                // ClickableText reports only the character offset of the tap, not which span was
                // hit, so each tag is checked by looking up annotations that cover that single
                // offset.
                ClickableText(
                    text = contentText,
                    style = TextStyle(
                        color = Color(0xFF475569),
                        fontSize = 13.sp,
                        lineHeight = 20.sp
                    ),
                    onClick = { offset ->
                        contentText.getStringAnnotations(
                            tag = "protocol",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let {
                            // This only asks the caller to show the document. The
                            // consent dialog itself stays open.
                            onShowAgreement()
                            // Returning early skips the second lookup once the first link has
                            // matched.
                            return@ClickableText
                        }
                        contentText.getStringAnnotations(
                            tag = "privacy",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let {
                            // A tap on plain text matches neither tag, and the handler ends
                            // without calling anything.
                            onShowPrivacy()
                            return@ClickableText
                        }
                    }
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Both buttons use weight(1f) and split the width left after the 12 dp gap: 312 dp of
            // card content gives 150 dp each.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 不同意按钮
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(Color(0xFFE2E8F0))
                        .clickable { onDisagree() },
                    contentAlignment = Alignment.Center
                ) {
                    // This button only calls onDisagree; leaving the app is up to the caller.
                    Text(
                        text = "不同意并退出",
                        color = Color(0xFF64748B),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // 同意按钮
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(Color(0xFF0084FF), Color(0xFF00C6FF))
                            )
                        )
                        .clickable(enabled = true) {
                            // Agreeing only reports the choice; dismissing the dialog and any
                            // follow-up steps are up to the caller.
                            onAgree()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "同意并继续",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
