/*
 * Builds the inline responsible-person row for an activity screen, in one of three modes chosen at
 * construction. In create and edit mode the row shows the loaded responsible. It becomes a person
 * picker only when the user holds the ALL-valued permission for that action on activities, and
 * otherwise stays read-only. In details mode the row hides itself when there is no responsible, or
 * else links to that person's detail screen.
 */
package com.galderel.android.descriptor.inline

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.DTOList
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.permission.Permission
import com.galderel.android.utilities.JavaUtils
import com.sap.fsm.R

class ResponsibleInlineDescriptor(activity: DTOActivity, isCreate: Boolean, isEdit: Boolean) : ObjectPickerDescriptor(null, null) {

    init {
        // isCreate is checked first, so passing both flags gives create mode.
        if (isCreate) {
            setupCreateOrEditMode(activity, true)
        } else if (isEdit) {
            setupCreateOrEditMode(activity, false)
        } else {
            setupDetailsMode(activity)
        }
    }

    private fun setupCreateOrEditMode(dtoActivity: DTOActivity, isCreate: Boolean) {
        dtoActivity.team
        content = IDescriptor.getDetailLabel(dtoActivity.loadResponsible())
        iconResId = R.drawable.ic_userdetails
        label = Language.trans(R.string.CreateActivity_Responsible_L)
        id = R.id.mActivityResponsible

        // Creating checks the create permission and editing checks the update permission. Either
        // must have value ALL for the row to become pickable.
        val responsibleEnabled = if (isCreate) {
            GalderelApplication.getPermissions().hasPermissionsForCreateWithValueALL(Permission.Target.ACTIVITY)
        } else {
            GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(Permission.Target.ACTIVITY)
        }
        if (responsibleEnabled) {
            val pickerInfoBuilder = UserInfoBuilder()
            // The picker list is sorted by DTOPersonUtils' sort statement and filtered with the
            // ERPUSER person type name.
            pickerInfoBuilder.setTargetFragment(
                PersonListFragment::class.java,
                Language.trans(R.string.CreateActivity_Responsible_L),
                ReflectArgs.toReflectArgs(DTOList::class.java, null, null),
                DTOPersonUtils.fetchSortStmt(),
                DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name, 0)
            )
            pickerInfoBuilder.setTargetActivity(
                Language.trans(R.string.CreateActivity_Responsible_L)!!,
                PersonModuleContainer::class.java,
                0
            )
            userInfo = pickerInfoBuilder.build()
        }

        // The permission result is passed in the first and third positions and also selects the
        // action mode. Without permission no userInfo is set and the mode is MODE_NULL.
        configBaseParams(
            responsibleEnabled,
            false,
            responsibleEnabled,
            if (responsibleEnabled) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_NULL
        )
    }

    private fun setupDetailsMode(dtoActivity: DTOActivity) {
        val responsible = dtoActivity.loadResponsible()
        // Returning early skips label, content and userInfo, so a hidden row carries none of them.
        if (responsible == null) {
            setVisible(false)
            return
        }

        label = Language.trans(R.string.CreateActivity_Responsible_L)
        content = IDescriptor.getDetailLabel(responsible)
        iconResId = R.drawable.ic_userdetails
        id = R.id.mActivityResponsible

        val accountInfoBuilder = UserInfoBuilder()
        // The detail screen title is the responsible's label. It falls back to the generic
        // Responsible text when that label is null or empty.
        val viewTitle = if (JavaUtils.isNotNullNorEmptyString(content)) content as String else Language.trans(R.string.CreateActivity_Responsible_L)!!
        accountInfoBuilder.setActivityReflectArguments(null, DTOPerson::class.java, responsible.realGuid())
        accountInfoBuilder.setTargetActivity(viewTitle, PersonDetailContainer::class.java, 1)
        userInfo = accountInfoBuilder.build()
    }

}
