/*
 * Describes one home screen item: a title, an optional icon kept in original and white-tinted
 * form, a view id, an optional fragment class, an availability flag and a type. Both drawables are
 * created in the constructor from a vector resource. Sorting compares only the type, so items
 * order as timeline, compact, then report.
 */
package com.galderel.android.home;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.sap.fsm.R;

public class HomeViewItemDescriptor implements Comparable<HomeViewItemDescriptor> {

    /**
     * Restricts the annotated type argument to the three position constants; EMPTY_ITEM is outside
     * this set.
     */
    @IntDef({TIMELINE_POSITION, COMPACT_POSITION, REPORT_POSITION})
    public @interface HOME_VIEW_ITEM_TYPE {}

    public final static int TIMELINE_POSITION = 0;
    public final static int COMPACT_POSITION = 1;
    public final static int REPORT_POSITION = 2;
    public final static int EMPTY_ITEM = -1;

    @NonNull
    public final String title;

    @Nullable
    public final Drawable originalDrawableIcon;
    /**
     * A separately created, mutated copy of the icon that is tinted white, leaving
     * originalDrawableIcon untinted.
     */
    @Nullable
    public final Drawable mutatedDrawableIcon;

    public final int type;

    @IdRes
    public final int itemId;

    @Nullable
    private final Class<? extends Fragment> fragmentClass;

    public final boolean isAvailable;

    public HomeViewItemDescriptor(@NonNull String title,
                                  @IdRes int itemId,
                                  @Nullable Class<? extends Fragment> fragmentClass,
                                  boolean isAvailable,
                                  @NonNull Context context, @HOME_VIEW_ITEM_TYPE int type) {
        // Passes -1 as the icon, which the other constructor treats as no icon, so both drawables
        // stay null.
        this(title, -1, itemId, fragmentClass, isAvailable, context, type);
    }

    public HomeViewItemDescriptor(@NonNull String title,
                                  @DrawableRes int icon,
                                  @IdRes int itemId,
                                  @Nullable Class<? extends Fragment> fragmentClass,
                                  boolean isAvailable,
                                  @NonNull Context context, @HOME_VIEW_ITEM_TYPE int type) {
        this.title = title;
        this.type = type;
        // Only positive resource ids build drawables; -1 or 0 leaves both icon fields null.
        if (icon > 0) {
            this.originalDrawableIcon =
                    VectorDrawableCompat.create(context.getResources(), icon,
                            context.getTheme());
            // The icon is created a second time and mutated, so tinting it does not change the
            // shared state of the original drawable.
            final Drawable whiteIcon = VectorDrawableCompat.create(context.getResources(), icon,
                    context.getTheme()).mutate();
            this.mutatedDrawableIcon = DrawableCompat.wrap(whiteIcon);
            DrawableCompat.setTint(
                    this.mutatedDrawableIcon,
                    ContextCompat.getColor(context, R.color.white)
            );
        } else {
            this.originalDrawableIcon = null;
            this.mutatedDrawableIcon = null;
        }
        this.itemId = itemId;

        this.fragmentClass = fragmentClass;

        this.isAvailable = isAvailable;
    }

    @Nullable
    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    @Override
    public int compareTo(@NonNull HomeViewItemDescriptor homeViewItemDescriptor) {
        // Orders by type alone: a timeline item (0) compared with a report item (2) gives a
        // negative result and sorts first, and two items of the same type compare as equal
        // whatever their titles.
        return Integer.valueOf(this.type).compareTo(homeViewItemDescriptor.type);
    }
}
