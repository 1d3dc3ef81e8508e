/*
 * Applies scroll-driven show and hide to the create button only when the user may both see
 * activities on the home screen and create them.
 */
package com.galderel.android.home.compact;

import android.content.Context;
import android.util.AttributeSet;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.permission.Permission;
import com.galderel.android.widgets.ScrollAwareFABBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CompactCreateFabBehaviour extends ScrollAwareFABBehavior {
	private final boolean isAllowed;
	
	public CompactCreateFabBehaviour(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The permission check runs once at construction, so later permission changes do not
		// affect this instance.
		isAllowed = isButtonAllowed();
	}
	
	public static boolean isButtonAllowed() {
		final boolean isActivityInLAO =
			GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.ACTIVITY, Permission.UIPermissionValue.UIPermissionValueShowOnHomeScreen);
		final boolean isCreateAllowed =
			GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ACTIVITY);
		return isActivityInLAO && isCreateAllowed;
	}
	
	@Override
	protected boolean shouldHide(FloatingActionButton child, int changedVisibility) {
		// When creation is not allowed, both hooks return false, so scrolling never changes the
		// button's visibility.
		return isAllowed && super.shouldHide(child, changedVisibility);
	}
	
	@Override
	protected boolean shouldShow(FloatingActionButton child, int changedVisibility) {
		return isAllowed && super.shouldShow(child, changedVisibility);
	}
}
