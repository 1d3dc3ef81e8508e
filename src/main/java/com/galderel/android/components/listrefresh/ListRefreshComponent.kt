/*
 * Combines item selection with per-type refresh checks. A refresh is required once any position is
 * selected, or when the type checker reports a change. Resetting the selection clears only the
 * first of these.
 */
package com.galderel.android.components.listrefresh

class ListRefreshComponent(private val objectTypeUpdated: ObjectTypeUpdated): IListRefreshComponent {

    private val itemSelection = ItemSelection()

    override fun onItemSelected(position: Int) {
        with(itemSelection) {
            selectedPosition = position
        }
    }

    override fun isRefreshRequired(): Boolean = itemSelection.wasItemSelected() || objectTypeUpdated.isRefreshRequired()

    override fun resetItemSelection() {
        with(itemSelection) {
            resetSelectedItem()
        }
    }
}
