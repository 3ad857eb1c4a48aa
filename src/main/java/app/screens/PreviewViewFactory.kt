/*
 * View factory that creates a camera PreviewView scaled to fill and center. It also stores the new
 * view in state, so other code can reach it after creation.
 */
package app.screens

import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState

class PreviewViewFactory(
    private val previewViewState: MutableState<PreviewView?>,
) : (android.content.Context) -> PreviewView {
    override fun invoke(ctx: android.content.Context): PreviewView {
        return PreviewView(ctx).also { view ->
            view.scaleType = PreviewView.ScaleType.FILL_CENTER
            previewViewState.value = view
        }
    }
}
