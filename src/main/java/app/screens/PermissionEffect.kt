/*
 * Two callbacks share the permissionRequested and cameraPermitted states. PermissionEffect builds
 * a PermissionDisposable from those states when the effect starts. PermissionResultHandler updates
 * them from a permission-request result map and shows a camera-permission toast when the camera is
 * refused.
 */
package app.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class PermissionEffect(
    private val context: Context,
    private val permissionRequested: MutableState<Boolean>,
    private val cameraPermitted: MutableState<Boolean>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(effectScope: DisposableEffectScope) = PermissionDisposable(
        context = context,
        permissionRequested = permissionRequested,
        cameraPermitted = cameraPermitted,
    )
}

internal class PermissionResultHandler(
    private val context: Context,
    private val permissionRequested: MutableState<Boolean>,
    private val cameraPermitted: MutableState<Boolean>,
) : Function1<Map<String, Boolean>, Unit> {
    override fun invoke(permissions: Map<String, Boolean>) {
        // Clears the in-progress flag for every result, granted or not.
        permissionRequested.value = false
        // A missing CAMERA key counts as denied, because only an explicit true passes.
        cameraPermitted.value = permissions["android.permission.CAMERA"] == true
        if (!cameraPermitted.value) {
            Toast.makeText(context, "需要相机权限以进行拍摄", Toast.LENGTH_SHORT).show()
        }
    }
}
