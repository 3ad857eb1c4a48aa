/*
 * Handles the result of a deletion request: on RESULT_OK it leaves selection mode, empties the
 * selected set, runs the completion callback and shows a short toast.
 */
package app.screens

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResult
import com.zalsara.tv.hub.app.data.MediaAssetEntity

class DeleteResultHandler(val onSelectionChanged: (Boolean) -> Unit, val onSelectionSetChanged: (Set<MediaAssetEntity>) -> Unit, val onComplete: () -> Unit, val context: Context) : Function1<ActivityResult, Unit> {
    override fun invoke(result: ActivityResult) {
        // Any other result code, such as a cancel, leaves the selection and its set unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            onSelectionChanged(false)
            onSelectionSetChanged(emptySet())
            onComplete()
            Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show()
        }
    }
}
