/*
 * Loads drawable resources and tints them with a color chosen by a DrawableMode, either as a
 * single drawable, as a pressed/normal state list, or directly on an ImageView. A lazily created
 * singleton holds the application context and its Resources. toColorTint maps each mode to a color
 * resource and returns transparent for NONE, and every caller treats transparent as "leave the
 * drawable untinted".
 */
package com.galderel.android.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.galderel.android.components.GalderelApplication;
import com.sap.fsm.R;

import utilities.Trace;

/*
 * Returns drawables tinted depending on their DrawableMode.
 * */
public final class DrawableProvider {
    private final static String TAG = "DrawableProvider";

    public enum DrawableMode {
        BLUE, // drawable has to have blue color
        GRAY, // drawable has to have gray color
        WHITE, // drawable has to have white color
        NONE, // drawable will have no color modification
        DARK_BLUE, // drawable has to have dark blue color
        LIGHTGRAY, // Drawable has to be blue gray
        BLACK, // Drawable has to be black
        PERSON_STATUS_AVAILABLE,
        PERSON_STATUS_BUSY,
        PERSON_STATUS_AWAY,
        PERSON_STATUS_ERRAND,
        PERSON_STATUS_UNKNOWN,
        PERSON_STATUS_VOCATION,
        EMPTY_VIEW_COLOR
    }

    /**
     * Created on the first getInstance call and then kept for the rest of the process.
     */
    private static DrawableProvider instance;

    @NonNull
    private final Resources resources;
    @NonNull
    private final Context context;

    private DrawableProvider() {
        // Reads GalderelApplication.mContext once at construction, so that field must already be
        // set when getInstance is first called; if it is null, the getResources call throws.
        context = GalderelApplication.mContext;
        resources = context.getResources();
    }

    /*
     * Gets the singleton instance. Not thread safe.
     * */
    public static DrawableProvider getInstance() {
        if (instance == null) {
            instance = new DrawableProvider();
        }
        return instance;
    }

    @Nullable
    public Drawable getDrawable(@DrawableRes int drawableResId, DrawableMode normal, @NonNull DrawableMode pressed) {
        if (drawableResId == 0) {
            return null;
        }

        final StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must be added before the wild card, because StateListDrawable uses the
        // first state set that matches and WILD_CARD matches every state. In reverse order the
        // pressed tint would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(drawableResId, pressed));
        stateListDrawable.addState(StateSet.WILD_CARD, getDrawable(drawableResId, normal)); // default
        stateListDrawable.setDither(false);

        return stateListDrawable;
    }

    /*
     * Returns a drawable tinted with the color of the given mode. A tinted drawable is mutated first,
     * so the shared resource state is not changed.
     * */
    @Nullable
    public Drawable getDrawable(@DrawableRes int drawableResId, DrawableMode drawableMode) {
        if (drawableResId == 0) {
            return null;
        }

        // The tint is resolved before loading, so a null mode throws NullPointerException from the
        // switch in toColorTint even if the resource exists.
        @ColorInt final int drawableColor = toColorTint(drawableMode, context);
        final Drawable drawable;
        // ResourcesCompat.getDrawable can return null; that case is logged as a warning and
        // returned to the caller as null.
        if ((drawable = ResourcesCompat.getDrawable(resources, drawableResId, null)) == null) {
            Trace.w(TAG, "Failed to obtain drawable from resources.", null);
            return null;
        }
        Drawable result = drawable;
        // Transparent means no tint, so NONE returns the drawable as loaded. Otherwise mutate
        // gives this drawable its own state, so the filter does not spread to other drawables
        // loaded from the same resource.
        if (drawableColor != Color.TRANSPARENT) {
            result = result.mutate();
            // SRC_ATOP paints the tint only where the drawable is already opaque, keeping its
            // shape and alpha while replacing its colors.
            final PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP);
            result.setColorFilter(porterDuffColorFilter);
        }
        return result;
    }

    /*
     * Set a tinted drawable to given imageView.
     * */
    public void applyOnImage(@NonNull ImageView imageView, @NonNull Drawable drawable, DrawableMode drawableMode) {
        @ColorInt final int drawableColor = toColorTint(drawableMode, context);
        imageView.setImageDrawable(drawable);
        // For NONE the view's existing color filter is left in place rather than cleared, so an
        // ImageView reused after an earlier tint keeps that tint.
        if (drawableColor != Color.TRANSPARENT) {
            imageView.setColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Converts given {@link DrawableMode} to {@link ColorInt}
     *
     * <p>
     * For {@link DrawableMode#NONE} you will get {@link Color#TRANSPARENT}
     * </p>
     */
    @ColorInt
    private static int toColorTint(@NonNull DrawableMode drawableMode, @NonNull Context context) {
        // Each tinting mode maps to one color resource, read through ContextCompat.getColor
        // against the given context.
        switch (drawableMode) {
            case BLUE:
                return ContextCompat.getColor(context, R.color.enable);
            case GRAY:
                return ContextCompat.getColor(context, R.color.disabled);
            case DARK_BLUE:
                return ContextCompat.getColor(context, R.color.dark_blue);
            case BLACK:
                return ContextCompat.getColor(context, R.color.black);
            case WHITE:
                return ContextCompat.getColor(context, R.color.white);
            case LIGHTGRAY:
                return ContextCompat.getColor(context, R.color.blue_gray_300);
            case PERSON_STATUS_AVAILABLE:
                return ContextCompat.getColor(context, R.color.person_status_available);
            case PERSON_STATUS_BUSY:
                return ContextCompat.getColor(context, R.color.person_status_busy);
            case PERSON_STATUS_AWAY:
                return ContextCompat.getColor(context, R.color.person_status_away);
            case PERSON_STATUS_ERRAND:
                return ContextCompat.getColor(context, R.color.person_status_errand);
            case PERSON_STATUS_UNKNOWN:
                return ContextCompat.getColor(context, R.color.person_status_unknown);
            case PERSON_STATUS_VOCATION:
                return ContextCompat.getColor(context, R.color.person_status_vocation);
            case EMPTY_VIEW_COLOR:
                return ContextCompat.getColor(context, R.color.empty_view_color);
            case NONE:
            // NONE, and any mode without its own case, falls through to transparent, which callers
            // read as no tint.
            default:
                return Color.TRANSPARENT;
        }
    }
}
