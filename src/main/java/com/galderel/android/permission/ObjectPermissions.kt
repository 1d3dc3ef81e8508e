/*
 * Keeps the current user's per-entity permissions in a map keyed by entity name and answers
 * create, read, update, delete and UI-flag queries against it. Every instance subscribes to
 * company and synchronization notifications when it is built, and on either one reloads the map
 * from the stored profile through loadAllPermissions. That reload also refreshes company info,
 * profile, person and feature-flag data in GalderelApplication and registers the instance there.
 * The typed query helpers all funnel into one private hasPermissions, which picks the field pair
 * for the operation, and hasPermissionOption then decides whether the stored level matches the
 * requested options. Call removeNotifications when an instance is no longer used.
 */
package com.galderel.android.permission

import android.os.Bundle
import androidx.annotation.WorkerThread
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.featureflags.LaunchDarklyInitializationDataHandler
import com.galderel.android.components.featureflags.toLaunchDarklyInitData
import com.galderel.android.database.DBUtilities.setValuesOfObj
import com.galderel.android.database.DTOUtil.getUpperCaseDTOName
import com.galderel.android.entities.data.DOMPermissions
import com.galderel.android.entities.dto.DTOCompanyInfo
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOProfileObject
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.permission.Permission.PermissionOptions
import com.galderel.android.permission.Permission.PermissionOptions.PermissionOptionsAll
import com.galderel.android.permission.Permission.PermissionOptions.PermissionOptionsOwn
import com.galderel.android.permission.Permission.PermissionType
import com.galderel.android.permission.Permission.PermissionType.PermissionTypeCreating
import com.galderel.android.permission.Permission.PermissionType.PermissionTypeDeleting
import com.galderel.android.permission.Permission.PermissionType.PermissionTypeReading
import com.galderel.android.permission.Permission.PermissionType.PermissionTypeUpdating
import com.galderel.android.permission.Permission.Target
import com.galderel.android.permission.Permission.UIPermissionValue
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.empty
import com.galderel.extensions.isNullOrBlank

open class ObjectPermissions() : NotificationCenter.Notifiable {

    /**
     * loadAllPermissions replaces this reference as a whole from a worker thread, and the volatile
     * lets other threads read the new map; the constructors fill the initial map in place. Keys
     * are entity names, matched against Target.name or a raw string.
     */
    @Volatile
    var permissionsMap: HashMap<String, DOMPermissions> = hashMapOf()

    constructor(vararg doms: DOMPermissions) : this(doms.asList())

    constructor(doms: List<DOMPermissions>) : this() {
        // When two entries share the same dom name, the later one overwrites the earlier one.
        doms.forEach {
            permissionsMap[it.dom] = it
        }
    }

    constructor(dom: DOMPermissions) : this() {
        permissionsMap[dom.dom] = dom
    }

    /**
     * Runs for every instance, including those made by the secondary constructors, because they
     * all delegate to the primary one; the subscription lasts until removeNotifications is called.
     */
    init {
        NotificationCenter.subscribe(
            this,
            NotificationCenter.Notification.CompanyDidNotChange,
            NotificationCenter.Notification.SynchronizationFinished
        )
    }

    fun removeNotifications() {
        NotificationCenter.unsubscribe(this)
    }

    fun clear() {
        permissionsMap.clear()
    }

    /**
     * Falls back to a default DOMPermissions when no entry exists, unlike the String overload
     * further down, which returns null and leaves the null-safe field reads in hasPermissions to
     * cope with it.
     */
    private fun getPermissionsByName(domType: Target): DOMPermissions {
        return permissionsMap[domType.name] ?: DOMPermissions()
    }

    open fun hasPermissions(
        type: PermissionType,
        domType: Target,
        vararg options: PermissionOptions
    ): Boolean {
        return this.hasPermissions(type, getPermissionsByName(domType), *options)
    }

    private fun hasPermissions(
        type: PermissionType,
        domName: String,
        vararg options: PermissionOptions
    ): Boolean {
        return this.hasPermissions(type, getPermissionsByName(domName), *options)
    }

    /**
     * Each operation reads its own level field and own-type field, for example
     * PermissionTypeUpdating reads update and updateOwnType.
     */
    private fun hasPermissions(
        type: PermissionType,
        domPerm: DOMPermissions?,
        vararg options: PermissionOptions
    ): Boolean {
        return when (type) {
            PermissionType.PermissionTypeCreating -> {
                hasPermissionOption(domPerm?.create, domPerm?.createOwnType, *options)
            }
            PermissionType.PermissionTypeDeleting -> {
                hasPermissionOption(domPerm?.delete, domPerm?.deleteOwnType, *options)
            }
            PermissionType.PermissionTypeReading -> {
                hasPermissionOption(domPerm?.read, domPerm?.readOwnType, *options)
            }
            PermissionType.PermissionTypeUpdating -> {
                hasPermissionOption(domPerm?.update, domPerm?.updateOwnType, *options)
            }
        }
    }

    /**
     * An entry is org-level when its level equals PermissionOptionsOwn.value and its own type is
     * in ORG_PERMISSIONS, and such an entry grants All rather than Own. For example, if update
     * equals the Own value and updateOwnType is OBJECTS_IN_SAME_ORG_LEVEL, a query with Own alone
     * returns false, while a query with All or with ALL_OR_OWN_PERMISSION_ARRAY returns true.
     * Otherwise the result is true only when one of the options carries the stored value.
     */
    private fun hasPermissionOption(
        permission: Int?,
        ownType: String?,
        vararg options: PermissionOptions
    ): Boolean {
        val isOrgLevelPermission = isOrgLevelPermission(permission, ownType)

        val allPermissionExists =
            options.firstOrNull { permission == it.value } != null

        return allPermissionExists && !isOrgLevelPermission
                || (isOrgLevelPermission && (options?.contains(PermissionOptionsAll)
            ?: false))
    }

    /**
     * getEditPermissionOfDTO uses this one, because there the entity name comes from the DTO class
     * rather than from a Target.
     */
    private fun hasPermissionsForUpdateWithValueALL(domName: String): Boolean {
        return hasPermissions(
            PermissionTypeUpdating,
            domName,
            PermissionOptions.PermissionOptionsAll
        )
    }

    /**
     * getEditPermissionOfDTO calls this String overload, so an override here changes the edit
     * decision.
     */
    open fun hasPermissionsForUpdateWithValueOWN(domName: String): Boolean {
        return hasPermissions(
            PermissionTypeUpdating,
            domName,
            PermissionOptions.PermissionOptionsOwn
        )
    }

    private fun getPermissionsByName(domType: String) = permissionsMap[domType]

    fun hasPermissionsForCreateWithValueALL(domType: Target): Boolean {
        return hasPermissions(
            PermissionTypeCreating,
            domType,
            PermissionOptions.PermissionOptionsAll
        )
    }

    fun hasPermissionsForCreateWithValueOWN(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeCreating,
            domType,
            PermissionOptions.PermissionOptionsOwn
        )
    }

    /**
     * Passes both options, so the check succeeds when the stored level is All or Own, and also in
     * the org-level case.
     */
    fun hasPermissionsForCreateWithValueOWNorALL(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeCreating,
            domType,
            *ALL_OR_OWN_PERMISSION_ARRAY
        )
    }

    fun hasPermissionsForReadWithValueALL(domType: Target): Boolean {
        return hasPermissions(
            PermissionTypeReading,
            domType,
            PermissionOptions.PermissionOptionsAll
        )
    }

    open fun hasPermissionsForReadWithValueOWNorALL(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeReading,
            domType,
            *ALL_OR_OWN_PERMISSION_ARRAY
        )
    }

    open fun hasPermissionsForUpdateWithValueOWN(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeUpdating,
            domType,
            PermissionOptions.PermissionOptionsOwn
        )
    }

    open fun hasPermissionsForUpdateWithValueALL(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeUpdating,
            domType,
            PermissionOptions.PermissionOptionsAll
        )
    }

    open fun hasPermissionsForUpdateWithValueOWNorALL(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeUpdating,
            domType,
            *ALL_OR_OWN_PERMISSION_ARRAY
        )
    }

    open fun hasPermissionsForDeleteWithValueOWN(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeDeleting,
            domType,
            PermissionOptions.PermissionOptionsOwn
        )
    }

    open fun hasPermissionsForDeleteWithValueALL(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeDeleting,
            domType,
            PermissionOptions.PermissionOptionsAll
        )
    }

    open fun hasPermissionsForDeleteWithValueOWNorALL(domType: Target) : Boolean {
        return hasPermissions(
            PermissionTypeDeleting,
            domType,
            *ALL_OR_OWN_PERMISSION_ARRAY
        )
    }


    private fun getUIPermission(domType: Target): List<Int> {
        return getPermissionsByName(domType).uiPermissions
    }

    /**
     * Looks in the target's uiPermissions list for the enum's numeric value; the Int overload
     * below takes that raw value directly.
     */
    open fun hasEntityUIPermission(domType: Target, value: UIPermissionValue) =
        getUIPermission(domType).contains(value.value)

    fun hasEntityUIPermission(domType: Target, value: Int) =
        getUIPermission(domType).contains(value)

    /**
     * Both subscribed notifications trigger the same full reload; neither the name nor the bundle
     * is read.
     */
    override fun notificationPosted(notificationName: NotificationCenter.Notification, data: Bundle) {
        //This will call loadAllPermissions
        loadAllPermissions()
    }

    private fun isOrgLevelPermission(permission: Int?, ownType: String?): Boolean {
        return ownType != null && permission == PermissionOptionsOwn.value && ORG_PERMISSIONS.contains(ownType)
    }

    /**
     * Queries the SQL repository, so it must not run on the main thread.
     */
    @WorkerThread
    fun loadAllPermissions() {
        // This is posted before the early returns. Listeners can therefore get
        // PermissionsWillChange with no PermissionsChanged after it when the repository is not
        // ready or no profile row exists.
        NotificationCenter.post(NotificationCenter.Notification.PermissionsWillChange)

        if (!RepositoryProvider.isInitialized()) {
            return
        }

        val sqlRepository = RepositoryProvider.getSqlRepository()
        if (sqlRepository == null) {
            return
        }
        var companyInfo: DTOCompanyInfo?

        val where = null
        val params = null
        val orderby = null
        // Only the first company row is read; with no row, the application's company info is left
        // as it was.
        sqlRepository.simpleQuery(
            DTOCompanyInfo::class.java,
            where,
            params,
            orderby
        ).use { cursorResultDBQ ->
            if (cursorResultDBQ != null && cursorResultDBQ.moveToNext()) {
                companyInfo = DTOCompanyInfo()
                setValuesOfObj(companyInfo, cursorResultDBQ)
                GalderelApplication.setCompanyInfo(companyInfo)
            }
        }

        sqlRepository.simpleQuery(
            DTOProfileObject::class.java,
            where,
            params,
            orderby
        ).use { cursorResultDBQ ->
            if (cursorResultDBQ != null && cursorResultDBQ.moveToNext()) {
                // The profile object is published once its fields are filled from the cursor, so
                // readers on other threads never see an empty profile.
                val profile = DTOProfileObject().also {
                    setValuesOfObj(it, cursorResultDBQ)
                    GalderelApplication.profileObject = it
                }
                // Feature-flag init data is stored from the profile before the permissions are
                // rebuilt.
                val ldData = profile.toLaunchDarklyInitData()
                LaunchDarklyInitializationDataHandler.store(ldData)
                // The new map is built in full before the single assignment, so readers see either
                // the old map or the new one, never a half-filled map.
                val temp = profile.buildDOMPermissions()
                permissionsMap = temp
                profile.initPerson()
                // A blank erpUserId gives a person with an empty id and loads no related objects
                // from the database.
                GalderelApplication.dtoPerson =
                    if (isNullOrBlank(profile.erpUserId)) {
                        DTOPerson(String.empty())
                    } else {
                        val person = DTOPerson(profile.erpUserId)
                        person.loadRelatedObjectsFromDB()
                        person
                    }
                // Registering this instance before PermissionsChanged is posted lets listeners
                // read the new permissions through GalderelApplication.getPermissions().
                GalderelApplication.setPermissions(this)
                NotificationCenter.post(NotificationCenter.Notification.PermissionsChanged)
            }
        }
    }

    /**
     * Edit is allowed with update All on the DTO's upper-case class name, or with update Own when
     * the current person created the DTO. An org-level own type passes the All check, not the Own
     * one.
     */
    open fun getEditPermissionOfDTO(dto: DTOSyncObject) : Boolean {
        val domType = getUpperCaseDTOName(dto.javaClass)
        return hasPermissionsForUpdateWithValueALL(domType) ||
                ( isCreatePersonOfDTO(dto) && hasPermissionsForUpdateWithValueOWN(domType) )
    }

    open fun isCreatePersonOfDTO(dto: DTOSyncObject?) : Boolean {
        return DTOSyncObjectUtils.isCreatePersonOfDTO(dto)
    }

    open fun isOwnerOfDTO(dto: DTOSyncObject?) : Boolean {
        return DTOSyncObjectUtils.isOwnerOfDTO(dto)
    }
}
