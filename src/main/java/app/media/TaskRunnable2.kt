/*
 * Runs one deferred step picked by kind, casting target and payload to the types that step needs,
 * so that an instance can be handed to an executor or handler and run later. The steps cover
 * camera capture delivery and post-processing, termination of deferrable surfaces, delivery to
 * fetch observers, GL output surface registration, state changes of the recorder's video and audio
 * sources, and encoder buffer and format events. Several steps only pass work along. Capture
 * processing (6) runs where it is posted and sends its result or error to the main thread as a new
 * task. The codec format step (28) reads the callbacks and executor under the handler's lock, then
 * posts. A kind with no branch does nothing.
 */
package app.media

import android.media.MediaFormat
import android.view.Surface
import android.view.View
import app.audio.AudioAccessError
import app.audio.AudioSource
import app.camera.CameraSession
import app.camera.CaptureDispatcher
import app.camera.CaptureSession
import app.camera.ImageCaptureResult
import app.camera.Log2
import app.camera.OutputSurface
import app.camera.OutputTask
import app.camera.ReaderProxy
import app.camera.SurfaceTask
import app.camera.EncoderEventRunnable
import app.capture.CaptureProcessor
import app.capture.CaptureRequestQueue
import app.capture.CaptureRunnable
import app.capture.ImageCaptureCallbacks
import app.capture.ImageCaptureState
import app.capture.ProcessingRequest
import app.common.Utils
import app.concurrent.CompleterResolver
import app.dispatch.DeferrableSurfaceHolder
import app.dispatch.FetchObservable
import app.dispatch.FutureCallbackWrapper
import app.dispatch.ImageReaderProxy
import app.encoder.EncoderCallbacks
import app.encoder.EncoderEvent
import app.encoder.InputBufferHandler
import app.encoding.AudioFrameBuffer
import app.functional.Sink
import app.functions.KotlinFunction
import app.listeners.ChangeListener
import app.processing.SurfaceOutput
import app.processing.SurfaceTextureHolder
import app.processing.SurfaceTextureProvider
import app.threads.ThreadChecker
import app.video.ReleasedSurface
import app.video.VideoEncoderSession
import app.video.VideoSource
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference

// Runs one of several posted tasks; kind selects what target and payload are.
class TaskRunnable2(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Gives the pending task the completer it should resolve.
            0 -> (target as PendingTask).bind(payload as CompleterResolver.Completer)
            1 -> {
                val reader = target as ReaderProxy
                (payload as ImageReaderProxy.Listener).onImageAvailable(reader)
            }
            2 -> (payload as ImageReaderProxy.Listener).onImageAvailable(target as androidx.camera.core.d_2)
            3 -> (target as CaptureDispatcher.Listener).onSession(payload as CaptureSession)
            4 -> (target as CaptureSession.InfoListener).onInfoUpdated(payload as CaptureSession.Info)
            5 -> (target as Sink).accept(SurfaceTask(4, payload as Surface))
            6 -> {
                // A request without output options is processed in memory and its result is posted
                // as TaskRunnable kind 6. With output options the image is saved to disk and
                // posted back as kind 7 of this class, which delivers it to the app callbacks.
                val processor = target as CaptureProcessor
                val request = payload as CaptureProcessor.Input
                val processingRequest = request.processingRequest()
                try {
                    if (request.processingRequest().outputOptions == null) {
                        val output = processor.processInMemory(request)
                        Utils.mainThreadExecutor().execute(TaskRunnable(6, processingRequest, output))
                    } else {
                        val output = processor.processOnDisk(request)
                        Utils.mainThreadExecutor().execute(TaskRunnable2(7, processingRequest, output))
                    }
                } catch (e: ImageCaptureResult) {
                    Utils.mainThreadExecutor().execute(TaskRunnable(7, processingRequest, e))
                } catch (e: OutOfMemoryError) {
                    val failure = ImageCaptureResult("Processing failed due to low memory.", e)
                    Utils.mainThreadExecutor().execute(TaskRunnable(7, processingRequest, failure))
                } catch (e: RuntimeException) {
                    val failure = ImageCaptureResult("Processing failed.", e)
                    Utils.mainThreadExecutor().execute(TaskRunnable(7, processingRequest, failure))
                }
            }
            7 -> handleImageCallback(target, payload)
            8 -> removeInFlightRequest(target, payload)
            9 -> handleImageCaptured(target, payload)
            10 -> handleDeferrableSurface(target, payload)
            // Detaches this wrapper from the live data it was observing.
            11 -> (target as FetchObservable).liveData.removeObserver(payload as FetchObservable.ObserverWrapper)
            12 -> deliverFetchResult(target, payload)
            13 -> handleKotlinFunction(target, payload)
            14 -> registerOutputSurface(target, payload)
            15 -> addPendingSnapshot(target, payload)
            16 -> {
                val output = target as SurfaceOutput
                // The sink is read from the reference when the task runs, not when it is posted,
                // so whichever sink is current at that moment receives the output task.
                val sinkReference = payload as AtomicReference<*>
                (sinkReference.get() as Sink).accept(OutputTask(output))
            }
            17 -> {
                val output = target as VideoEncoderSession
                // The new state is stored before anything reacts, and only a real change triggers
                // work.
                val prevState = output.videoSourceState
                val newState = payload as VideoSource.State
                output.videoSourceState = newState
                if (prevState != newState) {
                    Log2.debug("Recorder", "Video source has transitioned to state: $newState")
                    if (newState == VideoSource.State.INACTIVE) {
                        // With no active recording the inactive source is handled at once. With
                        // one, handling is marked pending and a recording that is not yet stopped
                        // is stopped with code 4.
                        if (output.activeRecording == null) {
                            output.handleSourceInactive(false)
                        } else {
                            output.sourceInactivePending = true
                            val recording = output.currentRecording
                            if (recording != null) {
                                if (!recording.isStopped()) {
                                    output.stopRecording(output.currentRecording, 4, null)
                                }
                            }
                        }
                    } else if (newState == VideoSource.State.ACTIVE_NON_STREAMING) {
                        val future = output.pendingStopFuture
                        // The encoder is released only when a pending stop future existed and this
                        // call managed to cancel it.
                        if (future != null && future.cancel(false)) {
                            val encoder = output.videoEncoder
                            if (encoder != null) {
                                VideoEncoderSession.releaseEncoder(encoder)
                            }
                        }
                    }
                } else {
                    Log2.debug("Recorder", "Video source transitions to the same state: $newState")
                }
            }
            18 -> {
                (target as VideoEncoderSession).serialExecutor.execute(EncoderEventRunnable(payload as EncoderEvent, 11))
            }
            19 -> (target as ReleasedSurface).surfaceListener.accept(payload as Surface)
            20 -> handleAudioSourceError(target, payload)
            21 -> handleAudioSourceRelease(target, payload)
            22 -> {
                val audioSource = target as AudioSource
                val callback = payload as AudioSource.Callback
                (callback as VideoEncoderSession.AudioCallback).owner.audioAmplitude = audioSource.audioAmplitude
            }
            23 -> (target as InputBufferHandler).pendingCompleters.remove(payload as CompleterResolver.Completer)
            24 -> {
                // The observer is the key of the map entry, and the frame is handed to it.
                val observer = (target as MutableMap.MutableEntry<*, *>).key
                (observer as FutureCallbackWrapper.Observer).onNewData(payload as AudioFrameBuffer.Frame)
            }
            25 -> {
                val provider = target as InputBufferHandler.BufferProvider
                val observer = payload as FutureCallbackWrapper.Observer
                provider.observers.remove(observer)
            }
            26 -> (target as FutureCallbackWrapper.Observer).onNewData(payload as AudioFrameBuffer.Frame)
            27 -> (target as InputBufferHandler.BufferProvider).listeners.remove(payload as ChangeListener)
            28 -> {
                val codecCallback = target as InputBufferHandler.CodecCallback
                val format = payload as MediaFormat
                // A format change after a reset is only logged. Otherwise state ordinals 0, 7 and
                // 8 drop the event, 1 to 6 forward it, and any other ordinal throws.
                if (!codecCallback.reset) {
                    when (codecCallback.handler.state.ordinal) {
                        0, 7, 8 -> {
                        }
                        1, 2, 3, 4, 5, 6 -> {
                            val handler = codecCallback.handler
                            var callbacks: EncoderCallbacks
                            var executor: Executor
                            // Callbacks and executor are read together under the lock so they form
                            // a matching pair. The post itself happens after the lock is released.
                            synchronized(handler.lock) {
                                callbacks = handler.callbacks
                                executor = handler.callbackExecutor
                            }
                            try {
                                executor.execute(TaskRunnable(23, callbacks, format))
                            } catch (e: RejectedExecutionException) {
                                Log2.errorWithCause(codecCallback.handler.tag, "Unable to post to the supplied executor.", e)
                            }
                        }
                        else -> throw IllegalStateException("Unknown state: ${codecCallback.handler.state}")
                    }
                } else {
                    Log2.warn(codecCallback.handler.tag, "Receives onOutputFormatChanged after codec is reset.")
                }
            }
        }
    }

    /**
     * Checks for the main thread and does nothing once the request is aborted. Otherwise it
     * requires the capture task's future to be done, so the captured callback has already
     * happened, then finishes the state and posts the saved output to the app callbacks on their
     * own executor.
     */
    private fun handleImageCallback(out: Any?, param: Any?) {
        val state = (out as ProcessingRequest).callback as ImageCaptureState
        ThreadChecker.checkMainThread()
        if (!state.aborted) {
            Utils.checkState("onImageCaptured() must be called before onFinalResult()", state.captureTask.future.isDone)
            state.finish()
            val callbacks = state.callbacks
            val executor = callbacks.callbackExecutor()
            val captured = param as CameraSession.SavedOutput
            executor.execute(TaskRunnable(9, callbacks, captured))
        }
    }

    private fun removeInFlightRequest(out: Any?, param: Any?) {
        (out as CaptureRequestQueue).inFlight.remove(param as ImageCaptureState)
    }

    private fun handleImageCaptured(out: Any?, param: Any?) {
        (out as ImageCaptureCallbacks).notifyCaptured()
        Objects.requireNonNull<Any?>(out)
        Objects.requireNonNull(param as androidx.camera.core.c_2?)
    }

    private fun handleDeferrableSurface(out: Any?, param: Any?) {
        val surface = out as DeferrableSurfaceHolder
        val message = param as String
        try {
            // Blocks until the surface's termination future completes. On success the shared live
            // count drops by one and is logged against the total.
            surface.terminationFuture.get()
            val remaining = DeferrableSurfaceHolder.usedCount.decrementAndGet()
            surface.printCount("Surface terminated", remaining, DeferrableSurfaceHolder.totalCount.get())
        } catch (e: Exception) {
            Log2.error("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$message")
            synchronized(surface.lock) {
                throw IllegalArgumentException(
                    String.format(
                        "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                        surface, surface.closed, surface.useCount
                    ), e
                )
            }
        }
    }

    private fun deliverFetchResult(out: Any?, param: Any?) {
        val wrapper = out as FetchObservable.ObserverWrapper
        // Delivers nothing once the wrapper is inactive, so an observer that has been removed gets
        // no late result. A null error means success and the value is passed on; otherwise the
        // error goes to onError.
        if (wrapper.active.get()) {
            val result = param as FetchObservable.Result
            val error = result.error
            val succeeded = error == null
            val observer = wrapper.observer
            if (succeeded) {
                if (error != null) {
                    throw IllegalStateException("Result contains an error. Does not contain a value.")
                }
                observer.onNewData(result.value)
            } else {
                observer.onError(error!!)
            }
        }
    }

    private fun handleKotlinFunction(out: Any?, param: Any?) {
        val function = out as KotlinFunction
        val view = param as View
        // Invokes the function with the view as its only argument.
        function.invoke(view)
    }

    private fun registerOutputSurface(out: Any?, param: Any?) {
        val provider = out as SurfaceTextureProvider
        val glExecutor = provider.glExecutor
        val surfaceRequest = param as OutputSurface
        // The surface is obtained on the GL executor, with a CaptureRunnable kind 2 that carries
        // the provider and the request.
        val surface = surfaceRequest.obtainSurface(glExecutor, CaptureRunnable(2, provider, surfaceRequest))
        val renderer = provider.renderer
        // The renderer must be initialized and on its GL thread before its surface map is touched.
        // A surface not yet in the map gets the NO_SURFACE placeholder, and one already present
        // keeps its entry.
        renderer.checkInitialized(true)
        renderer.checkGlThread()
        val map = renderer.outputSurfaces
        if (!map.containsKey(surface)) {
            map[surface] = SurfaceTextureHolder.NO_SURFACE
        }
        // Maps the request to its surface so the provider can find the surface from the request
        // later.
        provider.requestSurfaces[surfaceRequest] = surface
    }

    private fun addPendingSnapshot(out: Any?, param: Any?) {
        (out as SurfaceTextureProvider).pendingRequests.add(param as SurfaceTextureProvider.PendingSnapshot)
    }

    private fun handleAudioSourceError(out: Any?, param: Any?) {
        val callback = out as VideoEncoderSession.AudioCallback
        val th = param as Throwable
        // Every error is logged, but only an AudioAccessError goes on to the error sink.
        Log2.errorWithCause("Recorder", "Error occurred after audio source started.", th)
        if (th is AudioAccessError) {
            callback.errorSink.reportError(th)
        }
    }

    private fun handleAudioSourceRelease(out: Any?, param: Any?) {
        val completer = param as CompleterResolver.Completer
        val audioSource = out as AudioSource
        try {
            val ordinal = audioSource.state.ordinal
            // Only state ordinals 0 and 1 are torn down, in this order: buffer provider cleared,
            // stream and provider released, internal state reset, then RELEASED set. Any other
            // state completes without work.
            if (ordinal == 0 || ordinal == 1) {
                audioSource.setBufferProvider(null)
                audioSource.stream.release()
                audioSource.provider.release()
                audioSource.resetInternal()
                audioSource.setState(AudioSource.State.RELEASED)
            }
            completer.set(null)
        } catch (e: Throwable) {
            // A throwable during teardown fails the completer instead of escaping into the
            // executor.
            completer.setException(e)
        }
    }
}
