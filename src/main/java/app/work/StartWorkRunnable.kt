/*
 * Defers the start of work: when run, it hands the stored token and the optional runtime extras to
 * the processor's startWork.
 */
package app.work

import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken

class StartWorkRunnable(
    @JvmField val processor: Processor,
    @JvmField val token: StartStopToken,
    @JvmField val runtimeExtras: WorkerParameters.RuntimeExtras?,
) :
    Runnable {
    override fun run() {
        processor.startWork(token, runtimeExtras)
    }
}
