/*
 * Starts the app in Robolectric the way a device would, then reports the first screen twice. It
 * prints the text and content description of every semantics node, then draws every window onto
 * one bitmap and saves it as a PNG. Native graphics mode is what makes the drawing produce real
 * pixels.
 */
package com.zalsara.tv.hub.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README, "Run"): `./build.sh test -Dtest=StartProgram` starts the program on
 * its host, Robolectric, as Android starts it (MyApplication, then the launcher activity
 * MainActivity), prints what the first screen shows and saves it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            println("== first screen ==")
            // The matcher accepts every node, and the unmerged tree prints the texts inside merged
            // components one by one; content descriptions appear in square brackets.
            compose.onAllNodes(SemanticsMatcher("shown") { true }, useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("[$it]") }
            }
            // Every window (the activity's and any dialog over it) drawn in order onto one bitmap.
            val windows = WindowManagerGlobal.getInstance().windowViews
            // Sized from the first window, the activity's.
            val bitmap = Bitmap.createBitmap(windows[0].width, windows[0].height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            windows.forEach { it.draw(canvas) }
            val file = File("target/start-screen.png")
            // PNG is lossless, so the quality of 100 has no effect; the relative path is resolved
            // against the working directory.
            file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("== screenshot: ${file.absolutePath} ==")
        }
    }
}
