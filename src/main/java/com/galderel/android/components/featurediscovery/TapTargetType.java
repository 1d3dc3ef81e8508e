/*
 * Source-only int constants that choose which TapTargetConfiguration subclass the builder creates;
 * 0 is not among them.
 */
package com.galderel.android.components.featurediscovery;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({TapTargetType.MENU_ITEM, TapTargetType.VIEW, TapTargetType.CHILD_VIEW})
@Retention(RetentionPolicy.SOURCE)
public @interface TapTargetType {
    int MENU_ITEM = 1;
    int VIEW = 2;
    int CHILD_VIEW = 3;
}
