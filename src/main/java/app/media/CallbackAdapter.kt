/*
 * Adapts many single-method callback interfaces onto one class: each instance holds an untyped
 * target and an integer kind, and every override casts target to the type it needs before
 * forwarding. Only apply, onImageReleased, setResult and attachCompleter branch on kind, and in
 * each of them a kind without its own branch takes the final case. For completers, some kinds
 * store the completer on the target so other code can complete it. Others post a task; for kinds
 * 0, 4 and 18 it is a TaskRunnable whose opcode selects the code that completes it.
 */
package app.media

import support.LazyFactoryKt
import camera.Log2
import camera.CaptureSession
import capture.ImageCaptureState
import app.dispatch.DeferrableSurfaceHolder
import app.dispatch.ImageReaderProxy
import app.dispatch.FetchObservable
import processing.SurfaceEdge
import processing.SurfaceOutputImpl
import processing.SurfaceProcessorNode
import video.VideoEncoderSession
import video.ReleasedSurface
import functions.KotlinFunction
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.SystemClock
import androidx.compose.runtime.State
import coil.EventListener
import coil.request.ImageRequest
import transform.ImageTransform
import camera2.ReleaseSession
import camera2.SessionConfigurer
import camera2.ZslControl
import camera2.Camera2CameraImpl
import camera2.CameraSessionState
import requests.RepeatingRequestStarter
import audio.AudioSource
import checks.ResultChecker
import compat.CharacteristicsCompat
import completer.CompleterResolver
import concurrent.ListenableFuture
import encoder.EncoderImpl
import encoder.InputBufferLease
import futures.ImmediateFuture
import preview.ProcessorHolder
import sqlite.OpenHelper
import sqliteframework.DatabaseOpenHelper

class CallbackAdapter(val target: Any?, val kind: Int) :
    CompleterResolver.Resolver,
    ImageReaderProxy.Listener,
    CaptureSession.Listener,
    EventListener.Factory,
    result.Observer,
    futures.Callback,
    ImageTransform.Listener,
    OpenHelper.Factory,
    SessionConfigurer.Listener,
    requests.Listener,
    RepeatingRequestStarter.Listener {
    /**
     * The State is read on every call, so the function invoked is the one it holds at that moment,
     * not the one it held when this adapter was made.
     */
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        ((target as State<KotlinFunction>).value).invoke(value)
    }

    /**
     * Kind 15 ignores value and returns the holder controller's release future; any other kind
     * reads value as a nullable Boolean.
     */
    override fun apply(value: Any?): ListenableFuture<*> {
        when (kind) {
            15 -> {
                val holder = target as ProcessorHolder
                return holder.controller.release()
            }
            else -> {
                val enabled: Boolean? = value as Boolean?
                val self = target as Camera2CameraImpl.Pipeline
                val pendingResultFuture: ListenableFuture<*>
                // Only an explicit TRUE waits: a Waiter built from the pipeline timeout and a
                // ResultChecker is added to the pipeline's listeners, and the Waiter's future is
                // returned. Null or false gives an already-completed null result instead.
                if (java.lang.Boolean.TRUE == enabled) {
                    val timeout = self.timeoutNanos
                    val checker = ResultChecker(23)
                    val waiter = Camera2CameraImpl.Waiter(timeout, checker)
                    self.listeners.addListener(waiter)
                    pendingResultFuture = waiter.future
                } else {
                    pendingResultFuture = ImmediateFuture.Success.NULL_RESULT
                }
                return pendingResultFuture
            }
        }
    }

    override fun createOpenHelper(configuration: OpenHelper.Configuration): OpenHelper {
        val self = target as Context
        val callback = configuration.callback
        val name = configuration.name
        // Null and empty names are both rejected here with IllegalArgumentException, before any
        // helper is built.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return DatabaseOpenHelper(
            self,
            name,
            callback,
            true,
            true
        )
    }

    override fun create(request: ImageRequest): EventListener {
        // The request is ignored: every request gets the same target listener.
        return target as EventListener
    }

    override fun onImageReleased(reader: ImageReaderProxy) {
        // Kind 1 forwards the reader to its target after a locked update; any other kind feeds the
        // ZslControl ring buffer.
        when (kind) {
            1 -> {
                val self = target as androidx.camera.core.d_2
                synchronized(self.a) {
                    self.c++
                }
                self.k(reader)
            }
            else -> {
                val control = target as ZslControl
                try {
                    // A null image, returned when none is pending, is skipped. An
                    // IllegalStateException from the reader is logged and swallowed, so it does
                    // not reach the caller.
                    val image = reader.acquireLatestImage()
                    if (image != null) {
                        control.imageRingBuffer.enqueue(image)
                    }
                } catch (e: IllegalStateException) {
                    Log2.debug("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
                }
            }
        }
    }

    override fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any? {
        return (target as CharacteristicsCompat).get(key)
    }

    override fun setResult(r: CaptureSession.Result) {
        when (kind) {
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val self = target as Map<SurfaceProcessorNode.OutConfig, SurfaceEdge>
                for (entry in self.entries) {
                    // Relative rotation is the result's rotation minus the output's, negated when
                    // mirrored. For example, result 0 and output 90 give -90; Kotlin's % keeps the
                    // dividend's sign, so the +360 step maps it to 270, or to 90 when mirrored.
                    var rotation = r.rotationDegrees() - entry.key.rotationDegrees()
                    if (entry.key.isMirroring()) {
                        rotation = -rotation
                    }
                    // Brings the rotation into the range [0, 360).
                    val rotationDegrees = (rotation % 360 + 360) % 360
                    entry.value.updateTransformation(rotationDegrees, -1)
                }
                return
            }
        }
        // Any kind other than 8 stores the whole result on the encoder session.
        val self = target as VideoEncoderSession
        self.transformationInfo = r
    }

    /**
     * The returned string describes the pending future; kinds without a branch treat target as a
     * RepeatingRequestStarter.
     */
    override fun attachCompleter(completer: CompleterResolver.Completer<*>): Any {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val self = target as CaptureRequestControl
                val task = TaskRunnable(0, self, completer)
                // TaskRunnable opcode 0 passes this completer to applyOptions on the target's
                // executor.
                self.executor.execute(task)
                return "addCaptureRequestOptions"
            }
            2 -> {
                val self = target as ImageCaptureState
                return "RequestCompleteFuture".also {
                    self.completeCompleter = completer as CompleterResolver.Completer<Void>
                }
            }
            3 -> {
                val self = target as DeferrableSurfaceHolder
                synchronized(self.lock) {
                    self.closeCompleter = completer as CompleterResolver.Completer<Void>
                }
                return "DeferrableSurface-close($self)"
            }
            4 -> {
                val self = target as FetchObservable
                // Opcode 11 reads the observable's current value on the main thread and completes
                // or fails the completer from it. The label carries the uptime in milliseconds at
                // attach time.
                LazyFactoryKt.mainThreadExecutor().execute(TaskRunnable(11, self, completer))
                return self.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]"
            }
            6 -> {
                val self = target as SurfaceEdge.SettableSurface
                self.completer = completer as CompleterResolver.Completer<Void>
                return "SettableFuture hashCode: " + self.hashCode()
            }
            7 -> {
                val self = target as SurfaceOutputImpl
                return "SurfaceOutputImpl close future complete".also {
                    self.closeCompleter = completer as CompleterResolver.Completer<Void>
                }
            }
            10 -> {
                val self = target as ReleasedSurface
                self.releaseCompleter = completer as CompleterResolver.Completer<Void>
                return "ReleasedFuture " + self
            }
            11 -> {
                val self = target as AudioSource
                self.executor.execute(
                    TaskRunnable2(21, self, completer)
                )
                return "AudioSource-release"
            }
            12 -> {
                val input = target as EncoderImpl.ByteBufferInput
                input.`this$0`.executor.execute(InputBufferLease(input, completer, 0))
                return "fetchData"
            }
            18 -> {
                val self = target as CameraSessionState
                // TaskRunnable has no branch for opcode 29, so its final branch runs and
                // propagates a session-config future with a fresh request id into this completer.
                val task = TaskRunnable(29, self, completer)
                self.executor.execute(task)
                return "updateSessionConfigAsync"
            }
            22 -> {
                val self = target as Camera2CameraImpl.Waiter
                return "waitFor3AResult".also { self.completer = completer as CompleterResolver.Completer<Void> }
            }
            23 -> {
                val self = target as Camera2CameraImpl.Torch
                return "TorchOn".also {
                    // The completer is handed to enableTorch along with true rather than stored
                    // here.
                    self.control.torchControl.enableTorch(completer, true)
                }
            }
            24 -> {
                val self = target as ReleaseSession
                synchronized(self.lock) {
                    // Attaching while a release completer is still stored fails checkState, so at
                    // most one is pending per session.
                    LazyFactoryKt.checkState("Release completer expected to be null", self.releaseCompleter == null)
                    self.releaseCompleter = completer as CompleterResolver.Completer<Void>
                    return "Release[session=" + self + "]"
                }
            }
        }
        val self = target as RepeatingRequestStarter
        @Suppress("UNCHECKED_CAST")
        self.startCompleter = completer as CompleterResolver.Completer<Void>
        return "WaitForRepeatingRequestStart[" + self + "]"
    }
}
