/*
 * Event with no fields that the adapters post; DEFAULT is its shared instance.
 */
package com.galderel.android.modules.reservedMaterial.model

class RefreshReservedMaterialListView {

    companion object {
        val DEFAULT = RefreshReservedMaterialListView()
    }

}
