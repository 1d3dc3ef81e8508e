/*
 * Inflates a two-button layout straight into a caller-supplied parent, then binds against that
 * parent. It exposes the alternative and main buttons, a loading view and a separator. Because the
 * inflated views become children of parent, getRoot returns the parent rather than a view of the
 * layout's own. A parent is therefore required, and no parentless inflate overload exists.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.loading.LoadingView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

public final class ViewTwoButtonsBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or the view passed to bind, and not a view created by
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomFontButton alternativeButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final CustomFontButton mainButton;

  /**
   * The separator is typed as a plain View, so callers can only use generic View operations, such
   * as visibility, on it.
   */
  @NonNull
  public final View separator;

  private ViewTwoButtonsBinding(@NonNull View rootView,
      @NonNull CustomFontButton alternativeButton, @NonNull LoadingView loadingView,
      @NonNull CustomFontButton mainButton, @NonNull View separator) {
    this.rootView = rootView;
    this.alternativeButton = alternativeButton;
    this.loadingView = loadingView;
    this.mainButton = mainButton;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check replaces a later failure inside the inflater and names the offending
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout's views to parent. Each call therefore appends
    // another set of them, while bind below works on parent as a whole.
    inflater.inflate(R.layout.view_two_buttons, parent);
    // Binding runs against parent, because that is where the inflated views now live.
    return bind(parent);
  }

  @NonNull
  public static ViewTwoButtonsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findChildViewById searches only beneath rootView and returns the first match. If parent
    // already held views with these ids before inflation, those earlier views would be the ones
    // bound.
    missingId: {
      // Lookups run in the order alternative_button, loadingView, main_button, separator, and only
      // the first missing one is reported.
      id = R.id.alternative_button;
      CustomFontButton alternativeButton = ViewBindings.findChildViewById(rootView, id);
      if (alternativeButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_button;
      CustomFontButton mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new ViewTwoButtonsBinding(rootView, alternativeButton, loadingView, mainButton,
          separator);
    }
    // id still holds the id of the failed lookup, converted here into a readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
