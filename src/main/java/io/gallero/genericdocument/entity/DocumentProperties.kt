package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Additional information about a [GenericDocument]
 */
@Parcelize
data class DocumentProperties(
    /**
     * Document display name, see `getDocumentDisplayName` in [GenericDocument] for details
     * about usage of that parameter.
     */
    val defaultDisplayText: String
) : Parcelable
