/*
 * Puts several unrelated callbacks behind one class, with kind and the constructor deciding how
 * the untyped source and holder fields are read: a Room-backed preference store, capture-future
 * listeners, a map of session tokens per generational id guarded by a lock, emoji support for an
 * EditText, inset dispatch across ViewPager children, and gradient color and position arrays. Each
 * method casts source and holder to the types it expects. Called on an instance built for another
 * purpose, a method fails with a ClassCastException rather than quietly doing nothing. All
 * token-map methods synchronize on the object in source. The emoji methods reach the EditText in
 * source or the EditTextEmojiHelper in holder.
 */
package app.input

import android.graphics.Rect
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.EmojiCompat
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase
import app.camera.CameraSession
import app.camera.ImageCaptureResult
import app.capture.CaptureEntry
import app.capture.CaptureRequestQueue
import app.capture.CaptureTracker
import app.capture.ImageCaptureState
import app.capture.ProcessingRequest
import app.collections.CollectionUtils
import app.common.GenerationalId
import app.common.PreferenceEntry
import app.common.PreferenceInsertAdapter
import app.common.PreferenceStore
import app.common.Utils
import app.db.DbUtils
import app.emoji.EditTextEmojiHelper
import app.emoji.EmojiInputWrapper
import app.emoji.EmojiKeyWrapper
import app.emoji.EmojiWatcher
import app.feedback.FeedbackResultTask
import app.futures.FutureListener
import app.res.Styleables
import app.threads.ThreadChecker
import app.work.SessionToken
import com.bytedance.tools.ui.FeedBackActivity

// Shared implementation of several callbacks; kind selects what source and holder are.
class ComponentHandler : PreferenceStore, FutureListener, OnApplyWindowInsetsListener {

    /**
     * Fixed at construction. Among methods it is read only by onFailure and onSuccess, where 3
     * selects the ProcessingRequest/CaptureTracker pairing and any other value the
     * CaptureEntry/CaptureRequestQueue pairing.
     */
    val kind: Int
    /**
     * Its type depends on the constructor: the RoomDatabase for kind 1, the lock object for kind
     * 8, the EditText for kind 6, the scratch Rect for kind 7, or the color array for kind 0.
     */
    var source: Any? = null
    /**
     * Partner of source: the insert adapter, token map, emoji helper, ViewPager or position array,
     * depending on the constructor.
     */
    var holder: Any? = null

    /**
     * Takes both objects exactly as given and checks neither, so a mismatched pair only shows up
     * as a cast failure once a callback runs.
     */
    constructor(kind: Int, holder: Any?, source: Any?) {
        this.kind = kind
        this.holder = holder
        this.source = source
    }

    /**
     * The assert rejects calls made from inside a suspending transaction. Because endTransaction
     * sits in finally and commits only after setTransactionSuccessful was reached, an exception
     * thrown by insert rolls the insert back.
     */
    override fun insertPreference(preference: PreferenceEntry) {
        val db = source as RoomDatabase
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            (holder as PreferenceInsertAdapter).insert(preference)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun getLongValue(key: String): Long? {
        // Queries come from a pool: acquire hands out one with a single bind slot, and the finally
        // below must release it together with the cursor.
        val query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        query.bindString(1, key)
        val db = source as RoomDatabase
        db.assertNotSuspendingTransaction()
        val cursor = DbUtils.query(db, query)
        try {
            // Returns null both when no row has the key and when the stored long_value is SQL
            // NULL. Only the first row is read.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun onFailure(e: Throwable) {
        // Each failure is either a stale-request cleanup for kind 3 or an error report to the
        // capture pipeline for every other kind.
        when (kind) {
            3 -> {
                ThreadChecker.checkMainThread()
                val tracker = holder as CaptureTracker
                val current = tracker.current
                // The identity check means a late failure from an older request cannot clear a
                // newer current request on the tracker.
                if ((source as ProcessingRequest) === current) {
                    tracker.current = null
                }
            }
            else -> {
                // Once the capture state is aborted nothing is reported and the session completion
                // is not signalled. Otherwise the error goes to the active request's error
                // listener and completion is signalled.
                if (!((source as CaptureEntry).callback as ImageCaptureState).aborted) {
                    // An ImageCaptureResult is passed on unchanged, and any other throwable is
                    // wrapped with a fixed message, so the listener always receives an
                    // ImageCaptureResult.
                    val isCaptureError = e is ImageCaptureResult
                    val queue = holder as CaptureRequestQueue
                    if (isCaptureError) {
                        val pipeline = queue.pipeline
                        val error = e as ImageCaptureResult
                        ThreadChecker.checkMainThread()
                        pipeline.activeRequest.errorListener.onError(error)
                    } else {
                        val pipeline = queue.pipeline
                        val error = ImageCaptureResult("Failed to submit capture request", e)
                        ThreadChecker.checkMainThread()
                        pipeline.activeRequest.errorListener.onError(error)
                    }
                    (queue.completion as CameraSession.Completion).notifyDone()
                }
            }
        }
    }

    /**
     * The text is a fixed prefix followed by the code, a comma and the message. It is posted to
     * the UI thread with the failure flag and the id from source, and d is then set to false on
     * the calling thread.
     */
    fun onFeedbackFailed(code: Int, message: String) {
        val text = "\u95ee\u9898\u53cd\u9988\u5931\u8d25\uff1a" + code + "," + message
        val activity = holder as FeedBackActivity
        activity.runOnUiThread(FeedbackResultTask(activity, text, false, source as String))
        activity.d = false
    }

    /**
     * Mirrors the failure path, but with the success flag set and the id from source appended to
     * the text.
     */
    fun onFeedbackSucceeded(message: String) {
        val id = source as String
        val text = "\u95ee\u9898\u53cd\u9988\u6210\u529f\uff01id=" + id
        val activity = holder as FeedBackActivity
        activity.runOnUiThread(FeedbackResultTask(activity, text, true, id))
        activity.d = false
    }

    /**
     * Returns true for either Boolean value and false only when holder is null.
     */
    fun isSet(): Boolean {
        return (holder as Boolean?) != null
    }

    /**
     * Lookups, removals and inserts on the token map all lock the same source object, so each runs
     * atomically with respect to the others. The kind 8 constructor supplies that lock.
     */
    fun contains(id: GenerationalId): Boolean {
        return synchronized(source!!) {
            (holder as MutableMap<GenerationalId, SessionToken>).containsKey(id)
        }
    }

    /**
     * Wraps any other non-null listener in EmojiKeyWrapper. NumberKeyListener instances and
     * listeners that are already wrappers come back unchanged, so wrapping is never doubled, and
     * null stays null.
     */
    fun getKeyListener(listener: KeyListener?): KeyListener? {
        var keyListener = listener
        if (keyListener !is NumberKeyListener) {
            if (keyListener !is EmojiKeyWrapper) {
                if (keyListener == null) {
                    keyListener = null
                } else if (keyListener !is NumberKeyListener) {
                    keyListener = EmojiKeyWrapper(keyListener)
                }
            }
        }
        return keyListener
    }

    /**
     * Reads the boolean at styleable index 14, defaulting to true when the attribute is absent.
     * The TypedArray is recycled before the value is applied through setEnabled.
     */
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val array = (source as EditText).context.obtainStyledAttributes(attrs, Styleables.appCompatTextView, defStyleAttr, 0)
        val enabled = try {
            if (array.hasValue(14)) array.getBoolean(14, true) else true
        } finally {
            array.recycle()
        }
        setEnabled(enabled)
    }

    /**
     * A null connection returns null, and one that is already an EmojiInputWrapper is reused.
     * Anything else is wrapped for the helper's EditText together with the editor info.
     */
    fun onCreateInputConnection(connection: InputConnection?, info: EditorInfo?): EmojiInputWrapper? {
        val helper = holder as EditTextEmojiHelper
        var inputConnection = connection
        if (inputConnection == null) {
            inputConnection = null
        } else {
            val impl = helper.impl
            if (inputConnection !is EmojiInputWrapper) {
                inputConnection = EmojiInputWrapper(impl.editText, inputConnection, info)
            }
        }
        return inputConnection as EmojiInputWrapper?
    }

    /**
     * Matching entries are copied out first and removed afterwards, because removing while
     * iterating the live entry set would throw. Example: with keys (a,0), (a,1) and (b,0) and
     * workSpecId "a", two tokens are returned and only (b,0) stays.
     */
    fun removeAll(workSpecId: String): List<*> {
        return synchronized(source!!) {
            val tokens = holder as MutableMap<GenerationalId, SessionToken>
            val map = LinkedHashMap<GenerationalId, SessionToken>()
            for (entry in tokens.entries) {
                if (entry.key.workSpecId == workSpecId) {
                    map[entry.key] = entry.value
                }
            }
            for (id in map.keys) {
                (holder as MutableMap<GenerationalId, SessionToken>).remove(id)
            }
            CollectionUtils.toList(map.values)
        }
    }

    /**
     * Returns the removed token, or null when the id had none.
     */
    fun remove(id: GenerationalId): SessionToken? {
        return synchronized(source!!) {
            (holder as MutableMap<GenerationalId, SessionToken>).remove(id)
        }
    }

    /**
     * Does nothing when the watcher already has the requested state. Otherwise any registered
     * EmojiCompat init callback is unregistered before the flag changes. When enabling, the
     * EditText's text is reprocessed for the current load state.
     */
    fun setEnabled(enabled: Boolean) {
        val watcher = (holder as EditTextEmojiHelper).impl.textWatcher
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                val emojiCompat = EmojiCompat.get()
                val callback = watcher.initCallback
                Utils.checkNotNull(callback, "initCallback cannot be null")
                emojiCompat.unregisterInitCallback(callback!!)
            }
            watcher.enabled = enabled
            if (enabled) {
                val loadState = EmojiCompat.get().loadState
                EmojiWatcher.updateText(watcher.editText, loadState)
            }
        }
    }

    /**
     * Get-or-create runs under the lock, so concurrent callers with equal ids receive the same
     * token. Keys are whole GenerationalIds, so each generation of a work spec gets its own token.
     */
    fun tokenFor(id: GenerationalId): SessionToken {
        return synchronized(source!!) {
            val tokens = holder as MutableMap<GenerationalId, SessionToken>
            var token = tokens[id]
            if (token == null) {
                token = SessionToken(id)
                tokens[id] = token
            }
            token
        }
    }

    // Shrinks the insets to the smallest ones consumed by any child.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The pager handles the insets itself first. If that consumes them, the children are never
        // dispatched to.
        val applied = ViewCompat.onApplyWindowInsets(view, insets)
        if (applied.isConsumed) {
            return applied
        }
        // The Rect is reused on every pass and starts each time from the pager's applied insets.
        val rect = source as Rect
        rect.left = applied.systemWindowInsetLeft
        rect.top = applied.systemWindowInsetTop
        rect.right = applied.systemWindowInsetRight
        rect.bottom = applied.systemWindowInsetBottom
        val pager: ViewGroup = holder as ViewPager
        val childCount = pager.childCount
        // Every child receives the same applied insets, not ones already reduced by an earlier
        // child, and each side keeps the minimum. Example: a left inset of 24 with children
        // returning 24 and 0 ends as 0.
        for (i in 0 until childCount) {
            val childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied)
            rect.left = Math.min(childInsets.systemWindowInsetLeft, rect.left)
            rect.top = Math.min(childInsets.systemWindowInsetTop, rect.top)
            rect.right = Math.min(childInsets.systemWindowInsetRight, rect.right)
            rect.bottom = Math.min(childInsets.systemWindowInsetBottom, rect.bottom)
        }
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Kind 3 ignores success. Every other kind signals the session completion, as the failure path
     * also does unless the capture was aborted.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            3 -> {
            }
            else -> {
                ((holder as CaptureRequestQueue).completion as CameraSession.Completion).notifyDone()
            }
        }
    }

    /**
     * Kind 1: a preference store over the work database, with a new insert adapter bound to it.
     */
    constructor(database: WorkDatabase) {
        this.kind = 1
        this.source = database
        this.holder = PreferenceInsertAdapter(database)
    }

    // kind 8 holds a lock object and a token map
    constructor(kind: Int) {
        this.kind = kind
        // Any kind other than 8 leaves source and holder null.
        when (kind) {
            8 -> {
                this.holder = LinkedHashMap<Any, Any>()
                this.source = Any()
            }
        }
    }

    // constructor for the emoji EditText helper
    constructor(editText: EditText) {
        // Kind 6: the helper is created around the same EditText that is kept in source.
        this.kind = 6
        this.source = editText
        this.holder = EditTextEmojiHelper(editText)
    }

    // gradient colors and their positions
    constructor(colors: ArrayList<Int>, positions: ArrayList<Float>) {
        this.kind = 0
        // positions must hold at least as many entries as colors, and extra positions are ignored.
        // Colors and positions are paired by index.
        val size = colors.size
        val colorArray = IntArray(size)
        val positionArray = FloatArray(size)
        this.source = colorArray
        this.holder = positionArray
        // Example: three colors with positions [0, 0.4, 1, 2] give the arrays [c0, c1, c2] and [0,
        // 0.4, 1].
        var i = 0
        while (i < size) {
            colorArray[i] = colors[i]
            positionArray[i] = positions[i]
            i += 1
        }
    }

    /**
     * The two colors sit at the ends, positions 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        this.kind = 0
        this.source = intArrayOf(startColor, endColor)
        this.holder = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colors at 0, 0.5 and 1, so the middle one is centred.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        this.kind = 0
        this.source = intArrayOf(startColor, centerColor, endColor)
        this.holder = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Kind 7: the inset listener for a ViewPager. Its Rect is allocated once here and reused by
     * every inset pass.
     */
    constructor(pager: ViewPager) {
        this.kind = 7
        this.holder = pager
        this.source = Rect()
    }
}
