/*
 * Turns a generic document tree for a GS1 barcode into typed properties. The root wraps each child
 * of type "Element" as an Element. Each Element reads four text fields by type name and wraps its
 * own "ValidationError" children, which read two fields each. All of this runs in constructors and
 * property initializers, so each list is built once per wrapper. FieldNames repeats the lookup
 * strings, and NormalizedFieldNames adds the nested type path in front of each one.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

class GS1(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "GS1"
        const val DOCUMENT_NORMALIZED_TYPE = "GS1"
    }

    /**
     * Returns the short type name; at the root it is the same string as DOCUMENT_NORMALIZED_TYPE.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Computed once, at construction: one Element per child whose document type is "Element", in
     * the order childrenByDocumentType returns them. If there are no such children, the list is
     * empty.
     */
    val elements: List<Element> = document.childrenByDocumentType("Element").map { Element(it) }

    class Element(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            const val DOCUMENT_TYPE = "Element"
            const val DOCUMENT_NORMALIZED_TYPE = "GS1.Element"
        }

        /**
         * Uses the short "Element", not the dotted "GS1.Element"; the dotted path only feeds
         * NormalizedFieldNames.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        val applicationIdentifier: TextFieldWrapper
        val dataTitle: TextFieldWrapper
        val elementDescription: TextFieldWrapper
        val rawValue: TextFieldWrapper
        val validationErrors: List<ValidationError>

        /**
         * These vals have no initializers, so each must be assigned exactly once in this block.
         * Each lookup result is passed as both arguments to TextFieldWrapperFactory.wrap.
         */
        init {
            document.fieldByTypeName("ApplicationIdentifier").let {
                applicationIdentifier = TextFieldWrapperFactory.wrap(it, it)
            }
            document.fieldByTypeName("DataTitle").let {
                dataTitle = TextFieldWrapperFactory.wrap(it, it)
            }
            document.fieldByTypeName("ElementDescription").let {
                elementDescription = TextFieldWrapperFactory.wrap(it, it)
            }
            document.fieldByTypeName("RawValue").let {
                rawValue = TextFieldWrapperFactory.wrap(it, it)
            }
            // Same pattern as elements: one ValidationError per matching child, or an empty list
            // when there are none.
            validationErrors = document.childrenByDocumentType("ValidationError").map { ValidationError(it) }
        }

        /**
         * These must stay identical to the literals passed to fieldByTypeName in init, or the
         * published names will not match the fields that were looked up.
         */
        object FieldNames {
            const val APPLICATION_IDENTIFIER = "ApplicationIdentifier"
            const val DATA_TITLE = "DataTitle"
            const val ELEMENT_DESCRIPTION = "ElementDescription"
            const val RAW_VALUE = "RawValue"
        }

        /**
         * Each name is the element's normalized type plus the field name, so
         * APPLICATION_IDENTIFIER evaluates to "GS1.Element.ApplicationIdentifier".
         */
        object NormalizedFieldNames {
            const val APPLICATION_IDENTIFIER = "${DOCUMENT_NORMALIZED_TYPE}.ApplicationIdentifier"
            const val DATA_TITLE = "${DOCUMENT_NORMALIZED_TYPE}.DataTitle"
            const val ELEMENT_DESCRIPTION = "${DOCUMENT_NORMALIZED_TYPE}.ElementDescription"
            const val RAW_VALUE = "${DOCUMENT_NORMALIZED_TYPE}.RawValue"
        }

        class ValidationError(document: GenericDocument) : GenericDocumentWrapper(document) {
            companion object {
                const val DOCUMENT_TYPE = "ValidationError"
                const val DOCUMENT_NORMALIZED_TYPE = "GS1.Element.ValidationError"
            }

            /**
             * Like Element, this uses the short type name rather than the three-part normalized
             * path.
             */
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            val code: TextFieldWrapper
            val reason: TextFieldWrapper

            init {
                document.fieldByTypeName("Code").let {
                    code = TextFieldWrapperFactory.wrap(it, it)
                }
                document.fieldByTypeName("Reason").let {
                    reason = TextFieldWrapperFactory.wrap(it, it)
                }
            }


            object FieldNames {
                const val CODE = "Code"
                const val REASON = "Reason"
            }

            /**
             * The three-level prefix comes from this class's own companion, so CODE is
             * "GS1.Element.ValidationError.Code".
             */
            object NormalizedFieldNames {
                const val CODE = "${DOCUMENT_NORMALIZED_TYPE}.Code"
                const val REASON = "${DOCUMENT_NORMALIZED_TYPE}.Reason"
            }

        }

    }
}
