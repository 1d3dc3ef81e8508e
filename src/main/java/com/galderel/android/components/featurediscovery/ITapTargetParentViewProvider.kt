package com.galderel.android.components.featurediscovery

import android.view.View

/**
 * An interface implemented by components that provide the parent view of tap targets.
 */
interface ITapTargetParentViewProvider {
    /**
     * Provides the parent view in which the tap target views are looked up.
     */
    fun getParentView(): View?
}
