/*
 * Runs one deferred step chosen by an integer opcode: run casts target and argument to the types
 * that opcode expects and performs a single call, check or completion, usually after being posted
 * to an executor. Several opcodes chain. Opcode 7 checks capture state on the main thread, then
 * posts opcode 8 to the request's executor, which delivers the error. Opcodes 0, 11 and 29, posted
 * by CallbackAdapter, complete a completer it passed in. Any opcode without its own branch, such
 * as 12, 26 or 29, runs the final branch, which builds a session configuration future.
 */
package app.media

import support.LazyFactoryKt

import camera.CameraSession
import camera.CaptureSession
import camera.ImageCaptureResult
import camera.ImageTransformHolder
import camera.Log2

import app.work.ForegroundInfoTask

import capture.ImageCaptureCallbacks
import capture.ImageCaptureHolder
import capture.ImageCaptureState

import app.dispatch.FutureHolder
import app.dispatch.DeferrableSurfaceHolder
import app.dispatch.FetchObservable
import app.dispatch.FutureCallbackWrapper
import app.dispatch.SurfaceRegistry

import threads.ThreadChecker

import processing.SurfaceCloser
import processing.SurfaceTextureHolder
import processing.SurfaceTextureListener

import video.VideoEncoderSession
import video.AudioEncoderSession
import video.EncoderStateTracker
import video.EncoderResult

import encoder.BufferRequest
import encoder.EncodedData
import encoder.Encoder
import encoder.EncoderCallback
import encoder.EncoderImpl
import encoder.InputBuffer

import audio.AudioSource
import buffer.BufferProvider
import camera2.CameraSessionState
import camera2.SessionConfigResolver
import completer.CompleterResolver
import concurrent.ListenableFuture
import androidx.core.content.res.ResourcesCompat
import androidx.work.WorkInfo
import functional.ValueConsumer
import functions.Action
import functions.TriFunction
import futures.FutureChain
import launch.TokenHandler
import preview.ProcessorStateHolder
import settable.BaseFuture
import settable.CompleterJob
import tokens.SessionToken

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import android.view.View

import com.zalsara.tv.hub.app.AdManager

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

class TaskRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> (target as CaptureRequestControl).applyOptions(argument as CompleterResolver.Completer<Void>?)
            1 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            2 -> {
                (target as androidx.camera.core.e_2).b()
                (argument as androidx.camera.core.e_2?)?.b()
            }
            3 -> (target as CaptureSession.Listener).setResult(argument as CaptureSession.Result)
            4 -> {
                val surface = argument as Surface?
                val holder = ImageTransformHolder(3, surface)
                (target as ValueConsumer).accept(holder)
            }
            // If the task's future already holds a cancelled state, the result job is cancelled
            // too. Otherwise it is bound to the worker's foregroundInfoAsync future, so its
            // outcome follows that future.
            5 -> {
                val state = target as ForegroundInfoTask
                val result = argument as CompleterJob
                if (state.future.value is BaseFuture.Cancelled) {
                    result.cancel(true)
                } else {
                    result.setFuture(state.worker.foregroundInfoAsync())
                }
            }
            // Opcodes 6 and 7 finish a capture on the main thread. An aborted request is skipped,
            // and the capture future must already be done, so onImageCaptured must come before
            // this final result or checkState fails. After markComplete, delivery runs on the
            // request's own executor.
            6 -> {
                val state = (target as ImageCaptureHolder).requestCallback as ImageCaptureState
                ThreadChecker.checkMainThread()
                if (!state.isAborted) {
                    LazyFactoryKt.checkState("onImageCaptured() must be called before onFinalResult()", state.capture.future.isDone)
                    state.markComplete()
                    val request = state.request
                    val executor = request.executor()
                    val image = argument as androidx.camera.core.c_2?
                    executor.execute(TaskRunnable2(9, request, image))
                }
            }
            7 -> {
                val state = (target as ImageCaptureHolder).requestCallback as ImageCaptureState
                ThreadChecker.checkMainThread()
                if (!state.isAborted) {
                    LazyFactoryKt.checkState("onImageCaptured() must be called before onFinalResult()", state.capture.future.isDone)
                    state.markComplete()
                    ThreadChecker.checkMainThread()
                    val request = state.request
                    val executor = request.executor()
                    // Posts opcode 8 below, which marks delivery and passes this error to the
                    // request's callback.
                    val error = argument as ImageCaptureResult?
                    executor.execute(TaskRunnable(8, request, error))
                }
            }
            8 -> {
                val self = target as ImageCaptureCallbacks
                self.markDelivered()
                // markDelivered runs before this check, so a request with no callback is still
                // marked delivered before the IllegalStateException.
                check(self.callback() != null) { "One and only one callback is allowed." }
                self.callback()!!.onError(argument as ImageCaptureResult?)
            }
            9 -> {
                val callback = (target as ImageCaptureCallbacks).callback()!!
                // Both the callback and the event are force-unwrapped, so a null in either throws
                // NullPointerException here.
                val event = argument as CameraSession.Event?
                callback.onSuccess(event!!)
            }
            10 -> {
                val callback = argument as FutureCallbackWrapper.Callback<Any?>
                val self = target as FutureHolder
                // Only ExecutionException and InterruptedException are routed to onError; any
                // other exception from reading the value or from onSuccess escapes run.
                try {
                    callback.onSuccess(self.future.value)
                } catch (e: ExecutionException) {
                    callback.onError(e)
                } catch (e: InterruptedException) {
                    callback.onError(e)
                }
            }
            11 -> {
                val value = (target as FetchObservable).liveData.value as FetchObservable.Result?

                val completer = argument as CompleterResolver.Completer<Any?>
                // There are three outcomes from the observable's current value. No value yet fails
                // with IllegalStateException, a stored error fails with that error, and otherwise
                // the stored value completes the completer.
                if (value == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    val error = value.error
                    if (error == null) {
                        completer.set(value.value)
                    } else {
                        completer.setException(error)
                    }
                }
            }
            // Passes the banner holder's view, width and height, in that order, to the
            // TriFunction.
            13 -> (argument as AdManager.BannerAdHolder).let { (target as TriFunction).invoke(it.view, it.width, it.height) }
            14 -> {
                // The action runs first whatever the view. A non-null view is then dropped from
                // both AdManager maps, and the removed dismiss callback, if one exists, is
                // invoked; because it is removed first, each registered callback runs at most
                // once.
                val self = target as Action
                self.invoke()
                val view = argument as View?
                if (view != null) {
                    AdManager.feedAdDislikes.remove(view)
                    (AdManager.pauseAdDismissCallbacks.remove(view) as Action?)?.invoke()
                }
            }
            15 -> {
                val self = target as SurfaceTextureHolder
                // The input is counted before the texture exists. The texture is bound to the
                // renderer's external texture id and sized to the requested resolution before the
                // Surface wrapping it is handed out.
                self.inputCount++
                val renderer = self.renderer
                renderer.ensureInitialized(true)
                renderer.bindExternalTexture()
                val textureId = renderer.externalTextureId
                val texture = SurfaceTexture(textureId)
                val request = argument as CaptureSession
                texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
                // The texture is handed to the requester wrapped in a Surface.
                val surface = Surface(texture)
                val surfaceTextureListener = SurfaceTextureListener(self, texture, surface)
                request.provideSurface(surface, self.executor, surfaceTextureListener)
                // The frame listener is attached after provideSurface and on the holder's handler,
                // so frame callbacks arrive on that handler's thread.
                texture.setOnFrameAvailableListener(self, self.handler)
            }
            16 -> {
                val self = target as VideoEncoderSession.Graph
                self.listener().onResult(argument as EncoderResult?)
            }
            17 -> {
                val self = target as AudioEncoderSession
                val current = self.deferrableSurface
                // This is an identity check: only a callback for the surface that is still current
                // resets it, so a late callback for an older surface leaves a newer one in place.
                if (argument as DeferrableSurfaceHolder? === current) {
                    self.resetSurface()
                }
            }
            18 -> {
                val self = target as EncoderStateTracker
                val entry = argument as SurfaceRegistry.Entry
                // The tracker is removed both from the owner's observers and from the entry's own
                // observers.
                entry.owner.observers.remove(self)
                entry.observers.remove(self)
            }
            19 -> {
                val self = target as AudioSource
                // States at ordinals 0 and 1 swap in the new provider only when it differs by
                // identity, and ordinal 2 throws AssertionError. Any other ordinal does nothing.
                when (self.state.ordinal) {
                    0, 1 -> {
                        val current = self.bufferProvider
                        val provider = argument as BufferProvider?
                        if (current !== provider) {
                            self.setBufferProvider(provider as Encoder.Input?)
                        }
                    }
                    2 -> throw AssertionError("AudioSource is released")
                }
            }
            20 -> (target as EncoderImpl).pendingBuffers.remove(argument as BufferRequest?)
            21 -> {
                val self = target as EncoderImpl.ByteBufferInput
                val future: Future<*> = argument as ListenableFuture<*>
                // If cancelling the pending buffer future fails, it must already be done. The
                // acquired InputBuffer is then cancelled instead, and a failure to get it is
                // logged rather than thrown.
                if (!future.cancel(true)) {
                    LazyFactoryKt.checkState(null, future.isDone)
                    try {
                        (future.get() as InputBuffer).cancel()
                    } catch (e: ExecutionException) {
                        Log2.error(self.`this$0`.tag, "Unable to cancel the input buffer: $e")
                    } catch (e: InterruptedException) {
                        Log2.error(self.`this$0`.tag, "Unable to cancel the input buffer: $e")
                    } catch (e: CancellationException) {
                        Log2.error(self.`this$0`.tag, "Unable to cancel the input buffer: $e")
                    }
                }
            }
            22 -> {
                val encoder = (target as EncoderImpl.MediaCodecHolder).`this$0`
                // Ordinals 0, 7 and 8 ignore the codec error, and 1 through 6 report it through
                // handleEncodeError. An ordinal outside 0..8 throws.
                when (encoder.state.ordinal) {
                    0, 7, 8 -> Unit
                    1, 2, 3, 4, 5, 6 -> {
                        val codecException = argument as MediaCodec.CodecException
                        encoder.handleEncodeError(1, codecException.message, codecException)
                    }
                    else -> throw IllegalStateException("Unknown state: " + encoder.state)
                }
            }
            23 -> {
                val outputConfig = MediaFormatHolder(argument as MediaFormat?, 12)
                (target as EncoderCallback).onOutputConfigUpdate(outputConfig)
            }
            24 -> (target as EncoderCallback).onEncodedData(argument as EncodedData?)
            25 -> (target as Encoder.SurfaceInput.Listener).onSurfaceUpdate(argument as Surface?)
            27 -> {
                val self = target as ProcessorStateHolder
                val request = self.surfaceRequest
                // The request fields are cleared only when the argument is the same request
                // object, but any surface listener is closed and cleared in every case.
                if (request != null && request === argument as CaptureSession?) {
                    self.surfaceRequest = null
                    self.pendingSize = null
                }
                val listener = self.surfaceListener
                if (listener != null) {
                    (listener as SurfaceCloser).close()
                    self.surfaceListener = null
                }
            }
            28 -> {
                val handler = target as TokenHandler
                // Stops the work for this token, giving WorkInfo.STOP_REASON_TIMEOUT as the
                // reason.
                val token = argument as SessionToken?
                handler.launcher.stopWork(token, WorkInfo.STOP_REASON_TIMEOUT)
            }
            else -> {
                // This branch is reached by opcode 29 from CallbackAdapter kind 18 and by any
                // other unlisted opcode. Each run takes a new request id, builds the future
                // through SessionConfigResolver and propagates it into the completer using a
                // direct executor.
                val self = target as CameraSessionState
                val requestId = self.nextRequestId()
                val sessionFuture = CompleterResolver.create(SessionConfigResolver(self, requestId))
                val executor = LazyFactoryKt.directExecutor()
                FutureChain.propagate(
                    true,
                    sessionFuture,
                    argument as CompleterResolver.Completer<Void>?,
                    executor
                )
            }
        }
    }
}
