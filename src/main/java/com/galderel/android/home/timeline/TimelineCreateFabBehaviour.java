/*
 * Decides whether the create-activity button may appear, which needs all three permission checks
 * in isButtonAllowed to pass. The behaviour applies this once when it is built from layout
 * attributes, and the timeline fragment calls the same static check in onCreate to set the
 * button's visibility.
 */
package com.galderel.android.home.timeline;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.permission.Permission;
import com.galderel.android.widgets.ScrollAwareFABBehavior;

public class TimelineCreateFabBehaviour extends ScrollAwareFABBehavior {

    public TimelineCreateFabBehaviour(Context context, AttributeSet set) {
        super(context, set);
        setVisibleAllowed(isButtonAllowed());
    }

    public static boolean isButtonAllowed() {
        boolean hasCreatePermission = DTOServiceAssignment.hasCreatePermission();
        boolean hasStartedCreatePermission = GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ACTIVITY);
        boolean hasUserPermissionForCreate = GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.ACTIVITY, Permission.UIPermissionValue.UIPermissionValueShowOnHomeScreen);

        // One failed check is enough to keep the button disallowed.
        return hasCreatePermission && hasUserPermissionForCreate && hasStartedCreatePermission;
    }
}
