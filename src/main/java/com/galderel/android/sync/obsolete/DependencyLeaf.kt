/*
 * Tree node linking a DTO class to a read helper and child nodes.
 */
package com.galderel.android.sync.obsolete

import com.galderel.android.entities.dto.DTOSyncObject

/**
 * children starts null unless passed; readHelper defaults to standardObsoleteReadHelper.
 */
data class DependencyLeaf<T : DTOSyncObject>(val dtoClass: Class<T>,
                                              val readHelper: ObsoleteItemReadHelper = standardObsoleteReadHelper,
                                              var children: MutableSet<DependencyLeaf<*>>? = null)
