/*
 * Forwards each search text change to the model's onSearchQueryChanged as a plain String callback.
 */
package app.screens

import com.zalsara.tv.hub.app.ui.MainViewModel

private class SearchQueryHandler(private val model: MainViewModel) : Function1<String, Unit> {
    override fun invoke(query: String) {
        model.onSearchQueryChanged(query)
    }
}
