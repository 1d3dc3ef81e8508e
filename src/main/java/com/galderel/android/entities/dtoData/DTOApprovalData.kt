/*
 * Models an approval record as a sync object whose properties store nothing themselves. Each
 * getter and setter forwards to a per-field delegate built from a DelegateProviderFactory. The
 * factory is fetched once per instance, and the delegates are created from it as the object is
 * initialised; after that, every property access goes through the matching delegate together with
 * the property reference. When a Parcel is read, readPersistentFromParcel restores the partner and
 * person references by key and hands every other key to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DTOFieldDelegate
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

/**
 * Abstract, so concrete approval types must subclass it, although it declares no abstract members
 * of its own. Its three constructors only forward to DTOSyncObject; the fields below are
 * initialised after that call in each case.
 */
abstract class DTOApprovalData: DTOSyncObject {
    /**
     * Fixed at 10 for this class, so subclasses report 10 unless they override it again.
     */
    override fun provideSyncObjectVersionNumber(): Int = 10

    /**
     * Must stay declared above the delegate fields, because Kotlin runs property initialisers in
     * declaration order and the delegates below read this factory. Moving it lower would hand them
     * an uninitialised value. Marked transient so JVM serialisation, and serialisers that honour
     * the modifier, skip it.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOApprovalData> = getDelegateProviderFactory()

    // constructor
    constructor()

    constructor(guid: String) : super(guid)

    /**
     * The superclass constructor runs before this class's factory and delegate fields are
     * initialised. Any code it reaches must therefore not read or write these properties, since
     * their delegates do not exist yet.
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Like every property here, it has no backing field. The getter and setter pass this object
     * and the property reference to its delegate, so the value lives wherever that delegate keeps
     * it.
     */
    var businessPartner: DTOBusinessPartner?
        get() {
            return businessPartnerDelegate.getValue(this, DTOApprovalData::businessPartner)
        }
        set(businessPartner) {
            businessPartnerDelegate.setValue(this, DTOApprovalData::businessPartner, businessPartner)
        }

    var code: String?
        get() {
            return codeDelegate.getValue(this, DTOApprovalData::code)
        }
        set(code) {
            codeDelegate.setValue(this, DTOApprovalData::code, code)
        }

    /**
     * Non-null, unlike the String and object fields, so its delegate comes from getProvider with a
     * 0L argument.
     */
    var decisionDate: Long
        get() {
            return decisionDateDelegate.getValue(this, DTOApprovalData::decisionDate)
        }
        set(decisionDate) {
            decisionDateDelegate.setValue(this, DTOApprovalData::decisionDate, decisionDate)
        }

    /**
     * Kept as a separate Int next to decisionDate; documentDate and issueDate follow the same date
     * and zone pairing.
     */
    var decisionDateTimeZone: Int
        get() {
            return decisionDateTimeZoneDelegate.getValue(this, DTOApprovalData::decisionDateTimeZone)
        }
        set(decisionDateTimeZone) {
            decisionDateTimeZoneDelegate.setValue(this, DTOApprovalData::decisionDateTimeZone, decisionDateTimeZone)
        }

    /**
     * A Persistent reference; readPersistentFromParcel restores it from a Parcel under the key
     * "decisionMaker".
     */
    var decisionMaker: DTOPerson?
        get() {
            return decisionMakerDelegate.getValue(this, DTOApprovalData::decisionMaker)
        }
        set(decisionMaker) {
            decisionMakerDelegate.setValue(this, DTOApprovalData::decisionMaker, decisionMaker)
        }

    var decisionRemarks: String?
        get() {
            return decisionRemarksDelegate.getValue(this, DTOApprovalData::decisionRemarks)
        }
        set(decisionRemarks) {
            decisionRemarksDelegate.setValue(this, DTOApprovalData::decisionRemarks, decisionRemarks)
        }

    var decisionStatus: String?
        get() {
            return decisionStatusDelegate.getValue(this, DTOApprovalData::decisionStatus)
        }
        set(decisionStatus) {
            decisionStatusDelegate.setValue(this, DTOApprovalData::decisionStatus, decisionStatus)
        }

    var docEntry: String?
        get() {
            return docEntryDelegate.getValue(this, DTOApprovalData::docEntry)
        }
        set(docEntry) {
            docEntryDelegate.setValue(this, DTOApprovalData::docEntry, docEntry)
        }

    var documentDate: Long
        get() {
            return documentDateDelegate.getValue(this, DTOApprovalData::documentDate)
        }
        set(documentDate) {
            documentDateDelegate.setValue(this, DTOApprovalData::documentDate, documentDate)
        }

    var documentDateTimeZone: Int
        get() {
            return documentDateTimeZoneDelegate.getValue(this, DTOApprovalData::documentDateTimeZone)
        }
        set(documentDateTimeZone) {
            documentDateTimeZoneDelegate.setValue(this, DTOApprovalData::documentDateTimeZone, documentDateTimeZone)
        }

    var documentStatus: String?
        get() {
            return documentStatusDelegate.getValue(this, DTOApprovalData::documentStatus)
        }
        set(documentStatus) {
            documentStatusDelegate.setValue(this, DTOApprovalData::documentStatus, documentStatus)
        }

    var issueDate: Long
        get() {
            return issueDateDelegate.getValue(this, DTOApprovalData::issueDate)
        }
        set(issueDate) {
            issueDateDelegate.setValue(this, DTOApprovalData::issueDate, issueDate)
        }

    var issueDateTimeZone: Int
        get() {
            return issueDateTimeZoneDelegate.getValue(this, DTOApprovalData::issueDateTimeZone)
        }
        set(issueDateTimeZone) {
            issueDateTimeZoneDelegate.setValue(this, DTOApprovalData::issueDateTimeZone, issueDateTimeZone)
        }

    /**
     * Same type as decisionMaker and restored the same way, under the key "issuer".
     */
    var issuer: DTOPerson?
        get() {
            return issuerDelegate.getValue(this, DTOApprovalData::issuer)
        }
        set(issuer) {
            issuerDelegate.setValue(this, DTOApprovalData::issuer, issuer)
        }

    var issuerRemarks: String?
        get() {
            return issuerRemarksDelegate.getValue(this, DTOApprovalData::issuerRemarks)
        }
        set(issuerRemarks) {
            issuerRemarksDelegate.setValue(this, DTOApprovalData::issuerRemarks, issuerRemarks)
        }

    var objectId: String?
        get() {
            return objectIdDelegate.getValue(this, DTOApprovalData::objectId)
        }
        set(objectId) {
            objectIdDelegate.setValue(this, DTOApprovalData::objectId, objectId)
        }

    var objectType: String?
        get() {
            return objectTypeDelegate.getValue(this, DTOApprovalData::objectType)
        }
        set(objectType) {
            objectTypeDelegate.setValue(this, DTOApprovalData::objectType, objectType)
        }

    var objectDescription: String?
        get() {
            return objectDescriptionDelegate.getValue(this, DTOApprovalData::objectDescription)
        }
        set(objectDescription) {
            objectDescriptionDelegate.setValue(this, DTOApprovalData::objectDescription, objectDescription)
        }

    var remarks: String?
        get() {
            return remarksDelegate.getValue(this, DTOApprovalData::remarks)
        }
        set(remarks) {
            remarksDelegate.setValue(this, DTOApprovalData::remarks, remarks)
        }

    var subject: String?
        get() {
            return subjectDelegate.getValue(this, DTOApprovalData::subject)
        }
        set(subject) {
            subjectDelegate.setValue(this, DTOApprovalData::subject, subject)
        }

    var type: String?
        get() {
            return typeDelegate.getValue(this, DTOApprovalData::type)
        }
        set(type) {
            typeDelegate.setValue(this, DTOApprovalData::type, type)
        }

    // fields delegates

    private val businessPartnerDelegate = delegateProviderFactory.getNullableProvider<DTOBusinessPartner?>().provideDelegate(this, DTOApprovalData::businessPartner)

    /**
     * Each delegate is built once per instance, after delegateProviderFactory, and bound to this
     * object and one property reference. That reference must name the same property whose getter
     * and setter use the delegate; pairing a delegate with the wrong reference would route two
     * properties to the wrong field.
     */
    private val codeDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::code)

    /**
     * The Long and Int fields are non-null, so they use getProvider with an explicit 0L or 0
     * argument. Every nullable field uses getNullableProvider, which takes no argument.
     */
    private val decisionDateDelegate = delegateProviderFactory.getProvider<Long>(0L).provideDelegate(this, DTOApprovalData::decisionDate);

    private val decisionDateTimeZoneDelegate = delegateProviderFactory.getProvider<Int>(0).provideDelegate(this, DTOApprovalData::decisionDateTimeZone);

    private val decisionMakerDelegate = delegateProviderFactory.getNullableProvider<DTOPerson?>().provideDelegate(this, DTOApprovalData::decisionMaker)

    private val decisionRemarksDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::decisionRemarks)

    private val decisionStatusDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::decisionStatus)

    private val docEntryDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::docEntry)

    private val documentDateDelegate = delegateProviderFactory.getProvider<Long>(0L).provideDelegate(this, DTOApprovalData::documentDate);

    private val documentDateTimeZoneDelegate = delegateProviderFactory.getProvider<Int>(0).provideDelegate(this, DTOApprovalData::documentDateTimeZone);

    private val documentStatusDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::documentStatus)

    private val issueDateDelegate = delegateProviderFactory.getProvider<Long>(0L).provideDelegate(this, DTOApprovalData::issueDate);

    private val issueDateTimeZoneDelegate = delegateProviderFactory.getProvider<Int>(0).provideDelegate(this, DTOApprovalData::issueDateTimeZone);

    private val issuerDelegate = delegateProviderFactory.getNullableProvider<DTOPerson?>().provideDelegate(this, DTOApprovalData::issuer)

    private val issuerRemarksDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::issuerRemarks)

    private val objectIdDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::objectId)

    private val objectTypeDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::objectType)

    private val objectDescriptionDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::objectDescription)

    private val remarksDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::remarks)

    private val subjectDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::subject)

    private val typeDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, DTOApprovalData::type)

    /**
     * Zero sets no Parcelable content flags, meaning the parcelled form declares no file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Takes a field name and returns the restored object for businessPartner, decisionMaker or
     * issuer. Any other key goes to DTOSyncObject's implementation. The DTOBusinessPartner and
     * DTOPerson results are returned as Persistent?, so both types implement Persistent.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when(key) {
            "businessPartner" -> {
                // API 33 added the readParcelable overload that takes the expected class. Older
                // releases only have the untyped overload, which is deprecated from 33 on, so the
                // branch picks one by SDK level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOBusinessPartner::class.java.classLoader, DTOBusinessPartner::class.java)
                } else {
                    // The safe cast returns null, instead of throwing ClassCastException, when the
                    // Parcel holds a Parcelable of another class. A null read also stays null.
                    parcel.readParcelable<Parcelable?>(DTOBusinessPartner::class.java.classLoader) as? DTOBusinessPartner
                }
            }
            "decisionMaker" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The loader of DTOPerson's own class is passed so the Parcel can find that
                    // class when it creates the object.
                    parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
                } else {
                    parcel.readParcelable<Parcelable?>(DTOPerson::class.java.classLoader) as? DTOPerson
                }
            }
            "issuer" -> {
                // Reads exactly like decisionMaker; only the key differs, so a change to one
                // branch usually belongs in both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
                } else {
                    parcel.readParcelable<Parcelable?>(DTOPerson::class.java.classLoader) as? DTOPerson
                }
            }
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

}
