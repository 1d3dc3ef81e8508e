/*
 * Static Android helpers grouped around a few call paths. Opening an attachment goes from the DTO
 * overload to the path overload, which builds an ACTION_VIEW intent and hands it to
 * startPreviewActivitySafely; that either starts an activity or, when none resolves, shows a
 * dialog offering a store search. Colour strings pass through checkColorString before
 * parseColorSafely parses them, and a colour of 0 means "leave unchanged" in the tint and
 * text-appearance helpers. The resource lookups and several drawable and colour helpers read
 * GalderelApplication.mContext, so that context must be set before they are called.
 */
package com.galderel.android.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.extensions.StringExtensions;
import com.google.android.material.snackbar.Snackbar;
import com.sap.fsm.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import utilities.Trace;

/**
 * Static helpers for views, resources, colours, intents and the keyboard, most of them reading
 * GalderelApplication.mContext.
 */
public final class AndroidUtils {

    public static final int INPUT_TYPE_AUTO_CAP_SENTENCE = 16385;
    public static final int INVALID_FRAGMENT_TRANSACTION_ID = -1;
    private static final String TAG = AndroidUtils.class.getSimpleName();

    private AndroidUtils() {
    }

    /**
     * Returns false when the activity has no intent, so callers need not null-check getIntent()
     * themselves.
     */
    public static boolean hasExtra(@NonNull Activity activity, @NonNull String name) {
        Intent intent = activity.getIntent();
        return intent != null && intent.hasExtra(name);
    }

    /**
     * The text is set and the view shown only when both the view and a non-empty text are present;
     * otherwise the view is hidden, and its previous text is kept. A null view does nothing,
     * because setVisibilityIfDifferent ignores null.
     */
    public static void setTextOrHideIfEmpty(@Nullable CharSequence text, @Nullable TextView textView) {
        if (textView != null && JavaUtils.isNotNullNorEmptyString(text)) {
            textView.setText(text);
            setVisibilityIfDifferent(textView, View.VISIBLE);
        } else {
            setVisibilityIfDifferent(textView, View.GONE);
        }
    }

    /**
     * Skips the call when the view is null or already has the requested visibility.
     */
    public static void setVisibilityIfDifferent(@Nullable View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Cancels the task if it's running
     *
     * @param task Input task
     */
    public static void cancelRunningTask(AsyncTask<?, ?, ?> task) {
        // Only a RUNNING task is cancelled; a PENDING or FINISHED task is left alone. Passing true
        // lets the worker thread be interrupted.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    /**
     * Recurses depth-first: the group itself is switched, nested groups are walked in turn, and
     * leaf views are set directly. The child count is read once, before the loop.
     */
    public static void setViewEnabled(@Nullable ViewGroup viewGroup, boolean enabled) {
        if (viewGroup == null)
            return;
        viewGroup.setEnabled(enabled);
        int i = 0;
        int count = viewGroup.getChildCount();
        while (i < count) {
            if (viewGroup.getChildAt(i) instanceof ViewGroup)
                setViewEnabled((ViewGroup) viewGroup.getChildAt(i), enabled);
            else
                viewGroup.getChildAt(i).setEnabled(enabled);
            i++;
        }
    }

    @Nullable
    public static Drawable loadScaledDrawable(@DrawableRes int drawableId, @ColorInt int strokeColor, int dp) {
        // A strokeColor of 0 leaves the drawable untinted, and a resource id of 0 or a missing
        // resource returns null. The dp value becomes the bounds exactly as passed, with no
        // density conversion, so 24 gives a 24 by 24 pixel box.
        Drawable drawable = AndroidUtils.getTintedVectorDrawable(drawableId, strokeColor);
        if (drawable != null) {
            drawable.setBounds(0, 0, dp, dp);
        }
        return drawable;
    }

    /**
     * Loads a VectorDrawable provided by the resId as parameter.
     *
     * @param drawableResourceId DrawableRes
     *
     * @return VectorDrawableCompat or null if not found
     */
    @Nullable
    public static VectorDrawableCompat getVectorDrawable(@DrawableRes int drawableResourceId) {
        try {
            // The theme comes from the application context, so theme attributes in the vector
            // resolve against the app theme and not an activity's.
            return VectorDrawableCompat.create(GalderelApplication.mContext.getResources(), drawableResourceId, GalderelApplication.mContext.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Nullable
    public static Drawable getTintedVectorDrawable(@DrawableRes int drawableResId, @ColorInt int colorInt) {
        Drawable drawable = null;
        // An id of 0 returns null without a lookup. A missing resource is logged and also gives
        // null. A colorInt of 0 means no tint, so a fully transparent colour cannot be applied
        // through this method.
        if (drawableResId != 0) {
            try {
                drawable = ContextCompat.getDrawable(GalderelApplication.mContext, drawableResId);
            } catch (Resources.NotFoundException e) {
                Trace.i(TAG, "Drawable resource not found in #getTintedVectorDrawable");
            }

            if (drawable != null) {
                if (colorInt != 0) {
                    drawable.setTint(colorInt);
                }
            }
        }
        return drawable;
    }

    /**
     * Create a rounded corners background view
     *
     * @param view               to be set as background
     * @param colorId            colorId to be set as Color In Int
     * @param cornerRadiusDimenId the desired radius.
     */
    public static void setBackgroundColorWithRoundedCorners(@NonNull View view,
                                                            @ColorRes int colorId,
                                                            @DimenRes int cornerRadiusDimenId) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // getDimension converts the dimension resource to pixels for the current density; both the
        // dimension and the colour are resolved through the application context.
        gradientDrawable.setCornerRadius(GalderelApplication.mContext.getResources().getDimension(cornerRadiusDimenId));
        gradientDrawable.setColor(ContextCompat.getColor(GalderelApplication.mContext, colorId));
        view.setBackground(gradientDrawable);
    }

    /**
     * Gets the {@link View} of the desired position (index)
     *
     * @param position The index of the {@link View} which is needed
     * @param listView The {@link ListView} which has the child view
     *
     * @return The searched {@param listView} child view or null
     */
    @Nullable
    public static View getViewByPosition(int position, @Nullable ListView listView) {
        View result = null;

        if (listView != null) {
            // Adapter positions exclude header views while ListView child positions include them,
            // so the header count is added first. Only visible rows have child views: with one
            // header, position 5 becomes 6, and with rows 4 to 10 visible the child index is 2. A
            // row scrolled out of view, or a null list, gives null.
            position = position + listView.getHeaderViewsCount();
            final int firstListItemPosition = listView.getFirstVisiblePosition();
            final int lastListItemPosition = listView.getLastVisiblePosition();

            if (position >= firstListItemPosition && position <= lastListItemPosition) {
                final int childIndex = position - firstListItemPosition;
                result = listView.getChildAt(childIndex);
            }
        }

        return result;
    }

    /**
     * Open an attachment in with the Android system
     *
     * @param dtoAttachment Attachment which will be tried to open
     */
    public static void openAttachmentWithAnExternalApplication(@NonNull Context context, @NonNull DTOAttachment dtoAttachment) {
        String attachmentType = dtoAttachment.getType();
        // valueOf throws IllegalArgumentException when the stored type matches no enum constant. A
        // null type opens the file without a MIME type.
        EnumAttachmentType type = attachmentType != null ? EnumAttachmentType.valueOf(attachmentType) : null;
        openAttachmentWithAnExternalApplication(context, dtoAttachment.fetchAttachmentCachedFilePath(), type);
    }

    /**
     * Open an attachment in with the Android system
     *
     * @param context      Context required for action
     * @param filePath     Attachment path which will be tried to open
     * @param attachmentType The type of the file attachment which will be opened
     */
    public static void openAttachmentWithAnExternalApplication(@NonNull Context context, @NonNull String filePath, @Nullable EnumAttachmentType attachmentType) {
        // Without a type only the data URI is set, and an empty extension is passed on, so the
        // fallback dialog shows a single OK button. FLAG_GRANT_READ_URI_PERMISSION lets the
        // receiving app read the URI it is given.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri resolvedUri = FileUtil.getExposeSafeUri(context, new File(filePath));

        if (attachmentType != null) {
            intent.setDataAndType(resolvedUri, attachmentType.getMimeType());
        } else {
            intent.setData(resolvedUri);
        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startPreviewActivitySafely(context, intent, attachmentType != null ? attachmentType.getExtension() : "");
    }

    @VisibleForTesting
    static void startPreviewActivitySafely(@NonNull Context context, @Nullable Intent intent, @Nullable String attachmentType) {
        // Resolving handlers first avoids the ActivityNotFoundException that startActivity throws
        // when nothing can handle the intent. The attachmentType argument carries the file
        // extension passed in by openAttachmentWithAnExternalApplication.
        if (hasActivityToStartIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            showDownloadExternalPreviewActivityDialog(context, attachmentType);
        }
    }

    /**
     * In case there is no activity available to preview the file, an information dialog is shown to the user.
     *
     * @param context        The required context needed.
     * @param attachmentType Attachment type, ex. pdf
     */
    private static void showDownloadExternalPreviewActivityDialog(@NonNull Context context, @Nullable String attachmentType) {
        // Both title and message are translated through Language.trans. With a non-empty extension
        // the dialog offers Cancel and a Download button that opens a store search; otherwise it
        // only offers OK.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(Language.trans(R.string.General_Cannot_View_Report_L))
                .setMessage(Language.trans(R.string.General_No_App_To_View_Report_L));

        if (!TextUtils.isEmpty(attachmentType)) {
            builder.setNegativeButton(Language.trans(R.string.General_Cancel_QA), null)
                    .setPositiveButton(Language.trans(R.string.General_Download_L), (dialog, which) -> {
                        // For extension "pdf" the query ends with "pdf viewer". The browser intent
                        // is started directly, without the resolver check used for the preview
                        // intent.
                        String playStoreQueryString = getPlayStoreQueryString(attachmentType);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(playStoreQueryString));
                        context.startActivity(browserIntent);
                    });
        } else {
            builder.setNeutralButton(Language.trans(R.string.General_OK_L), null);
        }

        builder.show();
    }

    @NonNull
    private static String getPlayStoreQueryString(@NonNull String attachmentType) {
        // Plain concatenation with no URL encoding of the extension or of the space in the suffix.
        return PLAY_STORE_SEARCH_URL + attachmentType + PLAY_STORE_SEARCH_SUFFIX;
    }

    /**
     * These static constants are declared after their use in getPlayStoreQueryString, which is
     * allowed because they are only read at call time.
     */
    private static final String PLAY_STORE_SEARCH_URL = "https://play.google.com/store/search?q=";
    private static final String PLAY_STORE_SEARCH_SUFFIX = " viewer";


    /**
     * Checks whether any activity can handle the given intent.
     * <p>Returns false:</p>
     * <ul>
     * <li>If the {@code Intent} is null</li>
     * <li>If there isn't any {@code Activity} in the {@code PackageManager} which matches the
     * {@param intent}</li>
     * </ul>
     */
    public static boolean hasActivityToStartIntent(@NonNull Context context, @Nullable Intent intent) {
        boolean canStartActivity = false;

        if (intent != null) {
            // The PackageManager is queried only for a non-null intent; a null intent returns
            // false straight away.
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits the query to default-category activities, as implicit startActivity does.
            canStartActivity = !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        }
        return canStartActivity;
    }

    @SuppressWarnings("deprecation")
    /**
     * Utility method for ensuring its proper functionality across all API levels
     */
    public static void setTextAppearanceCompat(@StyleRes int styleResId, @NonNull TextView textView) {
        // Calls the single-argument TextView.setTextAppearance, which applies the text attributes
        // of the given style resource to the view.
        textView.setTextAppearance(styleResId);
    }

    public static void hideSoftInputFromWindow(@Nullable Activity activity) {
        // Hiding needs a window token, taken from the focused view; with no activity or no focused
        // view nothing happens. The flags argument 0 requests no special hide behaviour.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @NonNull
    public static String getResIdAsString(@StringRes int resId, @NonNull Resources resources) {
        String result;
        try {
            result = resources.getResourceEntryName(resId);
        } catch (Resources.NotFoundException nfe) {
            result = "";
            Trace.e(TAG, String.format("Failed to convert %d via getResIdAsString", resId), nfe);
        }
        return result;
    }

    /**
     * Returns the ID associated with the string related to passed name
     *
     * @param name      String the name of the string to search
     * @param resources Resources Used for searching
     *
     * @return the resource id or {@code 0}
     */
    public static int getStringResId(String name, @NonNull Resources resources) {
        // Delegates to the AndroidExtensions helper with the arguments in its own order.
        return AndroidExtensions.getStringResId(resources, name);
    }

    public static int getResourceId(String name, @NonNull Resources resources) {
        // Looks up a resource of type "id" in the application package; getIdentifier returns 0
        // when no such name exists. The package name always comes from
        // GalderelApplication.mContext, even when other Resources are passed in.
        return resources.getIdentifier(name, "id", GalderelApplication.mContext.getPackageName());
    }

    /**
     * Uses the application context's Resources, so GalderelApplication.mContext must be set before
     * this is called.
     */
    public static int getStringResId(String name) {
        return getStringResId(name, GalderelApplication.mContext.getResources());
    }

    /**
     * Same application-context requirement as getStringResId(String).
     */
    public static int getResourceId(String name) {
        return getResourceId(name, GalderelApplication.mContext.getResources());
    }

    public static void setStatusBarColor(@Nullable AppCompatActivity activity, @ColorInt int color) {
        // A null activity is ignored; otherwise the activity's window is passed to the Window
        // overload.
        if (activity != null) {
            Window window = activity.getWindow();
            setStatusBarColor(window, color);
        }
    }

    /**
     * Sets the window status bar color.
     */
    public static void setStatusBarColor(@Nullable Window window, @ColorInt int color) {
        if (window != null) {
            // The window must draw the system bar backgrounds for setStatusBarColor to take
            // effect, so the flag is added before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static boolean isAndroid8OrHigher() {
        // Returns true on every device without reading the SDK level.
        return true;
    }

    public static boolean isAndroid13OrHigher() {
        // TIRAMISU is API level 33 and S is API level 31.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAndroid12OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    @Nullable
    public static String checkColorString(@Nullable String colorString) {
        // Adds a leading "#" when it is missing: "FF0000" becomes "#FF0000" and "#FF0000" is
        // unchanged. Null or empty input is returned as it is.
        if (JavaUtils.isNotNullNorEmptyString(colorString) && !colorString.startsWith("#")) {
            return "#" + colorString;
        } else {
            return colorString;
        }
    }

    @ColorInt
    public static int parseColorSafely(@Nullable String colorString) {
        // Defaults to 0, which is fully transparent and which the tint and appearance helpers
        // treat as "no colour".
        return parseColorSafely(colorString, 0);
    }

    @ColorInt
    public static int parseColorSafely(@Nullable String colorString, @ColorInt int defaultColor) {
        int result = defaultColor;

        // The string is normalised with checkColorString before parsing, and any parse failure
        // keeps the default. For example "zz" becomes "#zz" and falls back, and a colour name such
        // as "red" becomes "#red", which also falls back.
        if (StringExtensions.isNotNullOrEmpty(colorString)) {
            try {
                result = Color.parseColor(checkColorString(colorString));
            } catch (IllegalArgumentException | NullPointerException e) {
                // keep the default color
            }
        }

        return result;
    }

    public static void setTextViewAppearance(@Nullable TextView textView,
                                             @ColorInt int textColor,
                                             @ColorInt int backgroundColor) {
        // Each colour is applied only when non-zero, so passing 0 keeps that attribute as it was.
        // A null view does nothing.
        if (textView != null) {
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }

            if (backgroundColor != 0) {
                textView.setBackgroundColor(backgroundColor);
            }
        }
    }

    @NonNull
    public static Locale getCurrentLocale() {
        final Locale currentLocale;

        // Uses the first locale of the application configuration. Locale.getDefault() is the
        // fallback when there is no context yet or the locale list is empty.
        if (GalderelApplication.mContext == null) {
            currentLocale = Locale.getDefault();
        } else {
            final LocaleListCompat localeList = ConfigurationCompat.getLocales(
                    GalderelApplication.mContext.getResources().getConfiguration());
            if (localeList != null && !localeList.isEmpty()) {
                currentLocale = localeList.get(0);
            } else {
                currentLocale = Locale.getDefault();
            }
        }

        return currentLocale;
    }

    public static void setInputTextLayoutColor(@ColorInt int color, @NonNull CustomFontTextInputLayout textInputLayout) {
        try {
            // Writes private fields by name through reflection. getSuperclass is taken from the
            // runtime class, so the fields are looked up exactly one class above the object passed
            // in. An empty state set matches every state, so the single colour applies whether the
            // field is focused or not. Any reflection failure is swallowed; if it happens after
            // the first field is written, only the focused colour will have changed.
            Field fFocusedTextColor = textInputLayout.getClass().getSuperclass().getDeclaredField("mFocusedTextColor");
            fFocusedTextColor.setAccessible(true);
            int[][] states = new int[][]{
                    {}
            };
            int[] colors = new int[]{
                    color,
            };
            ColorStateList myList = new ColorStateList(states, colors);
            fFocusedTextColor.set(textInputLayout, myList);

            Field fDefaultTextColor = textInputLayout.getClass().getSuperclass().getDeclaredField("mDefaultTextColor");
            fDefaultTextColor.setAccessible(true);
            fDefaultTextColor.set(textInputLayout, myList);

            // updateLabelState(true) is invoked so the label redraws with the new colours.
            Method updateLabelState = textInputLayout.getClass().getSuperclass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabelState.setAccessible(true);
            updateLabelState.invoke(textInputLayout, true);
        } catch (Exception e) {
            // ignore exceptions
        }
    }

    public static boolean isRunningOnMainThread() {
        // Looper.myLooper() is null on threads without a looper, and equals then returns false.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    /**
     * Scales the red, green and blue channels by the factor, keeps alpha as it is, and caps each
     * channel at 255. For channels (200, 100, 50) and factor 1.5 the result is (255, 150, 75); a
     * factor below 1 darkens the colour.
     */
    public static int manipulateColor(int color, float factor) {
        float a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb((int) a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    @ColorInt
    public static int getColor(@ColorRes int colorId, Context context) {
        // Thin wrapper over ContextCompat.getColor, which resolves the colour against the
        // context's theme where needed.
        return ContextCompat.getColor(context, colorId);
    }

    public static void printBundle(@Nullable Bundle bundle, @NonNull String tag) {
        // Output is produced only when debug tracing is on and the bundle is non-null. Each key is
        // written on its own line, and String.valueOf turns a null value into "null".
        if (Trace.INSTANCE.getDEBUG() && bundle != null) {
            StringBuilder buffer = new StringBuilder("<Bundle>");
            buffer.append("\n");
            for (String key : bundle.keySet()) {
                buffer.append(String.format("key = %s # value = %s", key, String.valueOf(bundle.get(key))));
                buffer.append("\n");
            }
            buffer.append("</Bundle>");
            Trace.i(tag, buffer.toString());
        }
    }

    public static void removeViewFromItsParent(@Nullable View view) {
        final ViewManager viewManager;
        // The parent is cast to ViewManager, which any ViewGroup satisfies. A null view, or one
        // without a parent, does nothing.
        if (view == null) {
            viewManager = null;
        } else {
            viewManager = (ViewManager) view.getParent();
        }

        if (viewManager != null) {
            viewManager.removeView(view);
        }
    }

    public static void addBackButtonInToolbar(@Nullable FragmentActivity activity) {
        // Only an AppCompatActivity with a support action bar is changed; any other activity, or a
        // missing action bar, is ignored. The bar is shown in case it was hidden.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeButtonEnabled(false);
                actionBar.show();
            }
        }
    }

    public static void showKeyboard(@NonNull View view, Context context) {
        // Focus is requested first so that the input method attaches to this view before
        // showSoftInput is called.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void showKeyboard(@NonNull Activity activity, boolean showKeyboard) {
        // toggleSoftInput switches the current state, so calling with true while the keyboard is
        // already visible hides it. The hide branch needs a focused view to supply a window token
        // and does nothing without one.
        if (showKeyboard) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static boolean isEllipsized(@NonNull TextView textView) {
        boolean result = false;

        // getLayout() is null until the view has been laid out, and the result is then false.
        // Otherwise only the last line is checked for an ellipsis, or the line count is compared
        // with maxLines: with maxLines 2 and a three-line layout the result is true.
        final Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                result = ellipsisCount > 0 || lines > TextViewCompat.getMaxLines(textView);
            }
        }

        return result;
    }

    @NonNull
    private static SpannableString getRequiredStar() {
        // The space and star are both coloured red across the whole span, using the application
        // context.
        final SpannableString spannableString = new SpannableString(" *");
        spannableString.setSpan(
                new ForegroundColorSpan(getColor(R.color.tomato_red, GalderelApplication.mContext)),
                0,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    @NonNull
    private static SpannableStringBuilder appendRequiredStar(@NonNull CharSequence charSequence) {
        // SpannableStringBuilder.valueOf returns the same instance when it is given a
        // SpannableStringBuilder, in which case that object itself gets the star appended.
        // Existing spans in the input are kept.
        final SpannableStringBuilder result = SpannableStringBuilder.valueOf(charSequence);
        result.append(getRequiredStar());
        return result;
    }

    public static void appendRequiredStar(@NonNull TextView textView) {
        appendRequiredStar(textView, false);
    }

    public static void appendRequiredStar(@NonNull TextView textView, boolean setHint) {
        // A null hint or text is replaced with an empty sequence, so an empty label becomes " *".
        // Each call appends another star, so calling twice gives two.
        final SpannableStringBuilder label =
                appendRequiredStar(JavaUtils.getEmptyWhenNull(setHint ?
                        textView.getHint() :
                        textView.getText()));
        if (setHint) {
            textView.setHint(label);
        } else {
            textView.setText(label);
        }
    }

    @NonNull
    public static String getNewToggleValue(@Nullable CharSequence currentValue,
                                           @NonNull String firstToggle,
                                           @NonNull String secondToggle) {
        // Returns secondToggle only when the current value equals firstToggle; anything else,
        // including null or secondToggle, gives firstToggle. For example "On" with toggles "On"
        // and "Off" gives "Off", and "Off" gives "On".
        if (TextUtils.equals(currentValue, firstToggle)) {
            return secondToggle;
        }
        return firstToggle;
    }

    /**
     * Update the button label if it is action button
     */
    public static void updateMenuItemButtonLabel(@Nullable MenuItem menuItem,
                                                 @Nullable CharSequence text) {
        // Only a TextView action view is updated; empty text or a null item leaves the current
        // label in place.
        if (StringExtensions.isNotNullNorEmpty(text) && menuItem != null) {
            final View actionView = menuItem.getActionView();
            if (actionView instanceof TextView) {
                ((TextView) actionView).setText(text);
            }
        }
    }

    public static void showSnackbarMessage(@Nullable String message, @NonNull View parentView) {
        // Null or blank messages show nothing. The whole text is coloured white, and the text view
        // is allowed up to five lines before the snackbar is shown for LENGTH_LONG.
        if (StringExtensions.isNotNullNorBlank(message)) {
            SpannableString spannableString = new SpannableString(message);
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.WHITE),
                    0,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final Snackbar snackbar = Snackbar.make(parentView, spannableString, Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(5);
            snackbar.show();
        }
    }
}
