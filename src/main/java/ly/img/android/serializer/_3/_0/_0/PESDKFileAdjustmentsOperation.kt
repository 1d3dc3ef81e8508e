/*
 * An operation entry of type "adjustments" carrying its options; both fields are marked required,
 * and equality and hashing use both.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileAdjustmentsOperation : PESDKFileOperation() {
    @Required
    override var type: String = "adjustments"
    @Required
    var options: PESDKFileAdjustmentsOptions = PESDKFileAdjustmentsOptions()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        val that: PESDKFileAdjustmentsOperation = other as PESDKFileAdjustmentsOperation

        // The type is a var, so an instance whose type was reassigned no longer equals a default
        // one.
        if (type != that.type) {
            return false
        }
        return options == that.options
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal operations hash alike.
        return 31 * type.hashCode() + options.hashCode()
    }

    override fun toString(): String {
        return "PESDKFileAdjustmentsOperation(type='$type', options=$options)"
    }
}
