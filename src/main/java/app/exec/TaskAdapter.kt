/*
 * Adapts one stored target to camera future callbacks and helper calls, and each method casts the
 * target to the type it needs: a Handler for posting and removing runnables, a Function for apply,
 * and a ReleasedSurface on failure. The int constructor picks the target from a code, and the
 * no-argument constructor leaves it null until it is assigned.
 */
package app.exec

import camera.Log2
import handlers.HandlerFactory
import com.google.common.util.concurrent.ListenableFuture
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.Futures
import video.ReleasedSurface
import encoder.EncoderResult
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import concurrent.Defaults
import connection.Timeout
import androidx.arch.core.util.Function
import providers.CameraInfoProvider
import providers.CameraProvider
import providers.ServiceLocator

// Holds a single target whose role depends on how the adapter was created.
class TaskAdapter constructor(@JvmField var target: Any?) :
    FutureCallback<Any?>, AsyncFunction<Any?, Any?> {

    constructor() : this(null)

    /**
     * Code 4 yields a main-looper handler, codes 5 and 6 look up providers, and any other code
     * builds a Timeout in minutes.
     */
    constructor(code: Int) : this(
        when (code) {
            4 -> {
                HandlerFactory.create(Looper.getMainLooper())
            }
            5 -> {
                ServiceLocator.instance.get(CameraProvider::class.java)
            }
            6 -> {
                ServiceLocator.instance.get(CameraInfoProvider::class.java)
            }

            else -> {
                Timeout(Defaults.shared, TimeUnit.MINUTES)
            }
        }
    )

    fun removeCallback(runnable: Runnable) {
        (target as Handler?)!!.removeCallbacks(runnable)
    }

    @Throws(Exception::class)
    override fun apply(input: Any?): ListenableFuture<Any?> {
        // The function runs synchronously, and its result is wrapped in an already-completed
        // future. An exception it throws escapes apply itself.
        return Futures.immediateFuture((target as Function<Any?, Any?>?)!!.apply(input))
    }

    /**
     * The delay comes first here but is passed second to Handler.postDelayed, which reads it in
     * milliseconds.
     */
    fun postDelayed(delay: Long, runnable: Runnable) {
        (target as Handler).postDelayed(runnable, delay)
    }

    /**
     * Logs before releasing. A target that is not a ReleasedSurface becomes null and then throws
     * at !!.
     */
    override fun onFailure(t: Throwable) {
        Log2.e("VideoEncoderSession", "VideoEncoder configuration failed.", t)
        (target as? ReleasedSurface)!!.release()
    }

    override fun onSuccess(encoderResult: Any?) {
        // Nothing further to do once configuration succeeds.
        encoderResult as EncoderResult?
    }
}
