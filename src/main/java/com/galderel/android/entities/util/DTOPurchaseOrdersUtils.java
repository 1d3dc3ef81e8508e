/*
 * Permission helpers for purchase orders: one checks create rights on the purchase-order target,
 * the other lists the UI permission values used for booking.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;

import com.galderel.android.permission.ObjectPermissions;
import com.galderel.android.permission.Permission;

import java.util.ArrayList;
import java.util.List;

public final class DTOPurchaseOrdersUtils {

    private DTOPurchaseOrdersUtils() {}

    /**
     * True when create permission with value OWN or ALL is held for the purchase-order target.
     */
    public static boolean hasPermissionForCreateValueALLOrOwn(@NonNull ObjectPermissions permissions) {
        return permissions.hasPermissionsForCreateWithValueOWNorALL(Permission.Target.PURCHASEORDER);
    }

    /**
     * Builds a new list on each call, holding the book-on-activity and book-on-service-call values
     * in that order.
     */
    public static List<Permission.UIPermissionValue> fetchBookPermissions() {
        List<Permission.UIPermissionValue> values = new ArrayList<>();
        values.add(Permission.UIPermissionValue.UIPermissionValueBookOnActivity);
        values.add(Permission.UIPermissionValue.UIPermissionValueBookOnServiceCall);
        return values;
    }
}
