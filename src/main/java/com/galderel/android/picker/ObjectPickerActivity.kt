/*
 * Builds its rows from an ObjectPickerDescriptor, configured once from the caller's user info, and
 * shows them through showGroupViews. Row actions go through a DescriptorDefaultHandler that shares
 * the Restriction instance. A partner change made there is therefore what showGroups passes into
 * RestrictedByData on every refreshUI. Each row opens another picker, whose result comes back in
 * onActivityResult. A restriction change falls through to the base handling; a picked object is
 * written into this screen's own bind arguments and returned to the caller.
 */
package com.galderel.android.picker

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.LinearLayout
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.objectpicker.ObjectPickerDescriptor
import com.galderel.android.descriptor.objectpicker.RestrictedByData
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.BaseActivityWithDescriptorHandling
import com.galderel.android.permission.Permission
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.sap.fsm.R

/**
 * Picks the object something is booked on: one row per kind of object opens its list; a business
 * partner can restrict the lists. The picked object is returned as "selectedObjectId" and
 * "object_type" (also under "responseObject"), and positionally in the first two bind arguments.
 */
class ObjectPickerActivity : BaseActivityWithDescriptorHandling<ObjectPickerActivity.Restriction>() {

    /**
     * Holds the business partner restriction; the restriction rows bind it through
     * "setBusinessPartner".
     */
    class Restriction {
        var businessPartner: DTOBusinessPartner? = null
    }

    private lateinit var userInfo: UserInfo
    /**
     * Created once and handed to the action handler, so the partner the handler sets is the one
     * showGroups reads.
     */
    private val restriction = Restriction()
    /**
     * Set only from the caller's info, and passed along with the partner to restrict the rows.
     */
    private var serviceCall: DTOServiceCall? = null
    private val objectPickerDescriptor = ObjectPickerDescriptor()
    private var rootLayout: LinearLayout? = null

    override fun isSyncSupported(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_object_picker)
        rootLayout = findViewById(R.id.m_root_layout)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initializeData() {
        userInfo = pickerUserInfo()
        title = userInfo.getString("general_target_activity_titile")
        userInfo.getString("restricted_by_business_partner_id")?.let {
            restriction.businessPartner = DTOBusinessPartner(it)
        }
        serviceCall = userInfo.getString("allowed_service_call_by_id")?.let { DTOServiceCall(it) }
        objectPickerDescriptor.apply {
            // Missing or wrongly typed values become null lists and an empty activity type array.
            // The permission defaults to -1 and the flags to false.
            setAllowedObjectTypeEnums(userInfo.getInfoValue("template_report_allowed_objecttype_enum") as? List<String>)
            setIncludeBookPermissionObjects(
                userInfo.getInfoValue(UserInfo.OBJECT_PICK_INCLUDE_BOOKPERMISSIONS) as? List<Permission.UIPermissionValue>
            )
            setAllowedActivityTypes(*(userInfo.getInfoValue(UserInfo.OBJECT_PICK_ACTIVITY_TYPES) as? Array<String> ?: emptyArray()))
            setNeededUIPermission(userInfo.getInt(UserInfo.OBJECT_PICK_NEEDED_UI_PERMISSION, -1))
            setAllowOwnActivitiesOnly(userInfo.getBoolean(UserInfo.OBJECT_PICK_OWN_ACTIVITIES, false))
            setAllowingAnySCStatus(userInfo.getBoolean(UserInfo.OBJECT_PICK_ALLOW_ANY_SC_STATUS, false))
            setUsedForActivity(userInfo.getBoolean(UserInfo.OBJECT_PICK_INCLUDE_ACTIVITY, false))
            setUsedForChecklist(userInfo.getBoolean(UserInfo.OBJECT_PICK_INCLUDE_CHECKLIST, false))
        }
    }

    override fun initializeViews() {
        showGroups()
    }

    private fun showGroups() {
        // Nothing is shown until setContentView has found the root layout.
        val root = rootLayout ?: return
        // The groups are rebuilt from the current restriction each time, so a changed partner
        // changes the rows.
        showGroupViews(root, objectPickerDescriptor.getCreationDescriptor(RestrictedByData(restriction.businessPartner, serviceCall)))
    }

    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<Restriction> =
        DescriptorDefaultHandler(this, this, restriction)

    override fun refreshUI(type: IDescriptor.ActionModeType?, actionViewId: Int, updateContent: Boolean) {
        showGroups()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val info = data?.getParcelableExtra<UserInfo>("general_user_info_key")
        // Gives -1 when there is no info or no viewId, which matches neither restriction row.
        val viewId = info?.getInt("viewId", -1) ?: -1
        // Results from the restrict and clear-restriction rows are not picks; they go to the base
        // handling, which updates the restriction.
        val isRestriction = viewId == R.id.mObjectPickerRestrictBP || viewId == R.id.mObjectPickerClearRestrictBP
        if (resultCode == Activity.RESULT_OK && info != null && !isRestriction) {
            val args = info.pickerBindArgs()
            // The object comes from the "responseObject" extra first, then from the first value of
            // the returned info's first bind argument. The type is the last value of its second
            // bind argument.
            val picked = data.getParcelableExtra<Parcelable>("responseObject") as? DTOSyncObject
                ?: args?.firstOrNull()?.values?.firstOrNull() as? DTOSyncObject
            val objectType = args?.getOrNull(1)?.values?.lastOrNull() as? String
            // When neither source holds an object, the result is handled like any other.
            if (picked != null) {
                returnPickedObject(picked, objectType)
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun returnPickedObject(picked: DTOSyncObject, objectType: String?) {
        userInfo.pickerBindArgs()?.let { args ->
            args.getOrNull(0)?.values?.let { if (it.isNotEmpty()) it[it.size - 1] = picked.realGuid() }
            args.getOrNull(1)?.values?.let { if (it.isNotEmpty()) it[it.size - 1] = objectType }
        }
        finishPicker(userInfo) {
            putExtra("selectedObjectId", picked.realGuid())
            putExtra("object_type", objectType)
            putExtra("responseObject", picked as Parcelable)
        }
    }
}

/**
 * Shows the groups of a picker screen in its root layout, each row bound to the screen's row
 * actions; any groups shown before are dropped.
 */
internal fun BaseActivityWithDescriptorHandling<*>.showGroupViews(root: LinearLayout, groups: List<GroupViewDescriptor?>) {
    // Old rows' observers are dropped before the views are removed, so they receive no further
    // updates.
    rowViewObservable.deleteObservers()
    root.removeAllViews()
    val params = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // Null groups are skipped, and each remaining group gets its own full-width view in list
    // order.
    groups.filterNotNull().forEach { group ->
        val groupView = DetailGroupView(this)
        groupView.setRowViewObservable(rowViewObservable)
        groupView.initialize(group, descriptorActionHandler, null, false)
        groupView.notifyDataChanged()
        root.addView(groupView, params)
    }
}
