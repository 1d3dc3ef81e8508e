/*
 * Shows the caller's TextArrayPickerItem list in a ListView. Its ItemAdapter reads the same items
 * that the click listener and the save handler change. In single mode a tap writes the value and
 * finishes at once. In multi mode taps toggle isSelected on the item objects themselves, and the
 * save menu item collects the selected ones. Read-only mode (the show action type) attaches no
 * click listener and hides save.
 */
package com.galderel.android.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R
import java.io.Serializable

/**
 * Picks one (or, with "multi_selection_enabled_key", several) of the given text items. A single
 * pick returns at once: its value goes into the bind argument and under "SELECTED_PICKER_ITEM_KEY".
 * Several picks are returned on save under "SELECTED_PICKER_ITEM_LIST" and, as a list of their
 * values, in the bind argument.
 */
class TextArrayPicker : BaseFragmentActivity() {

    private lateinit var userInfo: UserInfo
    /**
     * Selection state lives in each item's isSelected flag, which both the adapter and the save
     * handler read.
     */
    private var items: List<TextArrayPickerItem> = emptyList()
    private var multiSelection = false
    private var readOnly = false

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_text_array_picker)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initializeData(savedInstanceState: Bundle?) {
        userInfo = pickerUserInfo()
        title = userInfo.getString("general_target_activity_titile")
        // A missing or wrongly typed list gives an empty screen.
        items = (userInfo.getInfoValue(UserInfo.PICKER_TEXTARRAY_ARGS) as? List<TextArrayPickerItem>).orEmpty()
        multiSelection = userInfo.getBoolean(UserInfo.MULTI_SELECTION_ENABLED, false)
        readOnly = userInfo.isPickerReadOnly()
    }

    override fun initializeViews() {
        val listView = findViewById<ListView>(R.id.mTextArrayPickerLsv)
        val adapter = ItemAdapter()
        listView.adapter = adapter
        // Read-only pickers get no click listener, so rows cannot be picked or toggled.
        if (!readOnly) {
            listView.setOnItemClickListener { _, _, position, _ ->
                val item = items[position]
                if (multiSelection) {
                    item.isSelected = !item.isSelected
                    // The flag is changed on the item itself, so the list must be redrawn to show
                    // the new checkbox.
                    adapter.notifyDataSetChanged()
                } else {
                    userInfo.setPickedValue(item.value)
                    finishPicker(userInfo) { putExtra("SELECTED_PICKER_ITEM_KEY", item.value) }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (multiSelection) {
            // Only multi mode has a save item; a single pick finishes on tap.
            inflatePickerSaveMenu(menu, userInfo, readOnly)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (multiSelection && item.itemId == R.id.item_save) {
            // Keeps list order. With nothing selected, an empty list is written, not null.
            val selected = ArrayList(items.filter { it.isSelected })
            // Copied into an ArrayList of Serializable values so the list can travel inside the
            // parcelled user info.
            userInfo.setPickedValue(ArrayList<Serializable?>(selected.map { it.value }))
            finishPicker(userInfo) { putExtra("SELECTED_PICKER_ITEM_LIST", selected) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private inner class ItemAdapter : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_text_array_picker_list_item, parent, false)
            val item = items[position]
            view.findViewById<CustomFontTextView>(R.id.mTextArrayPickerItemLabel).text = item.showContent
            val icon = view.findViewById<ImageView>(R.id.mTextArrayPickerIcon)
            // A drawable of 0 means the item has no icon, and the icon's space is removed.
            if (item.drawable != 0) {
                icon.setImageResource(item.drawable)
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
            val check = view.findViewById<ImageView>(R.id.mTextArrayPickerItemImg)
            check.setImageResource(
                if (multiSelection && !item.isSelected) R.drawable.ic_checkbox_unchecked
                else if (multiSelection) R.drawable.ic_checkbox_checked
                else R.drawable.check
            )
            // In single mode the check shows only for an item already flagged selected. INVISIBLE
            // keeps its space so the labels stay aligned.
            check.visibility = if (multiSelection || item.isSelected) View.VISIBLE else View.INVISIBLE
            return view
        }
    }
}
