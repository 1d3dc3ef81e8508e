/*
 * Carries the checkbox state as a nullable Boolean, serialized into the description.
 */
package com.galderel.android.utilities.appium

data class BooleanChecklistElementViewHolderDecoratorAttributes(
        var value: Boolean? = null
) : IAppiumAttributes
