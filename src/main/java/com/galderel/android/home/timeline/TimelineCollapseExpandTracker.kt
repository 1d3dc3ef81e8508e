/*
 * Remembers, for each activity guid, whether its timeline card is collapsed or expanded, using an
 * insertion-ordered map capped at MAX_ENTRIES. A global default state is loaded from shared
 * preferences when the object is first used, and setSelectedCardStateAsDefault can replace it.
 * While that default is set, updateState stores it and ignores the requested flag. toggleState,
 * collapseAll and expandAll change stored entries directly, and isCollapsed treats unknown guids
 * as collapsed.
 */
package com.galderel.android.home.timeline

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.home.viewpager.OnExpandCollapseChanged
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullOrEmpty

object TimelineCollapseExpandTracker {

    /**
     * After each insert, once the map holds more than MAX_ENTRIES guids, the oldest inserted one
     * is dropped, and that card then reads as collapsed again.
     */
    private val idToState: MutableMap<String, AssignmentCardState> = object : LinkedHashMap<String, AssignmentCardState>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, AssignmentCardState>?): Boolean {
            return size > MAX_ENTRIES
        }
    }

    private var cardSavedState: AssignmentCardState? = null

    init {
        // A stored 0, or any value other than the two state codes, gives null, meaning there is no
        // global default.
        val selectedState: Int = SharedPrefHandler.getDefault().getInt("timeline_all_cards_state", 0)
        cardSavedState = when (selectedState) {
            AssignmentCardState.COLLAPSED.value -> AssignmentCardState.COLLAPSED
            AssignmentCardState.EXPANDED.value -> AssignmentCardState.EXPANDED
            else -> null
        }
    }

    fun updateState(activity: DTOActivity, isCollapsed: Boolean, overwrite: Boolean = true) {
        val guid = activity.realGuid()
        if (guid.isNotNullOrEmpty()) {
            // A saved default wins, so the isCollapsed and overwrite arguments are ignored.
            cardSavedState?.let { savedState ->
                idToState[guid] = savedState
                return
            }

            // With overwrite false, an entry already present is kept and only untracked guids
            // receive the given state.
            if (!idToState.containsKey(guid) || overwrite) {
                idToState.put(guid, AssignmentCardState.parse(isCollapsed))
            }
        }
    }

    fun toggleState(activity: DTOActivity) {
        val guid = activity.realGuid()

        if (idToState.containsKey(guid)) {
            idToState[guid]?.also {
                idToState[guid] = it.toggle()
            }
        } else {
            // An untracked card reads as collapsed, so its first toggle makes it expanded.
            idToState[guid] = AssignmentCardState.EXPANDED
        }
    }

    /**
     * Set a global default state which will be used to ignore
     * [idToState] values and always use this state as the card state
     *
     * @param isCollapsed true = [AssignmentCardState.COLLAPSED] or else [AssignmentCardState.EXPANDED]
     */
    fun setSelectedCardStateAsDefault(isCollapsed: Boolean) {
        cardSavedState = if (isCollapsed) {
            AssignmentCardState.COLLAPSED
        } else {
            AssignmentCardState.EXPANDED
        }
        SharedPrefHandler.getDefault()
                .saveInt("timeline_all_cards_state", cardSavedState!!.value)
    }

    fun collapseAll() {
        updateAll(AssignmentCardState.COLLAPSED)
    }

    fun expandAll() {
        updateAll(AssignmentCardState.EXPANDED)
    }

    private fun updateAll(newState: AssignmentCardState) {
        // Only guids already in the map change; cards not yet tracked still fall back to
        // collapsed.
        for (key in idToState.keys) {
            idToState[key] = newState
        }
    }

    /**
     * Returns whether the given [activity] is collapsed or expanded in the timeline view.
     * If there is no entry in the tracker this will return `true`.
     */
    fun isCollapsed(activity: DTOActivity): Boolean {
        val guid = activity.realGuid()
        return if (idToState.containsKey(guid)) {
            idToState[guid]?.isCollapsed.isNotNullAndTrue()
        } else {
            true
        }
    }

    /**
     * Clear the tracker map
     */
    fun reset() {
        idToState.clear()
        // Announces the cleared states on the event bus.
        EventBusUtils.post(OnExpandCollapseChanged())
    }
}
