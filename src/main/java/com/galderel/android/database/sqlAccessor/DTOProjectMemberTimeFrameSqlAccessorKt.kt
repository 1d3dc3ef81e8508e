@file:JvmName("DTOProjectMemberTimeFrameSqlAccessorKt")

package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex

/**
 * This list is shared at file level and is filled by
 * DTOProjectMemberTimeFrameSqlAccessor.getColumns.
 */
@JvmField
internal val INDICES = ArrayList<DBIndex>()
