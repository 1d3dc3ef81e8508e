/*
 * Shows a searchable list of checklist instances and opens an edit screen for the one tapped.
 * onCreate builds the column statements and reads the display flag from userInfo before the base
 * class starts. The flag and a shared hazard type provider pass from the fragment into the adapter
 * and then into each view holder. Each holder fills its row in a coroutine that does reads on the
 * default dispatcher and touches views on the main one. When an edit returns with its checklist
 * closed, the host activity can finish.
 */
package com.galderel.android.modules.checklistInstance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getSearchLikeStatementForKeyword
import com.galderel.android.database.getSearchQueryForKeywords
import com.galderel.android.database.sqlAccessor.DTOChecklistInstanceSqlAccessor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor
import com.galderel.android.entities.util.ChecklistTemplateHazardTypeProvider
import com.galderel.android.entities.util.translations.getSelectStmtWithTranslationForCustomQuery
import com.galderel.android.entities.util.translations.getTranslatedColumnName
import com.galderel.android.entities.util.translations.updateColumnsWithTranslatable
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.modules.checklistInstance.utils.getRelatedObjectInfo
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utilities.Trace

/**
 * The base class's type arguments tie this list to DTOChecklistInstance rows and ListLoadingData
 * loading state.
 */
class ChecklistInstanceListFragment : BaseModuleRecycleListFragment<DTOChecklistInstance, ListLoadingData>() {

    /**
     * The current adapter is kept so that instantiateAdapter can detach the data observer from it
     * before it is replaced.
     */
    private var adapter: ChecklistListAdapter? = null

    /**
     * These are plain column names; onCreate turns them into fetchedColumnsStmt once per fragment.
     */
    private val fetchedColumns =
        arrayOf(
            "checklistId",
            "closed",
            "objectId",
            "objectType",
            "responsiblePerson",
            "template",
            "version",
            "mandatory",
            "description"
        )

    /**
     * This stays null until onCreate runs, and getFetchColumns uses !!, so calling getFetchColumns
     * earlier throws.
     */
    private var fetchedColumnsStmt: String? = null

    /**
     * The list is mutable because onCreate may append the translated template name column to these
     * three template columns.
     */
    private val fetchedForeignColumns: MutableList<String> = mutableListOf(
        DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_NAME,
        DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_DESCRIPTION,
        DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_TAG
    )

    private var fetchedForeignColumnsStmt: String? = null

    /**
     * This is read from userInfo in onCreate (default false) and copied into each adapter when the
     * adapter is created.
     */
    private var isShowingAllInstances = false
    private val hazardTypeProvider: ChecklistTemplateHazardTypeProvider = ChecklistTemplateHazardTypeProvider()

    /**
     * The lambda defers reading recyclerView until the observer invokes it, so nothing is read
     * while the fragment has no view.
     */
    private val dataObserver: ChecklistAdapterDataObserver =
        ChecklistAdapterDataObserver { recyclerView }

    override fun onCreate(savedInstanceState: Bundle?) {
        fetchedColumnsStmt = DBUtilities.getFetchedColumnsStmt(fetchedColumns)

        // The translated name column is fetched only when the current language is in the supported
        // set; otherwise only the three base template columns are used.
        if (TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet()) {
            fetchedForeignColumns.add(getTranslatedColumnName("name"))
        }
        this.fetchedForeignColumnsStmt =
            DBUtilities.getFetchedColumnsStmt(fetchedForeignColumns.toTypedArray())

        isShowingAllInstances = userInfo.getBoolean(IS_SHOWING_ALL_INSTANCES, false)
        // The column statements and the flag are assigned before super.onCreate, so they already
        // hold values when the base class runs its own creation.
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds one OR'd condition over four sources: the business partner name, the template name,
     * the template description and the instance's own description. It then lets
     * getSearchQueryForKeywords combine that condition with the user's input. Null input yields
     * null.
     */
    override fun getCustomSqlSearchStmt(userInput: String?): String? {

        if (userInput == null) {
            return null
        }

        // Partner matches go through a subquery on the partner table's id, because the instance
        // table only stores the businessPartner reference.
        val partnerStmt: String = DBUtilities.getReguarTableName(DTOBusinessPartner::class.java)

        var search = "businessPartner in (select id from $partnerStmt where ${
            getSearchLikeStatementForKeyword(
                listOf("name")
            )
        })"
        // Template name and description are matched in translation-aware subqueries, so a keyword
        // can hit the translated value of a translatable column as well as the stored one.
        search += " or template in (select id from (${
            getSelectStmtWithTranslationForCustomQuery(
                listOf("id"), DTOChecklistTemplate::class.java, getSearchLikeStatementForKeyword(
                    updateColumnsWithTranslatable(
                        DTOChecklistTemplate::class.java,
                        "name"
                    )
                )
            )
        }))"

        search += " or template in (select id from (${
            getSelectStmtWithTranslationForCustomQuery(
                listOf("id"), DTOChecklistTemplate::class.java, getSearchLikeStatementForKeyword(
                    updateColumnsWithTranslatable(
                        DTOChecklistTemplate::class.java,
                        "description"
                    )
                )
            )
        }))"

        // The instance's own description is matched directly, with no subquery.
        search += " or ${getSearchLikeStatementForKeyword(listOf("description"))}"

        return getSearchQueryForKeywords(search, userInput)
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOChecklistInstance, out BaseRecyclerListViewHolder<DTOChecklistInstance>, ListLoadingData> {
        // Unregistering first keeps the observer attached to only the newest adapter when this
        // method runs more than once.
        adapter?.unregisterAdapterDataObserver(dataObserver)
        return ChecklistListAdapter(
            isShowingAllInstances,
            hazardTypeProvider
        ).also { newAdapter ->
            adapter = newAdapter
            adapter?.registerAdapterDataObserver(dataObserver)
        }
    }

    override fun getFetchColumns(): String = fetchedColumnsStmt!!

    override fun getFetchForeignColumns(): String? = fetchedForeignColumnsStmt

    /**
     * A null item only logs an error. A non-null item opens the editor only when
     * showMessageOnBackgroundSync returns true; when it returns false, the tap does nothing here.
     */
    override fun onItemClicked(item: DTOChecklistInstance?, position: Int) {
        if (item != null) {
            if (UserActionBlockedOnSyncProcessor.showMessageOnBackgroundSync(
                    null,
                    fragmentActivity,
                    null
                )
            ) {
                startActivityForResult(
                    getEditingScreenIntent(item),
                    CHECKLIST_EDITION_REQUEST_CODE
                )
            }
        } else {
            Trace.e(
                TAG,
                "Failed to start editing of DTOChecklistInstance, the given instance is null at position $position"
            )
        }
    }

    /**
     * The editor receives a UserInfo holding one ReflectArgs built from the instance class and its
     * realGuid, so it loads the record by id and not from this row's possibly partial object.
     */
    private fun getEditingScreenIntent(dtoInstance: DTOChecklistInstance): Intent {
        return Intent(activity, ChecklistInstanceEditionContainer::class.java).apply {
            putExtra(
                "general_user_info_key",
                UserInfo().apply {
                    putInfo(
                        "general_dto_bind_args",
                        arrayOf(
                            ReflectArgs(
                                null,
                                DTOChecklistInstance::class.java,
                                dtoInstance.realGuid()
                            )
                        )
                    )
                } as Parcelable
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // All three checks must pass: the request code is this fragment's, the result is OK, and
        // data is present.
        if (requestCode == CHECKLIST_EDITION_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val isClosed = data.getBooleanExtra("checklist_has_closed_key", false)
            // The host activity finishes only when the edited checklist was closed and
            // CLOSE_LIST_ON_CLOSING_A_CHECKLIST is not set to false. A missing key counts as true.
            if (isClosed && userInfo.getBoolean(CLOSE_LIST_ON_CLOSING_A_CHECKLIST, true)) {
                requireActivity().finish()
            }
        }

        // The base class gets every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getDTOClass(): Class<DTOChecklistInstance> {
        return DTOChecklistInstance::class.java
    }

    override fun setupListDivider(recyclerView: RecyclerView) {
        // no divider between list items
    }

    /**
     * The flag and provider arrive as constructor values and are handed unchanged to every view
     * holder this adapter creates.
     */
    private inner class ChecklistListAdapter(
        private val isShowingAllInstances: Boolean,
        private val hazardTypeProvider: ChecklistTemplateHazardTypeProvider
    ) : ListAdapter() {

        override fun updateListItem(partialItem: DTOChecklistInstance?): DTOChecklistInstance {
            // The !! throws if the base update returns null. When a template is present,
            // translations are applied to it and its detail description is fetched before the row
            // binds.
            return super.updateListItem(partialItem)!!.apply {
                this.template?.also { template ->
                    updateDtoWithTranslations(template)
                    template.fetchDetailDescribe()
                }
            }
        }

        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOChecklistInstance> {
            return ViewHolder(
                parent,
                this,
                isShowingAllInstances,
                hazardTypeProvider
            )
        }
    }

    /**
     * As a nested class without inner, the holder cannot reach the fragment, so the flag and
     * provider are passed in explicitly.
     */
    private class ViewHolder(
        parent: ViewGroup?,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOChecklistInstance>?,
        private val isShowingAllInstances: Boolean,
        private val hazardTypeProvider: ChecklistTemplateHazardTypeProvider
    ) : BaseRecyclerListViewHolder<DTOChecklistInstance>(
        R.layout.module_checklist_instance_list_item, parent, listener
    ) {
        private val checklistInstanceNameLabel: TextView =
            itemView.findViewById(R.id.name_text)
        private val checklistInstanceObjectLabel: TextView =
            itemView.findViewById(R.id.object_text)
        private val checklistInstanceCreateTimeLabel =
            itemView.findViewById<TextView>(R.id.create_time_text)
        private val checklistInstanceCodeLabel =
            itemView.findViewById<TextView>(R.id.code_text)
        private val checklistInstanceImg =
            itemView.findViewById<ImageView>(R.id.checklist_image)
        private val checklistInstanceDescription =
            itemView.findViewById<TextView>(R.id.description_text)
        private val statusView =
            itemView.findViewById<View>(R.id.status_view)
        private val hazardView =
            itemView.findViewById<View>(R.id.hazard_view)

        /**
         * Each bind runs in its own scope; this field keeps the latest one so the next bind can
         * hand it to ScopeProvider.cancel.
         */
        private var uiScope: CoroutineScope? = null

        override fun bindObject(dto: DTOChecklistInstance, itemPosition: Int) {
            // A recycled holder can be rebound while the previous bind's coroutine is still
            // suspended, so the old scope goes to ScopeProvider.cancel before a new one is
            // created.
            ScopeProvider.cancel(uiScope)
            uiScope = ScopeProvider.newScope(DispatcherProvider.main)
            uiScope?.launch {
                // The template is read on the default dispatcher; the hazard view is then set up
                // back on main, and only when a template exists.
                val template = withContext(DispatcherProvider.default) {
                    dto.template
                }
                template?.also { hazardTypeProvider.with(it).setupHazardView(hazardView) }
                val templateName = withContext(DispatcherProvider.default) {
                    dto.getChecklistName()
                }
                checklistInstanceNameLabel.text = templateName
                checklistInstanceNameLabel.tag = dto.realGuid()
                // When not showing all instances, the row shows the description and hides the
                // object and code labels. Otherwise it loads the related object's name and code
                // and hides the description. Every view's visibility is set on both paths, so a
                // recycled row keeps nothing from its previous state.
                if (!isShowingAllInstances) {
                    checklistInstanceDescription.text = dto.description
                    checklistInstanceDescription.visibility = View.VISIBLE
                    checklistInstanceObjectLabel.visibility = View.GONE
                    checklistInstanceCodeLabel.visibility = View.GONE
                } else {
                    val (objectName, objectCode) = withContext(DispatcherProvider.default) {
                        getRelatedObjectInfo(
                            dto
                        )
                    }
                    checklistInstanceObjectLabel.text = objectName
                    checklistInstanceCodeLabel.text = objectCode
                    checklistInstanceDescription.visibility = View.GONE
                    checklistInstanceObjectLabel.visibility = View.VISIBLE
                    checklistInstanceCodeLabel.visibility = View.VISIBLE
                }
                // The status bar colour and the icon both come from one status details object.
                val statusDetails = dto.getStatusDetails(true)
                statusView.setBackgroundColor(statusDetails.getStatusColorByVisibility())
                val icon = statusDetails.icon
                val constantState = icon?.constantState
                // A fresh drawable is made from the constant state, so each row gets its own
                // instance. With no icon or no constant state the image is cleared, so a recycled
                // row does not keep an earlier icon.
                if (icon != null && constantState != null) {
                    checklistInstanceImg.setImageDrawable(constantState.newDrawable())
                } else {
                    checklistInstanceImg.setImageDrawable(null)
                }
                // Formatting the create time is moved off the main thread as well; the label is
                // set last, after all the other fields.
                val createDate = withContext(DispatcherProvider.default) {
                    TimeUtil.getDayAndDateTime(
                        dto.createDateTime
                    )
                }
                checklistInstanceCreateTimeLabel.text = createDate
            }
        }
    }

    companion object {
        private val TAG = ChecklistInstanceListFragment::class.java.simpleName
        /**
         * onActivityResult checks for this code to recognise results coming back from the editing
         * screen.
         */
        private const val CHECKLIST_EDITION_REQUEST_CODE = 948
        /**
         * These keys are public and are read from userInfo: the first in onCreate, the second when
         * an edit result arrives.
         */
        const val IS_SHOWING_ALL_INSTANCES = "is_showing_all_instances"
        const val CLOSE_LIST_ON_CLOSING_A_CHECKLIST =
            "close_list_on_closing_a_checklist"
    }
}
