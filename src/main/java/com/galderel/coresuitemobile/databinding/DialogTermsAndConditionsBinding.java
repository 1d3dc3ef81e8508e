/*
 * Binds the dialog_terms_and_conditions layout, a ConstraintLayout containing a WebView, a
 * LoadingView, a CardView footer, and accept and decline buttons. bind looks up all five children
 * by id in a fixed order and returns a holder only when each is present. The inflate overloads
 * reach the same check, so a layout missing any of them fails at inflation with the name of the
 * first missing id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.loading.LoadingView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

public final class DialogTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton accept;

  @NonNull
  public final CustomFontButton decline;

  @NonNull
  public final CardView footer;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final WebView webView;

  private DialogTermsAndConditionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton accept, @NonNull CustomFontButton decline,
      @NonNull CardView footer, @NonNull LoadingView loadingView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.accept = accept;
    this.decline = decline;
    this.footer = footer;
    this.loadingView = loadingView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build the root's layout params. Attaching is left to the branch
    // below, so the returned view is the ConstraintLayout itself.
    View root = inflater.inflate(R.layout.dialog_terms_and_conditions, parent, false);
    // Requires a non-null parent; with a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsAndConditionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The order is accept, decline, footer, loading_view, web_view. For example, with footer
      // missing, both buttons pass and the exception names footer even if web_view is also absent.
      id = R.id.accept;
      CustomFontButton accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.decline;
      CustomFontButton decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.footer;
      CardView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, after every lookup has passed.
      return new DialogTermsAndConditionsBinding((ConstraintLayout) rootView, accept, decline,
          footer, loadingView, webView);
    }
    // Maps the id that broke out of the block to its resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
