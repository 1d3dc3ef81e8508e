/*
 * Provides null-safe extension helpers over ILazyLoadingDtoList, plus internal helpers used by
 * LazyLoadingDtoListImpl. Reading list through any of these extensions may run the backing query.
 * The feature flag decides whether serialization uses the ids-only request. getIdListQuery builds
 * the lookup query for the ids constructor, and getClassFromList supplies the item class for lists
 * built from items.
 */
@file:JvmName("LazyLoadingDtoListImplKt")

package com.galderel.android.database.impl

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.extensions.getSQLInStatement

/**
 * This method constructs an instance of [LazyLoadingDtoListImpl], wrapping the current [List] of [Persistent] items.
 *
 * This does not require that the list must be an immutable list
 *
 * @receiver List<T>?
 * @return LazyLoadingDtoListImpl<T>
 */
fun <T : Persistent> List<T>?.toDtoDelayLoadList(): LazyLoadingDtoListImpl<T>? =
    if (this != null) LazyLoadingDtoListImpl(this) else null

/**
 * A null receiver counts as empty, so this returns false.
 */
fun <T : Persistent> ILazyLoadingDtoList<T>?.isNotEmpty(): Boolean {
    return this?.list?.isNotEmpty() == true
}

fun <T : Persistent> ILazyLoadingDtoList<T>?.isNullOrEmpty(): Boolean {
    return !this.isNotEmpty()
}

fun <T : Persistent> ILazyLoadingDtoList<T>?.getListOrNull(): List<T>? {
    return this?.list
}

@get:JvmName("listOrNull")
val <T : Persistent> ILazyLoadingDtoList<T>?.listOrNull: List<T>?
    get() = getListOrNull()

fun <T : Persistent> ILazyLoadingDtoList<T>?.getNotEmptyListOrNull(): List<T>? =
    if (this.isNotEmpty()) this?.list else null

internal fun isSerializationFixActive(): Boolean =
    GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-is-serialization-fix-active-fsmcpb-158991")

internal fun <T : Persistent> getIdListQuery(
    itemClass: Class<T>,
    idsListSize: Int
) = "select * from ${DBUtilities.getReguarTableName(itemClass)} where id ${
    List(idsListSize) { "?" }.getSQLInStatement()
}"

/**
 * Returns null for an empty list, otherwise the runtime class of the first item.
 */
internal fun <T : Persistent> getClassFromList(list: List<T>): Class<T>? = list.firstOrNull()?.javaClass
