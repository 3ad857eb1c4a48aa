/*
 * Shared map from wake locks to strings. Its weak keys let unreachable locks drop out.
 */
package app.work

import android.os.PowerManager
import java.util.WeakHashMap

object WakeLockTracker {
    @JvmField
    val wakeLocks: WeakHashMap<PowerManager.WakeLock, String> =
        WeakHashMap<PowerManager.WakeLock, String>()
}
