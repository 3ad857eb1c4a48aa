// Stand-in for emoji2 EditText integration internals (package app.emoji): a library internal under
// an invented or obfuscated name, used only by unreached residue branches of app/input. Plain:
// called members only, empty bodies or zero values.
package app.emoji

import android.text.method.KeyListener
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import androidx.emoji2.text.EmojiCompat

class EditTextEmojiHelper(val editText: EditText) {
    lateinit var impl: Impl

    interface Impl {
        val editText: EditText
        val textWatcher: TextWatcher
    }

    interface TextWatcher {
        var enabled: Boolean
        val initCallback: EmojiCompat.InitCallback?
        val editText: EditText
    }
}

class EmojiInputWrapper(val editText: EditText, connection: InputConnection, val info: EditorInfo?) :
    InputConnectionWrapper(connection, false)

class EmojiKeyWrapper(listener: KeyListener) : KeyListener by listener

object EmojiWatcher {
    fun updateText(editText: EditText, loadState: Int) {}
}
