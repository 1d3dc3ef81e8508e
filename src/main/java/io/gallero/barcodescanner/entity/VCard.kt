/*
 * Wraps a generic document tree as a contact card, giving each known child document its own typed
 * class. The root wrapper looks up each child by a short type name and wraps it in the matching
 * nested class. Every nested kind extends Entry, which reads a raw text field, a list of value
 * fields and an optional list of type-modifier fields from its own document. Each kind also has a
 * normalized name made of the root's type, a dot and its own type. All lookups run in the
 * constructors, so if the Version child or an entry's value fields are missing, construction
 * throws a NullPointerException.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Root wrapper for the whole card. Every property below is filled while the constructor runs, in
 * declaration order, from the same GenericDocument passed to GenericDocumentWrapper. Building a
 * VCard therefore also builds one wrapper for each child it finds.
 */
class VCard(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        /**
         * The root has nothing above it, so its normalized name is the same as its plain name.
         * Each nested kind builds its own normalized name from this constant.
         */
        const val DOCUMENT_TYPE = "VCard"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Version is the only child kind that the root requires; every other single-child kind is
     * optional.
     */
    class Version(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Version"
            /**
             * The VCard qualifier is needed because, inside this companion, an unqualified
             * DOCUMENT_NORMALIZED_TYPE would mean this constant itself and the definition would
             * refer to itself. The result is "VCard" + "." + "Version" = "VCard.Version". It stays
             * a compile-time constant because both operands are const strings.
             */
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        /**
         * Inside a nested class, an unqualified DOCUMENT_TYPE resolves to the nested companion
         * before VCard's. So this returns the plain "Version", not "VCard.Version" and not
         * "VCard".
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Every nested kind repeats the same three pieces: a plain type name, a normalized name
     * prefixed with "VCard.", and a requiredDocumentType override. A new kind also needs a
     * matching property in the root, or it is never read.
     */
    class Source(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Source"
            /**
             * Traced for this kind: "VCard" + "." + "Source" gives "VCard.Source".
             */
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Kind(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Kind"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class XML(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "XML"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Name(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Name"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class FirstName(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "FirstName"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Nickname(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Nickname"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Birthday(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Birthday"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Anniversary(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Anniversary"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Gender(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Gender"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class DeliveryAddress(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "DeliveryAddress"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Photo(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Photo"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class TelephoneNumber(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "TelephoneNumber"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Email adds no fields of its own, so its text comes only from the inherited rawValue, values
     * and typeModifiers.
     */
    class Email(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Email"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class IMPP(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "IMPP"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Languages(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Languages"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class TimeZone(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "TimeZone"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class GeoLocation(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "GeoLocation"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Title(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Title"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Role(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Role"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Logo(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Logo"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * The type name is the literal "Organisation". Lookups compare against this exact string, so a
     * child typed with any other spelling is not picked up by this property.
     */
    class Organisation(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Organisation"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Member(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Member"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Related(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Related"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Categories(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Categories"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Note(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Note"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class ProductId(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "ProductId"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Revision(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Revision"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class Sound(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Sound"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class UID(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "UID"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class ClientPIDMap(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "ClientPIDMap"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class URL(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "URL"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class PublicKey(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "PublicKey"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class BusyTimeURL(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "BusyTimeURL"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class CalendarURIForRequests(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "CalendarURIForRequests"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    class CalendarURI(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "CalendarURI"
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Custom is the only kind the root gathers into a list, since the root reads it with
     * childrenByDocumentType rather than childByDocumentType.
     */
    class Custom(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Custom"
            /**
             * Normalized name traced: "VCard" + "." + "Custom" gives "VCard.Custom".
             */
            const val DOCUMENT_NORMALIZED_TYPE = VCard.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE
    }

    /**
     * Shared base for all nested kinds. Its three properties read from the entry's own document
     * when a subclass constructor calls this one, so a subclass cannot change how they are read;
     * it only supplies type names.
     */
    open class Entry(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Declared without members. Kotlin still lets code elsewhere add extension functions on
         * Entry.Companion.
         */
        companion object

        /**
         * The one field returned by fieldByTypeName is passed as both arguments to
         * TextFieldWrapperFactory.wrap. This line does no null check, so if the field is absent,
         * the outcome depends on that lookup and on the factory.
         */
        val rawValue: TextFieldWrapper = document.fieldByTypeName(FieldNames.RAW_VALUE)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        /**
         * The safe call keeps this property null when fieldsByTypeName returns null. Callers must
         * therefore handle a null list as well as an empty one.
         */
        val typeModifiers = document.fieldsByTypeName(FieldNames.TYPE_MODIFIER)?.map { TextFieldWrapper(it) }
        /**
         * The non-null assertion means a null result from fieldsByTypeName throws a
         * NullPointerException inside the Entry constructor. That also aborts construction of the
         * enclosing VCard, because the VCard builds its entries in its own constructor.
         */
        val values = document.fieldsByTypeName(FieldNames.VALUE)!!.map { TextFieldWrapper(it) }

        /**
         * The plain field type names that the three properties above look up in each entry's
         * document.
         */
        object FieldNames {
            const val RAW_VALUE = "RawValue"
            const val VALUE = "Value"
            const val TYPE_MODIFIER = "TypeModifier"
        }

        /**
         * These are fixed literals built on "VCard.Entry.", not on the subclass's name. For
         * example, Email and Note share "VCard.Entry.Value". Nothing in this class reads them.
         */
        object NormalizedFieldNames {
            const val RAW_VALUE = "VCard.Entry.RawValue"
            const val VALUE = "VCard.Entry.Value"
            const val TYPE_MODIFIER = "VCard.Entry.TypeModifier"
        }
    }


    /**
     * Plain root type "VCard"; here the unqualified DOCUMENT_TYPE resolves to the root companion.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * The non-null assertion makes a Version child mandatory. If childByDocumentType returns null,
     * the constructor throws a NullPointerException before any later property is read.
     */
    val version = document.childByDocumentType(Version.DOCUMENT_TYPE)!!.let { Version(it) }
    /**
     * From here on, a missing child leaves the property null rather than failing. Each property
     * holds at most one wrapper, because childByDocumentType returns a single document per type
     * name.
     */
    val source = document.childByDocumentType(Source.DOCUMENT_TYPE)?.let { Source(it) }
    val kind = document.childByDocumentType(Kind.DOCUMENT_TYPE)?.let { Kind(it) }
    val xml = document.childByDocumentType(XML.DOCUMENT_TYPE)?.let { XML(it) }
    val name = document.childByDocumentType(Name.DOCUMENT_TYPE)?.let { Name(it) }
    val firstName = document.childByDocumentType(FirstName.DOCUMENT_TYPE)?.let { FirstName(it) }
    val nickname = document.childByDocumentType(Nickname.DOCUMENT_TYPE)?.let { Nickname(it) }
    val birthday = document.childByDocumentType(Birthday.DOCUMENT_TYPE)?.let { Birthday(it) }
    val anniversary = document.childByDocumentType(Anniversary.DOCUMENT_TYPE)?.let { Anniversary(it) }
    val gender = document.childByDocumentType(Gender.DOCUMENT_TYPE)?.let { Gender(it) }
    /**
     * Like every optional kind, only one delivery-address child is kept, even though
     * childrenByDocumentType is used only for Custom below.
     */
    val deliveryAddress = document.childByDocumentType(DeliveryAddress.DOCUMENT_TYPE)?.let { DeliveryAddress(it) }
    val photo = document.childByDocumentType(Photo.DOCUMENT_TYPE)?.let { Photo(it) }
    val telephoneNumber = document.childByDocumentType(TelephoneNumber.DOCUMENT_TYPE)?.let { TelephoneNumber(it) }
    val email = document.childByDocumentType(Email.DOCUMENT_TYPE)?.let { Email(it) }
    val impp = document.childByDocumentType(IMPP.DOCUMENT_TYPE)?.let { IMPP(it) }
    val languages = document.childByDocumentType(Languages.DOCUMENT_TYPE)?.let { Languages(it) }
    val timeZone = document.childByDocumentType(TimeZone.DOCUMENT_TYPE)?.let { TimeZone(it) }
    val geoLocation = document.childByDocumentType(GeoLocation.DOCUMENT_TYPE)?.let { GeoLocation(it) }
    val title = document.childByDocumentType(Title.DOCUMENT_TYPE)?.let { Title(it) }
    val role = document.childByDocumentType(Role.DOCUMENT_TYPE)?.let { Role(it) }
    val logo = document.childByDocumentType(Logo.DOCUMENT_TYPE)?.let { Logo(it) }
    val organisation = document.childByDocumentType(Organisation.DOCUMENT_TYPE)?.let { Organisation(it) }
    val member = document.childByDocumentType(Member.DOCUMENT_TYPE)?.let { Member(it) }
    val related = document.childByDocumentType(Related.DOCUMENT_TYPE)?.let { Related(it) }
    val categories = document.childByDocumentType(Categories.DOCUMENT_TYPE)?.let { Categories(it) }
    val note = document.childByDocumentType(Note.DOCUMENT_TYPE)?.let { Note(it) }
    val productId = document.childByDocumentType(ProductId.DOCUMENT_TYPE)?.let { ProductId(it) }
    val revision = document.childByDocumentType(Revision.DOCUMENT_TYPE)?.let { Revision(it) }
    val sound = document.childByDocumentType(Sound.DOCUMENT_TYPE)?.let { Sound(it) }
    val uid = document.childByDocumentType(UID.DOCUMENT_TYPE)?.let { UID(it) }
    val clientPIDMap = document.childByDocumentType(ClientPIDMap.DOCUMENT_TYPE)?.let { ClientPIDMap(it) }
    val url = document.childByDocumentType(URL.DOCUMENT_TYPE)?.let { URL(it) }
    val publicKey = document.childByDocumentType(PublicKey.DOCUMENT_TYPE)?.let { PublicKey(it) }
    val busyTimeURL = document.childByDocumentType(BusyTimeURL.DOCUMENT_TYPE)?.let { BusyTimeURL(it) }
    /**
     * Same optional lookup as the others, wrapped onto two lines only because of length.
     */
    val calendarURIForRequests =
        document.childByDocumentType(CalendarURIForRequests.DOCUMENT_TYPE)?.let { CalendarURIForRequests(it) }
    val calendarURI = document.childByDocumentType(CalendarURI.DOCUMENT_TYPE)?.let { CalendarURI(it) }

    /**
     * childrenByDocumentType is mapped without a safe call, so this property is a non-null list
     * holding one Custom wrapper for each document the lookup returns. The list's order is the
     * order that lookup returns them in.
     */
    val customs = document.childrenByDocumentType(Custom.DOCUMENT_TYPE).map { Custom(it) }
}
