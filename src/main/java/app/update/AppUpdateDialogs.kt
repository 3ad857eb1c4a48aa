/*
 * Shows the app-update dialogs that match the current AppUpdateManager state. AppUpdateDialogHost
 * collects the state flow with lifecycle awareness and, on each recomposition, picks at most one
 * dialog for the state variant; every other state shows nothing. Dialog buttons either call
 * AppUpdateManager or write its mutableState directly. Each state change recomposes the host,
 * which swaps or removes the dialog. When info.forceUpdate is set, the found and ready dialogs
 * drop their dismiss paths, and the shared colours come from the AppUpdateDialogs object.
 */
package app.update

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.update.AppUpdateDialogs.BodyTextColor
import app.update.AppUpdateDialogs.BrandBlue
import app.update.AppUpdateDialogs.TitleColor
import java.util.Locale

/**
 * Must be placed in the composition to show any update dialog, since the dialogs appear only here
 * and follow whatever state the manager publishes.
 */
@Composable
fun AppUpdateDialogHost() {
  val state by AppUpdateManager.state.collectAsStateWithLifecycle()
  val context = LocalContext.current

  // Binding to a local val lets the branches smart-cast; the delegated `state` property cannot be
  // smart-cast.
  when (val current = state) {
    is AppUpdateManager.UpdateState.NewVersionFound -> FoundNewVersionDialog(info = current.info)
    is AppUpdateManager.UpdateState.Downloading -> {
        // A Downloading state with userInitiated false shows no progress dialog at all.
        if (current.userInitiated) {
            DownloadingDialog(info = current.info, progress = current.progress)
        }
    }
    is AppUpdateManager.UpdateState.ReadyToInstall -> {
        // When autoPopup is false, as set by HideInstallPrompt, the state and its apkFile are kept
        // but no dialog is drawn.
        if (current.autoPopup) {
            ReadyToInstallDialog(
                info = current.info,
                onConfirm = {
                    val apkFile = current.apkFile
                    try {
                        // If installs from this app are not yet allowed, only the per-package
                        // settings screen opens, and the user must tap install again after
                        // granting, because nothing here retries.
                        val canInstall = context.packageManager.canRequestPackageInstalls()
                        if (!canInstall) {
                            context.startActivity(
                                Intent(
                                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:${context.packageName}")
                                ).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            )
                        } else {
                            // The authority must match a FileProvider in the manifest whose paths
                            // cover apkFile, otherwise getUriForFile throws and the catch below
                            // logs it.
                            val uri = FileProvider.getUriForFile(
                                context,
                                "${context.packageName}.fileprovider",
                                apkFile
                            )
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW).apply {
                                    setDataAndType(uri, "application/vnd.android.package-archive")
                                    // The read grant lets the installer open the content URI, and
                                    // NEW_TASK permits starting from a non-Activity context.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            )
                        }
                    } catch (error: Exception) {
                        // Any launch failure is only logged, so the state stays ReadyToInstall and
                        // the dialog remains on screen.
                        Log.e("AppUpdateManager", "Install launch failed", error)
                    }
                },
                onDismiss = HideInstallPrompt
            )
        }
    }
    is AppUpdateManager.UpdateState.Failed -> FailedDialog(
      message = current.message,
      info = current.info,
      retryAction = {
        current.info?.let {
          // Retry needs the update info, so a failure without info does nothing here; FailedDialog
          // shows no retry button in that case.
          AppUpdateManager.startDownload(context.applicationContext, it, true)
        }
      },
      dismissAction = ClearFailedState,
    )
    else -> Unit
  }
}

@Composable
private fun FoundNewVersionDialog(info: AppUpdateManager.UpdateInfo) {
  val context = LocalContext.current
  AlertDialog(
    onDismissRequest = {
      if (!info.forceUpdate) {
          // Back or outside taps are ignored for forced updates. The state check keeps a late
          // dismiss from overwriting a state that has already moved on, such as Downloading.
          val current = AppUpdateManager.mutableState.value
          if (current is AppUpdateManager.UpdateState.NewVersionFound) {
              AppUpdateManager.mutableState.value = AppUpdateManager.UpdateState.Idle
          }
      }
    },
    confirmButton = {
      TextButton(
        onClick = {
          AppUpdateManager.startDownload(context.applicationContext, info, true)
        },
      ) {
        Text("立即更新", color = BrandBlue, fontSize = 14.sp)
      }
    },
    dismissButton = {
      if (!info.forceUpdate) {
        // For forced updates this button is hidden; otherwise it records the skipped version and
        // then returns to Idle.
        TextButton(
            onClick = {
            AppUpdateManager.skipVersion(context.applicationContext, info)
            AppUpdateManager.mutableState.value = AppUpdateManager.UpdateState.Idle
            },
        ) {
          Text("本次忽略", color = BodyTextColor, fontSize = 14.sp)
        }
      }
    },
    title = {
      Text(
        text = "${info.updateTitle} v${info.versionName}",
        color = TitleColor,
        fontWeight = FontWeight.Bold,
      )
    },
    text = {
      Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
      ) {
        // An empty description falls back to a default message.
        Text(
          text = info.updateDesc.ifEmpty { "新版本已发布，建议尽快更新。" },
          color = BodyTextColor,
          fontSize = 14.sp,
          lineHeight = 22.sp,
        )
        // The size line and its spacer appear only when apkSize is not empty.
        if (info.apkSize.isNotEmpty()) {
          Spacer(modifier = Modifier.height(10.dp))
          Text(
            text = "安装包大小：${info.apkSize}",
            color = BodyTextColor,
            fontSize = 12.sp,
          )
        }
      }
    },
  )
}

@Composable
private fun DownloadingDialog(
  info: AppUpdateManager.UpdateInfo,
  progress: Float,
) {
  // Back and outside taps do nothing, so the only way out of this dialog is the
  // background-download button.
  AlertDialog(
      onDismissRequest = NoOpAction,
    confirmButton = {
      TextButton(
        onClick = AppUpdateManager.backgroundDownload,
      ) {
        Text("后台下载", color = BrandBlue, fontSize = 14.sp)
      }
    },
    title = {
      Text(
        text = "正在下载 v${info.versionName}",
        color = TitleColor,
        fontWeight = FontWeight.Bold,
      )
    },
    text = {
      Column(verticalArrangement = Arrangement.Top) {
        LinearProgressIndicator(
          progress = { progress },
          modifier = Modifier
            .fillMaxWidth()
            .height(8.dp),
          color = BrandBlue,
          trackColor = BrandBlue.copy(alpha = 0.12f),
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Progress is treated as a 0–1 fraction here and by the indicator. For example, 0.4567
        // becomes "45.7%", plus " / " and apkSize when it is set. The default locale may use a
        // comma decimal separator.
        Text(
          text = "${String.format(Locale.getDefault(), "%.1f", progress * 100)}%" +
            if (info.apkSize.isNotEmpty()) " / ${info.apkSize}" else "",
          color = BodyTextColor,
          fontSize = 13.sp,
        )
      }
    },
  )
}

@Composable
internal fun ReadyToInstallDialog(
  info: AppUpdateManager.UpdateInfo,
  onConfirm: () -> Unit,
  onDismiss: () -> Unit,
) {
  // Keyed on info and onDismiss so the wrapper is rebuilt when either changes. It blocks back and
  // outside dismissal while forceUpdate is set.
  val safeOnDismiss = remember(info, onDismiss) {
    {
      if (!info.forceUpdate) {
        onDismiss()
      }
    }
  }
  AlertDialog(
    onDismissRequest = safeOnDismiss,
    confirmButton = {
      Button(
        onClick = onConfirm,
        colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = BrandBlue),
      ) {
        Text("立即安装", fontSize = 14.sp)
      }
    },
    dismissButton = {
      if (!info.forceUpdate) {
        // This button is shown only when the update is not forced, so calling onDismiss directly
        // matches the safe wrapper.
        TextButton(onClick = onDismiss) {
          Text("稍后安装", color = BodyTextColor, fontSize = 14.sp)
        }
      }
    },
    title = {
      Text(
        text = if (info.forceUpdate) "下载完成，请立即更新" else "下载完成",
        color = TitleColor,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
      )
    },
    text = {
      Text(
        text = "安装包已下载到本地，点击“立即安装”即可继续更新。",
        color = BodyTextColor,
        fontSize = 14.sp,
        lineHeight = 22.sp,
      )
    },
  )
}

@Composable
internal fun FailedDialog(
  message: String,
  info: AppUpdateManager.UpdateInfo?,
  retryAction: () -> Unit,
  dismissAction: () -> Unit,
) {
  // With info, the dialog offers retry and "later", and both the later button and back/outside
  // taps call dismissAction. Without info, a single acknowledge button also calls dismissAction.
  AlertDialog(
    onDismissRequest = dismissAction,
    confirmButton = {
      if (info != null) {
        TextButton(onClick = retryAction) {
          Text("重新下载", color = BrandBlue, fontSize = 14.sp)
        }
      } else {
        TextButton(onClick = dismissAction) {
          Text("知道了", color = BrandBlue, fontSize = 14.sp)
        }
      }
    },
    dismissButton = {
      if (info != null) {
        TextButton(onClick = dismissAction) {
          Text("稍后再说", color = BodyTextColor, fontSize = 14.sp)
        }
      }
    },
    title = {
      Text(
        text = "更新失败",
        color = TitleColor,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
      )
    },
    text = {
      Text(
        text = message,
        color = BodyTextColor,
        fontSize = 14.sp,
        lineHeight = 22.sp,
      )
    },
  )
}

/**
 * Colours are shared by every dialog above and are imported by name at the top of the file.
 */
internal object AppUpdateDialogs {
    val BrandBlue = Color(0xFF0084FF)
    val TitleColor = Color(0xFF1E293B)
    val BodyTextColor = Color(0xFF64748B)
}
