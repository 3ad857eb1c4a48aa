/*
 * Single-line, full-width outlined text field labelled as the album name input, which edits a
 * string state owned by the caller.
 */
package app.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun MediaDetailTextField(
    value: MutableState<String>,
) {
    // Each edit is written straight into the caller's state, which supplies the displayed text
    // again on recomposition.
    OutlinedTextField(
        value = value.value,
        onValueChange = remember { { newValue: String -> value.value = newValue } },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("相册名称") },
        singleLine = true,
    )
}
