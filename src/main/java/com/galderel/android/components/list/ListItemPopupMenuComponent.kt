/*
 * Shows a popup menu for one bound DTO, anchored to a view. Callers call bindObject first and then
 * showMenu. Subclasses fill the menu in populateMenuItems and handle clicks in onMenuItemClick.
 * The context is held weakly, so once it has been collected showMenu returns false.
 */
package com.galderel.android.components.list

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import java.lang.ref.WeakReference

abstract class ListItemPopupMenuComponent<T : DTOSyncObject>(
        context: Context,
        val callback: IListItemPopupMenuComponentCallback<T>? = null,
        val configurationComponent: IListScreenConfigurationComponent<T>? = null) {

    /**
     * A weak reference, so this component does not keep the context alive.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    private var dto: T? = null

    fun showMenu(view: View): Boolean {
        context?.run {
            val menu: PopupMenu = PopupMenu(this, view)
            // The menu is shown only when a DTO is bound and populateMenuItems returns true;
            // otherwise nothing is shown and false is returned.
            dto?.takeIf { populateMenuItems(it, menu) }?.let { item ->
                configurationComponent?.invalidateOptionsMenu(menu.menu)
                menu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    this@ListItemPopupMenuComponent.onMenuItemClick(item, menuItem.itemId)
                }
                menu.show()
                return true
            }
        }
        return false
    }

    fun bindObject(dto: T) {
        this.dto = dto
    }

    protected val context: Context? get() = contextRef.get()

    /**
     * Returns `true` to indicate that menu has been setup properly, otherwise `false`
     */
    protected abstract fun populateMenuItems(dto: T, popup: PopupMenu): Boolean

    protected abstract fun onMenuItemClick(dto: T, itemId: Int): Boolean
}
