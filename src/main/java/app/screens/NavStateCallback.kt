/*
 * Serves as one callback whose behaviour is chosen by caseId, with owner and arg cast per branch.
 * Branch 2 rebuilds saved navigation state from a Bundle using the android-support-nav keys, and
 * the last branch settles b on owner from a completion result.
 */
package app.screens

import android.content.Context
import android.os.Bundle
import java.util.concurrent.CancellationException

class NavStateCallback(
    val caseId: Int,
    val owner: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // caseId picks the branch and decides how owner and arg are cast.
        return when (caseId) {
            0 -> {
                // Reading the element only checks the index and throws for one out of range; the
                // branch always returns null.
                val index = arg as Int
                (owner as List<*>)[index]
                null
            }
            1 -> {
                val key = arg as String
                (owner as Bundle).containsKey(key).not()
            }
            2 -> {
                val savedState = arg as Bundle?
                val navController = s1.y_2.f(owner as Context)
                if (savedState != null) {
                    // The class loader is set before any nested Bundle or Parcelable is read, so
                    // custom parcelables can be unmarshalled.
                    savedState.classLoader = navController.a.classLoader
                    navController.d = savedState.getBundle("android-support-nav:controller:navigatorState")
                    navController.e = savedState.getParcelableArray("android-support-nav:controller:backStack")
                    val map = navController.o
                    // Clearing first keeps entries from an earlier restore out of the rebuilt map.
                    map.clear()
                    val ids = savedState.getIntArray("android-support-nav:controller:backStackDestIds")
                    val stateIds = savedState.getStringArrayList("android-support-nav:controller:backStackIds")
                    if (ids != null && stateIds != null) {
                        // ids and stateIds are paired by position: ids [5, 7] with ["a", "b"] map
                        // 5 to "a" and 7 to "b". A shorter stateIds list throws.
                        var index = 0
                        for (id in ids) {
                            navController.n[id] = stateIds[index]
                            index++
                        }
                    }
                    val navigatorNames = savedState.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (navigatorNames != null) {
                        for (name in navigatorNames) {
                            // Each name's array is stored under the base key plus a colon and the
                            // name; names with no array are skipped, and entries keep their saved
                            // order.
                            val backStack = savedState.getParcelableArray(
                                "android-support-nav:controller:backStackStates:$name"
                            )
                            if (backStack != null) {
                                val history = ArrayDeque<a1.i_2>(backStack.size)
                                for (parcelable in backStack) {
                                    history.addLast(parcelable as a1.i_2)
                                }
                                map[name] = history
                            }
                        }
                    }
                    navController.f = savedState.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                // The controller is returned even when savedState is null, with nothing restored.
                navController
            }
            3 -> {
                val event = arg as c.b_2
                val navController = owner as c.v_2
                val predictiveEntry = navController.d
                // This runs only while d is null, so a later event leaves an entry that is already
                // stored untouched.
                if (predictiveEntry == null) {
                    val saved = navController.c_4.findLast { it.a }
                    navController.d = saved
                    saved?.b(event)
                }
                Unit
            }
            else -> {
                val error = arg as Throwable?
                val continuation = owner as r1.i_2
                // A null error requires b to be done already, otherwise this throws. A
                // CancellationException cancels b, and any other error is passed to k, unwrapped
                // to its cause when it has one.
                if (error == null) {
                    if (!continuation.b.isDone) {
                        throw IllegalArgumentException("Failed requirement.")
                    }
                } else if (error is CancellationException) {
                    continuation.b.cancel(true)
                } else {
                    continuation.b.k(error.cause ?: error)
                }
                Unit
            }
        }
    }
}
