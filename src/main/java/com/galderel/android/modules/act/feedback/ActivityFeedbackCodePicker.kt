/*
 * Lets the user walk down a tree of activity codes one level at a time and returns the walked path
 * to the caller. initializeData reads the user info, the equipment and the ids picked earlier, and
 * initializeViews starts the walk at level 1. Each showLevel call loads one level off the main
 * thread and swaps the adapter of the single RecyclerView. pickedCodes is the only walk state: a
 * row click trims it and appends the pick, back removes the last entry and shows that level again.
 * When the level below a picked code is empty, finishWithCodes returns the path and closes the
 * screen.
 */
package com.galderel.android.modules.act.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.ActivityDataRepository
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivityCode
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.util.DTOActivityFeedbackUtils
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks the code of an activity feedback level by level: the codes of the first level (for the
 * item of the feedback's equipment, "dto_related_guid"), then the codes below the picked one, until
 * a code without sub codes is picked. The picked path is returned under "responseObject" as a list
 * of (id, value) pairs; the codes picked before ("activity_code_ids", level to id) are marked.
 */
class ActivityFeedbackCodePicker : BaseFragmentActivity() {

    /**
     * Scope of the level loads; it is handed to ScopeProvider.cancel in onDestroy.
     */
    private val uiScope = ScopeProvider.newScope()
    private lateinit var userInfo: UserInfo
    private lateinit var listView: RecyclerView
    /**
     * Passed into every level's filter; null when the user info has no "dto_related_guid".
     */
    private var equipment: DTOEquipment? = null
    /**
     * Earlier pick per level (keys start at 1). It only decides which row of a level is marked
     * when that level is shown, and never ends up in the result.
     */
    private var previousCodeIds: Map<Int?, String> = emptyMap()
    /**
     * The current path: entry i is the code picked on level i + 1, so its size is the deepest
     * level picked so far.
     */
    private val pickedCodes = ArrayList<DTOActivityCode>()

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.frame_layout)
        listView = RecyclerView(this)
        listView.layoutManager = LinearLayoutManager(this)
        findViewById<FrameLayout>(R.id.contentFrame).addView(
            listView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun initializeData(savedInstanceState: Bundle?) {
        userInfo = ActivityDataRepository.pickUpUserInfoArguments(
            intent.getParcelableExtra<UserInfo>("general_user_info_key")
        ) ?: UserInfo()
        title = userInfo.getString("general_target_activity_titile")
        equipment = userInfo.getString("dto_related_guid")?.let { DTOEquipment(it) }
        // A missing value, or one that is not a Map, gives an empty map, and then no row is marked
        // on any level.
        previousCodeIds = (userInfo.getInfoValue(DTOActivityFeedbackUtils.ACTIVITY_CODE_IDS) as? Map<Int?, String>).orEmpty()
    }

    override fun initializeViews() {
        showLevel(1, null)
    }

    private fun showLevel(level: Int, parent: DTOActivityCode?) {
        uiScope.launch {
            // Only the query runs on the default dispatcher; the emptiness check and the adapter
            // swap continue in uiScope's context.
            val codes = withContext(DispatcherProvider.default) { loadCodes(level, parent) }
            // No codes below a picked code means the pick was a leaf, so the path is complete. An
            // empty first level (parent null) does not finish; it shows an empty list, and back
            // leaves the picker.
            if (codes.isEmpty() && parent != null) {
                finishWithCodes()
                return@launch
            }
            // Each level replaces the whole adapter, and every row holder gets this level's
            // earlier pick id.
            listView.adapter = CodeAdapter(codes, previousCodeIds[level], level)
        }
    }

    private fun loadCodes(level: Int, parent: DTOActivityCode?): List<DTOActivityCode> {
        // The parent's real guid is null on level 1, so the first level is filtered by level and
        // equipment only; rows come back sorted by value.
        val filter = DTOActivityFeedbackUtils.createFeedbackCodeFilter(level, parent?.realGuid(), equipment)
        val query = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOActivityCode::class.java) +
                " WHERE " + filter + " ORDER BY value"
        return getListOfDTOsFromRequest(DTOActivityCode::class.java, query)
    }

    private fun onCodePicked(code: DTOActivityCode, level: Int) {
        // Trims the path to level - 1 entries so the pick lands at index level - 1. Example: [A,
        // B, C] and a pick X on level 2 remove C and B, leaving [A], and X is then appended,
        // giving [A, X].
        while (pickedCodes.size >= level) {
            pickedCodes.removeAt(pickedCodes.size - 1)
        }
        pickedCodes.add(code)
        // The pick is already in pickedCodes, so if the next level is empty it is returned as the
        // last entry of the path.
        showLevel(level + 1, code)
    }

    override fun onBackPressed() {
        // Back goes up one level before leaving the picker.
        if (pickedCodes.isNotEmpty()) {
            pickedCodes.removeAt(pickedCodes.size - 1)
            // Example: with [A, B] while level 3 is shown, B is removed and level 2 is shown again
            // under A. With [A], level 1 is shown with no parent, and the next back leaves the
            // picker.
            showLevel(pickedCodes.size + 1, pickedCodes.lastOrNull())
        } else {
            super.onBackPressed()
        }
    }

    private fun finishWithCodes() {
        // One (real guid, value) pair per level in walk order, with an empty string for a null
        // value; the ArrayList is what goes into the intent as the Serializable result.
        val result = ArrayList(pickedCodes.map { Pair(it.realGuid(), it.value.orEmpty()) })
        val data = Intent()
        // The user info goes back unchanged under the key it arrived with.
        data.putExtra("general_user_info_key", userInfo as android.os.Parcelable)
        data.putExtra("responseObject", result)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

    private inner class CodeAdapter(
        private val codes: List<DTOActivityCode>,
        private val selectedCodeId: String?,
        private val level: Int
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(selectedCodeId, parent, object : BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOActivityCode> {
                override fun onItemClicked(present: DTOActivityCode, indexIntoCurrentList: Int) {
                    // The clicked index is ignored; the level comes from the adapter that showed
                    // the row.
                    onCodePicked(present, level)
                }
            })

        override fun getItemCount(): Int = codes.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindObject(codes[position], false, position)
        }
    }
}
