/*
 * Applies one of three bundled Roboto typefaces to text widgets, taking the font index from a
 * layout attribute or, when that is absent, from a style resource. Typefaces are created from app
 * assets on first request and kept in a static cache keyed by font index, so all widgets share one
 * instance per font for as long as the class stays loaded. The static block fills an
 * index-to-asset-path table at class load. Both public overloads funnel into one private method
 * that reads the attributes, then calls load and setTypeface.
 */
package com.galderel.android.widgets.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;
import androidx.collection.SparseArrayCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FontCache {

    public static final int ROBOTO_MEDIUM_INT = 0;
    public static final int ROBOTO_REGULAR_INT = 1;
    public static final int ROBOTO_ITALIC_INT = 2;
    /**
     * Created typefaces keyed by font index; it is also the lock for load, and an entry may hold
     * null.
     */
    private static final SparseArrayCompat<Typeface> typefaceCache = new SparseArrayCompat<>();
    /**
     * Only indices 0, 1 and 2 ever get a path, and only in the static block below.
     */
    private static final SparseArrayCompat<String> fontMapping = new SparseArrayCompat<>();
    private static final String ROBOTO_MEDIUM_PATH = "fonts/Roboto-Medium.ttf";
    private static final String ROBOTO_REGULAR_PATH = "fonts/Roboto-Regular.ttf";
    private static final String ROBOTO_ITALIC_PATH = "fonts/Roboto-Italic.ttf";
    /**
     * Default for getInt when the attribute is absent; it differs from every FontType value, so it
     * cannot be mistaken for a real font.
     */
    private static final int MISSING_FONT_VALUE = -1;

    static {
        fontMapping.put(ROBOTO_MEDIUM_INT, ROBOTO_MEDIUM_PATH);
        fontMapping.put(ROBOTO_REGULAR_INT, ROBOTO_REGULAR_PATH);
        fontMapping.put(ROBOTO_ITALIC_INT, ROBOTO_ITALIC_PATH);
    }

    /**
     * Typed entry for plain TextViews; the View cast only selects the private overload.
     */
    public static void applyFromAttrs(
            Context context,
            AttributeSet attrs,
            TextView widget,
            @StyleableRes int[] defStyleAttrResourceStyleable,
            @StyleableRes int defStyleResource,
            @StyleRes int defStyleResIndex
    ) {
        applyFromAttrs(context, attrs, (View) widget, defStyleAttrResourceStyleable, defStyleResource, defStyleResIndex);
    }

    /**
     * Typed entry for TextInputLayout, whose typeface is set on the layout itself rather than on a
     * child TextView.
     */
    public static void applyFromAttrs(
            Context context,
            AttributeSet attrs,
            TextInputLayout widget,
            @StyleableRes int[] defStyleAttrResourceStyleable,
            @StyleableRes int defStyleResource,
            @StyleRes int defStyleResIndex
    ) {
        applyFromAttrs(context, attrs, (View) widget, defStyleAttrResourceStyleable, defStyleResource, defStyleResIndex);
    }

    private static void applyFromAttrs(
            Context context,
            AttributeSet attrs,
            View widget,
            @StyleableRes int[] defStyleAttrResourceStyleable,
            @StyleableRes int defStyleResource,
            @StyleRes int defStyleResIndex
    ) {
        // In the layout preview nothing is read or loaded, so the widget keeps its default
        // typeface.
        if (!widget.isInEditMode()) {
            // Load attributes from XML
            TypedArray widgetAttributes = context.obtainStyledAttributes(
                    attrs,
                    defStyleAttrResourceStyleable
            );
            // defStyleResource is the index of the font attribute within the styleable array.
            @FontType int widgetFontType = widgetAttributes.getInt(defStyleResource, MISSING_FONT_VALUE);

            if (widgetFontType == MISSING_FONT_VALUE) {
                // Recycled before the style lookup, since only the font index was needed from it.
                widgetAttributes.recycle();
                // Load attributes from style
                TypedArray widgetStyleAttributes = context.obtainStyledAttributes(
                        defStyleResIndex,
                        defStyleAttrResourceStyleable
                );
                // Example: no font in the XML tag but the style sets 2, so the italic font is
                // loaded and applied.
                @FontType int widgetStyleFontType = widgetStyleAttributes.getInt(defStyleResource, MISSING_FONT_VALUE);

                // If neither the tag nor the style gives a font, the current typeface is left
                // unchanged.
                if (widgetStyleFontType != MISSING_FONT_VALUE) {
                    Typeface widgetStyleTypeface = load(context, widgetStyleFontType);
                    setTypeface(widget, widgetStyleTypeface);
                }

                widgetStyleAttributes.recycle();
            } else {
                Typeface widgetTypeface = load(context, widgetFontType);
                setTypeface(widget, widgetTypeface);

                widgetAttributes.recycle();
            }
        }
    }

    public static Typeface load(final Context context, @FontType int typefaceIndex) {
        synchronized (typefaceCache) {
            // A negative index means this font was never requested; a key cached with a null value
            // counts as present, so an unmapped index is not retried.
            if (typefaceCache.indexOfKey(typefaceIndex) < 0) {
                String path = fontMapping.get(typefaceIndex);
                Typeface typeface = null;
                if (path != null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                }
                typefaceCache.put(typefaceIndex, typeface);
            }
            return typefaceCache.get(typefaceIndex);
        }
    }

    private static void setTypeface(@NonNull View widget, @NonNull Typeface typefaceToSet) {
        // TextInputLayout is not a TextView, so it must be checked first; any other view is cast
        // to TextView, and a view of another type throws ClassCastException.
        if (widget instanceof TextInputLayout) {
            ((TextInputLayout) widget).setTypeface(typefaceToSet);
        } else {
            ((TextView) widget).setTypeface(typefaceToSet);
        }
    }

    public static void setCustomFont(@NonNull View view, @FontType int fontType) {
        setTypeface(view, FontCache.load(view.getContext(), fontType));
    }

    /**
     * Source-retained only: lint checks that callers pass 0 to 2, but nothing checks at run time,
     * and load caches null for any other int.
     */
    @SuppressLint("NonCapitalizedTypedefName")
    @IntDef({ROBOTO_MEDIUM_INT, ROBOTO_REGULAR_INT, ROBOTO_ITALIC_INT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontType {
    }
}
