/*
 * Exposes a read-only, nullable BaseFilterEntity that any implementing class supplies.
 */
package com.galderel.android.modules.filter

interface FilterEntityProvider {
    val filterEntity: BaseFilterEntity?
}
