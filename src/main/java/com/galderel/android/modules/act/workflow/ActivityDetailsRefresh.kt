/*
 * Single-method contract for asking an implementer to refresh its UI.
 */
package com.galderel.android.modules.act.workflow

interface ActivityDetailsRefresh {
    fun refreshUI()
}
