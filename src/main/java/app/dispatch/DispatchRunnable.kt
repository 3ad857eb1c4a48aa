/*
 * Many kinds of deferred work share one Runnable type: the caller passes an untyped payload and an
 * integer kind, and run casts the payload to the type that kind expects before calling it. Most
 * branches forward to one call, while a few check state first or update several objects.
 */
package app.dispatch

import android.content.Context
import com.byazt.alerts.Notifier
import com.byazt.background.BackgroundTask
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import activity.BackDispatcher
import activity.HostActivity
import audio.AudioSource
import camera.CaptureTask
import camera.FrameHandle
import camera2.CameraControl
import camera2.CameraController
import camera2.CaptureSession
import camera2.SessionRunner
import encoder.EncoderStep
import executors.InlineExecutor
import processing.OutputEdge
import processing.ProcessorNode
import threading.ThreadChecker
import video.ReleasedSurface

// Runs one of several small deferred actions on [payload], chosen by [kind].
class DispatchRunnable(@JvmField val payload: Any?, @JvmField val kind: Int) : Runnable {

    /**
     * Sets kind 26, so run calls fire on the callback; the owner argument is accepted but not
     * stored.
     */
    constructor(callback: Throttler.Callback, owner: Throttler) : this(callback, 26)

    /**
     * Every branch casts payload to the type its kind expects, so a null payload or one of another
     * type throws instead of doing nothing.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val listener = (payload as CameraController.ConfigureListener?)!!
                // The session opens only while the controller is still OPENED, so a listener that
                // runs after the state has changed has no effect.
                if (listener.`this$0`.state == CameraController.State.OPENED) {
                    listener.`this$0`.openSession()
                }
            }

            // Passing true lets cancellation interrupt the future's task if it is already running.
            1 -> {
                (payload as ListenableFuture<*>?)!!.cancel(true)
            }

            // A null cause cancels the job with a default cancellation exception.
            2 -> {
                (payload as Job?)!!.cancel(null)
            }

            // The priority stays on the running thread after the payload returns.
            3 -> {
                // Run at audio thread priority.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO)
                (payload as Runnable?)!!.run()
            }

            4 -> {
                (payload as ((String) -> Unit)?)!!.invoke("No ad returned")
            }

            5 -> {
                (payload as FrameHandle?)!!.close()
            }

            6 -> {
                (payload as CaptureTask?)!!.dispatch()
            }

            7 -> {
                (payload as OutputEdge.Connection?)!!.invalidate()
            }

            8 -> {
                val outputs = (payload as ProcessorNode?)!!.outputs
                // A null outputs map is skipped. For each edge the main-thread check runs first,
                // then the edge is disconnected and marked closed, so an empty map runs no check
                // at all.
                if (outputs != null) {
                    for (edge in outputs.values) {
                        ThreadChecker.checkMainThread()
                        edge.disconnect()
                        edge.closed = true
                    }
                }
            }

            9 -> {
                (payload as ReleasedSurface?)!!.completer.set(null)
            }

            10 -> {
                Notifier.dispatch(payload as Notifier)
            }

            11 -> {
                val audioSource = (payload as AudioSource.StreamCallback?)!!.`this$0`
                // streamReady is set whatever the state, but sending starts only when the source
                // is already STARTED.
                audioSource.streamReady = true
                if (audioSource.state == AudioSource.State.STARTED) {
                    audioSource.startSending()
                }
            }

            12 -> {
                BackgroundTask.runTask(payload as BackgroundTask)
            }

            13 -> {
                (payload as EncoderStep?)!!.execute()
            }

            17 -> {
                HostActivity.flush(payload as HostActivity)
            }

            18 -> {
                val executor = (payload as HostActivity.DrawnExecutor?)!!
                // The stored runnable runs once, and the field is cleared only after it returns.
                val runnable = executor.currentRunnable
                if (runnable != null) {
                    runnable.run()
                    executor.currentRunnable = null
                }
            }

            19 -> {
                BackDispatcher.dispatch(payload as BackDispatcher)
            }

            20 -> {
                val executor = InlineExecutor(0)
                val callback = androidx.profileinstaller.c_2.a
                androidx.profileinstaller.c_2.b(payload as Context, executor, callback, false)
            }

            21 -> {
                (payload as com.google.android.material.timepicker.c_2?)!!.f()
            }

            24 -> {
                val control = (payload as CameraControl?)!!
                // Uses whatever pending holds when this runs, not what it held when the runnable
                // was created.
                control.applySettings(control.pending.settings)
            }

            25 -> {
                (payload as PendingTask?)!!.execute()
            }

            26 -> {
                (payload as Throttler.Callback?)!!.fire()
            }

            27 -> {
                Releaser.release((payload as CaptureSession?)!!.pendingRelease)
            }

            28 -> {
                // Every kind above 28, any negative kind and any kind without a branch falls through to
                // the else branch.
                SessionRunner.runNext(payload as SessionRunner)
            }

            else -> {
                (payload as androidx.camera.core.e_2?)!!.b()
            }
        }
    }
}
