package com.galderel.android.modules.reservedMaterial.viewholder

/**
 * The tag to use when dealing with interactions caused by the Reserved Materials ViewHolders.
*/
private const val TAG = "ReservedMaterialViewHolder"
