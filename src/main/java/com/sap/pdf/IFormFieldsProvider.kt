/*
 * Declares a source that supplies a collection of form fields.
 */
package com.sap.pdf

interface IFormFieldsProvider {
    fun provideFormFields(): Collection<IFormField>
}
