/*
 * Binds the views of the sync_progress_dialog layout to typed fields, so callers can reach them
 * without doing their own id lookups. Either inflate overload builds the layout and hands its root
 * to bind. bind looks up twenty-six required child views by id, in the same order the fields are
 * declared, and stops at the first one that is absent. Only when all of them are found does the
 * private constructor store them, together with the FrameLayout root. Every reference is final, so
 * a binding always points at the one hierarchy it was built from.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.android.widgets.SyncHandlingView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class SyncProgressDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is typed FrameLayout because bind casts
   * the given view to that class before constructing.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once by the constructor from a lookup that bind has already null-checked, like every
   * public field below, so it is never null on a returned binding.
   */
  @NonNull
  public final LinearLayout group4;

  @NonNull
  public final SyncHandlingView progressLayout;

  @NonNull
  public final CustomProgressBar syncCircularProgress;

  @NonNull
  public final LinearLayout syncHandlingGroup6;

  @NonNull
  public final LinearLayout syncHandlingGroup7;

  /**
   * syncHandlingTxt1 to syncHandlingTxt7 are each bound from the id of the same name; the number
   * ties a field only to its own id, so renaming an id means changing its field and its lookup
   * together.
   */
  @NonNull
  public final CustomFontTextView syncHandlingTxt1;

  @NonNull
  public final CustomFontTextView syncHandlingTxt2;

  @NonNull
  public final CustomFontTextView syncHandlingTxt3;

  @NonNull
  public final CustomFontTextView syncHandlingTxt4;

  @NonNull
  public final CustomFontTextView syncHandlingTxt5;

  @NonNull
  public final CustomFontTextView syncHandlingTxt6;

  @NonNull
  public final CustomFontTextView syncHandlingTxt7;

  /**
   * syncProgressBar1 to syncProgressBar7 follow the same one-id-per-field rule as the text views
   * above.
   */
  @NonNull
  public final CustomProgressBar syncProgressBar1;

  @NonNull
  public final CustomProgressBar syncProgressBar2;

  @NonNull
  public final CustomProgressBar syncProgressBar3;

  @NonNull
  public final CustomProgressBar syncProgressBar4;

  @NonNull
  public final CustomProgressBar syncProgressBar5;

  @NonNull
  public final CustomProgressBar syncProgressBar6;

  @NonNull
  public final CustomProgressBar syncProgressBar7;

  /**
   * syncProgressTxt1 to syncProgressTxt7 are the last seven lookups in bind, so a layout missing
   * several views reports one of these only if everything before it was found.
   */
  @NonNull
  public final CustomFontTextView syncProgressTxt1;

  @NonNull
  public final CustomFontTextView syncProgressTxt2;

  @NonNull
  public final CustomFontTextView syncProgressTxt3;

  @NonNull
  public final CustomFontTextView syncProgressTxt4;

  @NonNull
  public final CustomFontTextView syncProgressTxt5;

  @NonNull
  public final CustomFontTextView syncProgressTxt6;

  @NonNull
  public final CustomFontTextView syncProgressTxt7;

  /**
   * Private so instances come only from bind, which has already found every argument; it performs
   * no checks itself. Runs of same-typed parameters, such as seven CustomProgressBar in a row,
   * mean two swapped arguments would still compile and silently bind the wrong views.
   */
  private SyncProgressDialogBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout group4,
      @NonNull SyncHandlingView progressLayout, @NonNull CustomProgressBar syncCircularProgress,
      @NonNull LinearLayout syncHandlingGroup6, @NonNull LinearLayout syncHandlingGroup7,
      @NonNull CustomFontTextView syncHandlingTxt1, @NonNull CustomFontTextView syncHandlingTxt2,
      @NonNull CustomFontTextView syncHandlingTxt3, @NonNull CustomFontTextView syncHandlingTxt4,
      @NonNull CustomFontTextView syncHandlingTxt5, @NonNull CustomFontTextView syncHandlingTxt6,
      @NonNull CustomFontTextView syncHandlingTxt7, @NonNull CustomProgressBar syncProgressBar1,
      @NonNull CustomProgressBar syncProgressBar2, @NonNull CustomProgressBar syncProgressBar3,
      @NonNull CustomProgressBar syncProgressBar4, @NonNull CustomProgressBar syncProgressBar5,
      @NonNull CustomProgressBar syncProgressBar6, @NonNull CustomProgressBar syncProgressBar7,
      @NonNull CustomFontTextView syncProgressTxt1, @NonNull CustomFontTextView syncProgressTxt2,
      @NonNull CustomFontTextView syncProgressTxt3, @NonNull CustomFontTextView syncProgressTxt4,
      @NonNull CustomFontTextView syncProgressTxt5, @NonNull CustomFontTextView syncProgressTxt6,
      @NonNull CustomFontTextView syncProgressTxt7) {
    this.rootView = rootView;
    this.group4 = group4;
    this.progressLayout = progressLayout;
    this.syncCircularProgress = syncCircularProgress;
    this.syncHandlingGroup6 = syncHandlingGroup6;
    this.syncHandlingGroup7 = syncHandlingGroup7;
    this.syncHandlingTxt1 = syncHandlingTxt1;
    this.syncHandlingTxt2 = syncHandlingTxt2;
    this.syncHandlingTxt3 = syncHandlingTxt3;
    this.syncHandlingTxt4 = syncHandlingTxt4;
    this.syncHandlingTxt5 = syncHandlingTxt5;
    this.syncHandlingTxt6 = syncHandlingTxt6;
    this.syncHandlingTxt7 = syncHandlingTxt7;
    this.syncProgressBar1 = syncProgressBar1;
    this.syncProgressBar2 = syncProgressBar2;
    this.syncProgressBar3 = syncProgressBar3;
    this.syncProgressBar4 = syncProgressBar4;
    this.syncProgressBar5 = syncProgressBar5;
    this.syncProgressBar6 = syncProgressBar6;
    this.syncProgressBar7 = syncProgressBar7;
    this.syncProgressTxt1 = syncProgressTxt1;
    this.syncProgressTxt2 = syncProgressTxt2;
    this.syncProgressTxt3 = syncProgressTxt3;
    this.syncProgressTxt4 = syncProgressTxt4;
    this.syncProgressTxt5 = syncProgressTxt5;
    this.syncProgressTxt6 = syncProgressTxt6;
    this.syncProgressTxt7 = syncProgressTxt7;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower FrameLayout return type, which Java permits
   * for an overriding method.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so layout attributes on the root that depend on a parent's layout params are
   * not applied.
   */
  @NonNull
  public static SyncProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so LayoutInflater returns the layout's own root rather than parent; a
    // given parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.sync_progress_dialog, parent, false);
    // Attaching is done by hand here; parent must be non-null whenever attachToParent is true, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation happens in bind, so a layout lacking any required id fails during inflation
    // rather than on first use of a field.
    return bind(root);
  }

  @NonNull
  public static SyncProgressDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw after it and skips the constructor;
    // only when all lookups succeed does control reach the return.
    missingId: {
      // Example: if group4 is present but progressLayout is missing, id holds R.id.progressLayout
      // at the break, the message names that id, and the remaining lookups never run.
      id = R.id.group4;
      LinearLayout group4 = ViewBindings.findChildViewById(rootView, id);
      if (group4 == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      SyncHandlingView progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // This id is the snake_case sync_circular_progress while the field is camelCase; the other
      // ids in this method match their field names.
      id = R.id.sync_circular_progress;
      CustomProgressBar syncCircularProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncCircularProgress == null) {
        break missingId;
      }

      id = R.id.syncHandlingGroup6;
      LinearLayout syncHandlingGroup6 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingGroup6 == null) {
        break missingId;
      }

      id = R.id.syncHandlingGroup7;
      LinearLayout syncHandlingGroup7 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingGroup7 == null) {
        break missingId;
      }

      id = R.id.syncHandlingTxt1;
      CustomFontTextView syncHandlingTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingTxt1 == null) {
        break missingId;
      }

      id = R.id.syncHandlingTxt2;
      CustomFontTextView syncHandlingTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingTxt2 == null) {
        break missingId;
      }

      id = R.id.syncHandlingTxt3;
      CustomFontTextView syncHandlingTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingTxt3 == null) {
        break missingId;
      }

      id = R.id.syncHandlingTxt4;
      CustomFontTextView syncHandlingTxt4 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingTxt4 == null) {
        break missingId;
      }

      id = R.id.syncHandlingTxt5;
      CustomFontTextView syncHandlingTxt5 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingTxt5 == null) {
        break missingId;
      }

      id = R.id.syncHandlingTxt6;
      CustomFontTextView syncHandlingTxt6 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingTxt6 == null) {
        break missingId;
      }

      id = R.id.syncHandlingTxt7;
      CustomFontTextView syncHandlingTxt7 = ViewBindings.findChildViewById(rootView, id);
      if (syncHandlingTxt7 == null) {
        break missingId;
      }

      id = R.id.syncProgressBar1;
      CustomProgressBar syncProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar1 == null) {
        break missingId;
      }

      id = R.id.syncProgressBar2;
      CustomProgressBar syncProgressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar2 == null) {
        break missingId;
      }

      id = R.id.syncProgressBar3;
      CustomProgressBar syncProgressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar3 == null) {
        break missingId;
      }

      id = R.id.syncProgressBar4;
      CustomProgressBar syncProgressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar4 == null) {
        break missingId;
      }

      id = R.id.syncProgressBar5;
      CustomProgressBar syncProgressBar5 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar5 == null) {
        break missingId;
      }

      id = R.id.syncProgressBar6;
      CustomProgressBar syncProgressBar6 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar6 == null) {
        break missingId;
      }

      id = R.id.syncProgressBar7;
      CustomProgressBar syncProgressBar7 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar7 == null) {
        break missingId;
      }

      id = R.id.syncProgressTxt1;
      CustomFontTextView syncProgressTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressTxt1 == null) {
        break missingId;
      }

      id = R.id.syncProgressTxt2;
      CustomFontTextView syncProgressTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressTxt2 == null) {
        break missingId;
      }

      id = R.id.syncProgressTxt3;
      CustomFontTextView syncProgressTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressTxt3 == null) {
        break missingId;
      }

      id = R.id.syncProgressTxt4;
      CustomFontTextView syncProgressTxt4 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressTxt4 == null) {
        break missingId;
      }

      id = R.id.syncProgressTxt5;
      CustomFontTextView syncProgressTxt5 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressTxt5 == null) {
        break missingId;
      }

      id = R.id.syncProgressTxt6;
      CustomFontTextView syncProgressTxt6 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressTxt6 == null) {
        break missingId;
      }

      id = R.id.syncProgressTxt7;
      CustomFontTextView syncProgressTxt7 = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressTxt7 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a FrameLayout, even when
      // every child view was found.
      return new SyncProgressDialogBinding((FrameLayout) rootView, group4, progressLayout,
          syncCircularProgress, syncHandlingGroup6, syncHandlingGroup7, syncHandlingTxt1,
          syncHandlingTxt2, syncHandlingTxt3, syncHandlingTxt4, syncHandlingTxt5, syncHandlingTxt6,
          syncHandlingTxt7, syncProgressBar1, syncProgressBar2, syncProgressBar3, syncProgressBar4,
          syncProgressBar5, syncProgressBar6, syncProgressBar7, syncProgressTxt1, syncProgressTxt2,
          syncProgressTxt3, syncProgressTxt4, syncProgressTxt5, syncProgressTxt6, syncProgressTxt7);
    }
    // Reached only through a break, so id always holds the failed lookup; getResourceName turns
    // that number into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
