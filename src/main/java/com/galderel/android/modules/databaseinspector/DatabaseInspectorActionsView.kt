/*
 * Reuses TwoButtonsView unchanged apart from its default button texts, which are fixed English
 * strings rather than translations.
 */
package com.galderel.android.modules.databaseinspector

import android.content.Context
import android.util.AttributeSet
import com.galderel.android.widgets.TwoButtonsView

/**
 * The two actions of the database inspector (a developer tool, not translated): run the typed
 * query (main button) and clear the query and its results (alternative button).
 */
class DatabaseInspectorActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TwoButtonsView(context, attrs, defStyleAttr) {

    override fun getMainButtonDefaultText(): String = "Run"

    override fun getAlternativeButtonDefaultText(): String = "Clear"
}
