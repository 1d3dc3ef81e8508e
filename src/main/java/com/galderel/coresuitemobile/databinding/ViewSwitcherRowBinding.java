/*
 * Wraps one inflated switcher row and holds direct references to its error text, switch and
 * overlay views. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * each required child, fails on the first one that is missing, and builds the holder. bind can
 * also be called on its own for a row inflated elsewhere. The references are final, so a holder
 * stays tied to the one view tree it was built from.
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

import com.galderel.android.widgets.text.CustomFontSwitch;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewSwitcherRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView error;

  /**
   * Holds the same LinearLayout instance as rootView; this field exposes it publicly, while
   * rootView is what getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomFontSwitch switchView;

  @NonNull
  public final FrameLayout switcherOverlay;

  private ViewSwitcherRowBinding(@NonNull LinearLayout rootView, @NonNull CustomFontTextView error,
      @NonNull LinearLayout root, @NonNull CustomFontSwitch switchView,
      @NonNull FrameLayout switcherOverlay) {
    this.rootView = rootView;
    this.error = error;
    this.root = root;
    this.switchView = switchView;
    this.switcherOverlay = switcherOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwitcherRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the row gets
    // them only when some caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwitcherRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater size the root's layout params
    // for that parent without adding it yet; the addView below does the adding. parent must be
    // non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.view_switcher_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwitcherRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before searching, so a break leaves id naming the missing
    // view; e.g. if switchView is absent, the message reports the resource name of
    // R.id.switchView.
    missingId: {
      id = R.id.error;
      CustomFontTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // error has been found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.switchView;
      CustomFontSwitch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.switcher_overlay;
      FrameLayout switcherOverlay = ViewBindings.findChildViewById(rootView, id);
      if (switcherOverlay == null) {
        break missingId;
      }

      return new ViewSwitcherRowBinding(root, error, root, switchView, switcherOverlay);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
