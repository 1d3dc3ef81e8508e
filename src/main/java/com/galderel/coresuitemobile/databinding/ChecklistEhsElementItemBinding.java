/*
 * Binds the views of the checklist_ehs_element_item layout to typed fields so callers reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind looks up ten child ids in a fixed order and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. Every field is final and set once there, so a
 * binding keeps pointing at the view tree it was made from. If any id is absent, bind throws
 * instead of returning a partial binding.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistEhsElementItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, read only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This Barrier has no content of its own, but bind still requires it like every other view here.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View detailInternalImage;

  @NonNull
  public final CustomFontTextView ehsMessage;

  @NonNull
  public final View ehsMessageBackground;

  @NonNull
  public final View ehsSignalWordContainer;

  @NonNull
  public final ImageView ehsSymbolLeft;

  @NonNull
  public final View ehsSymbolLeftBackground;

  @NonNull
  public final ImageView ehsSymbolRight;

  @NonNull
  public final View ehsSymbolRightBackground;

  @NonNull
  public final CustomFontTextView ehsTitle;

  /**
   * Private, so instances come only from bind after all ten views were found; no argument is
   * checked again here.
   */
  private ChecklistEhsElementItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View detailInternalImage, @NonNull CustomFontTextView ehsMessage,
      @NonNull View ehsMessageBackground, @NonNull View ehsSignalWordContainer,
      @NonNull ImageView ehsSymbolLeft, @NonNull View ehsSymbolLeftBackground,
      @NonNull ImageView ehsSymbolRight, @NonNull View ehsSymbolRightBackground,
      @NonNull CustomFontTextView ehsTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.detailInternalImage = detailInternalImage;
    this.ehsMessage = ehsMessage;
    this.ehsMessageBackground = ehsMessageBackground;
    this.ehsSignalWordContainer = ehsSignalWordContainer;
    this.ehsSymbolLeft = ehsSymbolLeft;
    this.ehsSymbolLeftBackground = ehsSymbolLeftBackground;
    this.ehsSymbolRight = ehsSymbolRight;
    this.ehsSymbolRightBackground = ehsSymbolRightBackground;
    this.ehsTitle = ehsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent and the
   * caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ChecklistEhsElementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistEhsElementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: parent only supplies layout params for
    // the root, and the explicit addView below does the attaching. With attachToParent true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.checklist_ehs_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding always uses the freshly inflated root, not parent, so getRoot returns the layout's
    // own ConstraintLayout.
    return bind(root);
  }

  @NonNull
  public static ChecklistEhsElementItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the error names the earliest
      // one in this sequence, for example barrier before ehs_title.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.detail_internal_image;
      View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
      if (detailInternalImage == null) {
        break missingId;
      }

      id = R.id.ehs_message;
      CustomFontTextView ehsMessage = ViewBindings.findChildViewById(rootView, id);
      if (ehsMessage == null) {
        break missingId;
      }

      id = R.id.ehs_message_background;
      View ehsMessageBackground = ViewBindings.findChildViewById(rootView, id);
      if (ehsMessageBackground == null) {
        break missingId;
      }

      id = R.id.ehs_signal_word_container;
      View ehsSignalWordContainer = ViewBindings.findChildViewById(rootView, id);
      if (ehsSignalWordContainer == null) {
        break missingId;
      }

      id = R.id.ehs_symbol_left;
      ImageView ehsSymbolLeft = ViewBindings.findChildViewById(rootView, id);
      if (ehsSymbolLeft == null) {
        break missingId;
      }

      id = R.id.ehs_symbol_left_background;
      View ehsSymbolLeftBackground = ViewBindings.findChildViewById(rootView, id);
      if (ehsSymbolLeftBackground == null) {
        break missingId;
      }

      id = R.id.ehs_symbol_right;
      ImageView ehsSymbolRight = ViewBindings.findChildViewById(rootView, id);
      if (ehsSymbolRight == null) {
        break missingId;
      }

      id = R.id.ehs_symbol_right_background;
      View ehsSymbolRightBackground = ViewBindings.findChildViewById(rootView, id);
      if (ehsSymbolRightBackground == null) {
        break missingId;
      }

      id = R.id.ehs_title;
      CustomFontTextView ehsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ehsTitle == null) {
        break missingId;
      }

      // The cast assumes the bound view is a ConstraintLayout; any other view type fails here with
      // ClassCastException, after all ten lookups have succeeded.
      return new ChecklistEhsElementItemBinding((ConstraintLayout) rootView, barrier,
          detailInternalImage, ehsMessage, ehsMessageBackground, ehsSignalWordContainer,
          ehsSymbolLeft, ehsSymbolLeftBackground, ehsSymbolRight, ehsSymbolRightBackground,
          ehsTitle);
    }
    // Only reached through a break, so id still holds the id whose lookup returned null;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
