/*
 * Supplies shared grid span callbacks; each of the three instances returns a two-column
 * GridItemSpan for any item, whichever branch matches.
 */
package app.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan

private class GridFullSpan private constructor() : Function1<Any, Any?> {
    override fun invoke(item: Any): Any? = when (this) {
        spanOne -> GridItemSpan(2)
        spanTwo -> GridItemSpan(2)
        else -> GridItemSpan(2)
    }

    companion object {
        val spanOne = GridFullSpan()
        val spanTwo = GridFullSpan()
        val spanThree = GridFullSpan()
    }
}
