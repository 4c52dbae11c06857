/*
 * Turns a SearchView's query into a flow: the current query first, then each edited text, while
 * submits are left to the view's own handling.
 */
package com.lanvilin.ui.extensions

import androidx.appcompat.widget.SearchView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The query after each change, starting with the current query.
 */
fun SearchView.textChanges(): Flow<String> = callbackFlow {
    trySend(query?.toString().orEmpty())
    // The view keeps a single query listener, so this one replaces any other.
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean = false

        override fun onQueryTextChange(newText: String?): Boolean {
            trySend(newText.orEmpty())
            return true
        }
    })
    awaitClose { setOnQueryTextListener(null) }
}
