/*
 * Handles the result of a CameraX ImageCapture save. On success it shows a short toast and then
 * calls onSuccess. On failure it only shows a toast with the exception message and never calls
 * onSuccess.
 */
package app.screens

import android.content.Context
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

/**
 * 拍照保存监听器
 */
class PhotoSaveListener(
    private val context: Context,
    private val onSuccess: () -> Unit
) : ImageCapture.OnImageSavedCallback {
    /**
     * 拍照保存成功，显示 Toast 并触发回调
     */
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        Toast.makeText(context, "照片已保存到相册", Toast.LENGTH_SHORT).show()
        onSuccess()
    }

    /**
     * 拍照保存失败，显示失败信息
     */
    override fun onError(exception: ImageCaptureException) {
        Toast.makeText(context, "拍照失败: ${exception.message}", Toast.LENGTH_SHORT).show()
    }
}
