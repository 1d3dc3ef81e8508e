/*
 * Loads one business partner, contact or person and shows its address info groups through
 * AddressInfoDescriptor. initializeData picks the object's type and guid from the user info.
 * initializeViews loads the object on a background dispatcher and then builds the groups, and
 * refreshUI rebuilds them. Row actions go to AddressBookHandler, which copies the name, phones,
 * e-mail and position into a contacts intent. Coroutines run in uiScope, which is cancelled when
 * the activity is destroyed.
 */
package com.galderel.android.picker

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.widget.LinearLayout
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.objectpicker.AddressInfoDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.BaseActivityWithDescriptorHandling
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.dialogs.DialogTool
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the phone numbers and e-mail of a business partner, contact or person, and hands them to
 * the device's address book as a new contact or added to an existing one. The object is named by
 * the first bind argument (its class and guid).
 */
class AddressInfoPickerActivity : BaseActivityWithDescriptorHandling<DTOSyncObject>() {

    /**
     * The object to show, set in initializeData. It is null when no guid was passed, and then no
     * groups are ever built.
     */
    private var target: DTOSyncObject? = null
    private var rootLayout: LinearLayout? = null
    /**
     * Scope owning the load coroutine. It is cancelled in onDestroy, so no UI work runs after
     * destruction.
     */
    private val uiScope = ScopeProvider.newScope()

    override fun isSyncSupported(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_object_picker)
        rootLayout = findViewById(R.id.m_root_layout)
    }

    override fun initializeData() {
        val userInfo = pickerUserInfo()
        title = userInfo.getString("general_target_activity_titile")
        val args = userInfo.pickerBindArgs()?.firstOrNull()
        // Only a String value is taken as the guid; any other value type gives null.
        val guid = args?.values?.lastOrNull() as? String
        val objectClass = args?.clzs?.lastOrNull()
        // Chooses the type from the bind argument's last class. For example, class DTOPerson with
        // value "g1" gives DTOPerson("g1"); a missing or any other class falls back to
        // DTOBusinessPartner.
        target = when {
            guid == null -> null
            objectClass == DTOContact::class.java -> DTOContact(guid)
            objectClass == DTOPerson::class.java -> DTOPerson(guid)
            else -> DTOBusinessPartner(guid)
        }
    }

    override fun initializeViews() {
        val persistent = target ?: return
        // The loading indicator stays until the background load has finished.
        showLoading(true, 0)
        uiScope.launch {
            // The load runs off the main thread, and its return value is ignored; the groups are
            // built from the same object afterwards.
            withContext(DispatcherProvider.default) { persistent.getDTOAvailable() }
            hideLoading(true, 0)
            // The row action handler is reset after the load and before the groups are shown.
            resetRowActionHandler()
            showGroups(persistent)
        }
    }

    private fun showGroups(persistent: DTOSyncObject) {
        // Does nothing until setContentView has found the root layout.
        val root = rootLayout ?: return
        showGroupViews(root, AddressInfoDescriptor().creationDescriptor(persistent))
    }

    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOSyncObject> =
        AddressBookHandler(this, this, target)

    override fun refreshUI(type: IDescriptor.ActionModeType?, actionViewId: Int, updateContent: Boolean) {
        // Every refresh rebuilds all groups from the target, whatever the action type or view id.
        target?.let { showGroups(it) }
    }

    override fun onDestroy() {
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

    /**
     * Opens the address book with the object's name, phones and e-mail filled in.
     */
    private class AddressBookHandler(
        private val context: Context,
        listener: OnRowActionHandlerListener,
        target: DTOSyncObject?
    ) : DescriptorDefaultHandler<DTOSyncObject>(context, listener, target) {

        override fun onNewContactAction(id: Int): Boolean {
            // Insert.ACTION with the raw contact type opens the contacts editor for a new contact.
            startAddressBook(Intent(ContactsContract.Intents.Insert.ACTION).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
            })
            return false
        }

        override fun onExistingContactAction(id: Int): Boolean {
            // ACTION_INSERT_OR_EDIT with a contact item type lets the user choose an existing
            // contact to add the data to, or create one.
            startAddressBook(Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
                type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            })
            return false
        }

        private fun startAddressBook(intent: Intent) {
            // Uses the handler's object; without one, no intent is started.
            val persistent = reflectObject ?: return
            intent.putExtra(ContactsContract.Intents.Insert.NAME, persistent.fetchDisplayName())
            // Contacts and persons also carry their position as job title; business partners get
            // only their name, phones and e-mail.
            when (persistent) {
                is DTOBusinessPartner -> fill(intent, persistent.officePhone, persistent.mobilePhone, persistent.fax, persistent.emailAddress)
                is DTOContact -> {
                    intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, persistent.positionName)
                    fill(intent, persistent.officePhone, persistent.mobilePhone, persistent.fax, persistent.emailAddress)
                }
                is DTOPerson -> {
                    intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, persistent.positionName)
                    fill(intent, persistent.officePhone, persistent.mobilePhone, persistent.fax, persistent.emailAddress)
                }
            }
            // Checked first because startActivity throws ActivityNotFoundException when no app
            // handles the intent.
            if (AndroidUtils.hasActivityToStartIntent(context, intent)) {
                context.startActivity(intent)
            } else {
                DialogTool.showNonModalMessage(context, R.string.General_No_App_To_View_Report_L)
            }
        }

        /**
         * Each of the three phone slots gets its own number and type: office as work, mobile as
         * mobile, fax as work fax. A null value leaves its slot and type out entirely, so a
         * partner with only a mobile number fills just the secondary slot.
         */
        private fun fill(intent: Intent, office: String?, mobile: String?, fax: String?, email: String?) {
            office?.let {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, it)
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
            }
            mobile?.let {
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, it)
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
            }
            fax?.let {
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, it)
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)
            }
            email?.let { intent.putExtra(ContactsContract.Intents.Insert.EMAIL, it) }
        }
    }
}
