/*
 * Carries a marker's optional title and snippet text, plus whether its info window is shown.
 */
package com.galderel.android.components.map

data class MarkerOptionsSnippet(
    val title: String?,
    val snippet: String?,
    val isSnippetWindowShown: Boolean
)
