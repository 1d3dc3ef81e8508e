/*
 * Linear layout manager that reports each completed RecyclerView layout pass to an optional
 * callback, passing itself.
 */
package com.galderel.android.home.compact

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CompactActivitiesLayoutManager(context: Context): LinearLayoutManager(context) {

    var onLayoutCompleted: ((CompactActivitiesLayoutManager) -> Unit)? = null

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Runs after super, so the callback sees the finished layout; a null callback is skipped.
        onLayoutCompleted?.invoke(this)
    }
}
