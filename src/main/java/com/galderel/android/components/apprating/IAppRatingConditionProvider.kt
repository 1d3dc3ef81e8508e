/*
 * Common shape of rating conditions: set up once, then query fulfilment.
 */
package com.galderel.android.components.apprating

interface IAppRatingConditionProvider {

    fun setup()
    fun isConditionFulfilled(): Boolean

}
