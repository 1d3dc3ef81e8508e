/*
 * Binds the checklist_list_item layout, whose CardView root holds text views, an image, a
 * description container, a status view and a hazard_view child. inflate builds the tree and passes
 * the root to bind, which resolves nine child ids in order and wraps hazard_view in an
 * ActivityHazardLabelBinding. bind also casts the root to CardView for both the private rootView
 * and the public root field. Any missing child aborts binding with an exception naming its id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView checklistImage;

  @NonNull
  public final CustomFontTextView codeText;

  @NonNull
  public final CustomFontTextView createTimeText;

  @NonNull
  public final RelativeLayout descriptionLayout;

  @NonNull
  public final CustomFontTextView descriptionText;

  /**
   * Nested binding built from the hazard_view child, so the views of that part are reached through
   * that binding rather than through this class.
   */
  @NonNull
  public final ActivityHazardLabelBinding hazardView;

  @NonNull
  public final CustomFontTextView nameText;

  @NonNull
  public final CustomFontTextView objectText;

  /**
   * Same CardView instance as rootView; getRoot and this field are interchangeable.
   */
  @NonNull
  public final CardView root;

  /**
   * Plain View with no widget type, so only generic View properties are available without casting.
   */
  @NonNull
  public final View statusView;

  private ChecklistListItemBinding(@NonNull CardView rootView, @NonNull ImageView checklistImage,
      @NonNull CustomFontTextView codeText, @NonNull CustomFontTextView createTimeText,
      @NonNull RelativeLayout descriptionLayout, @NonNull CustomFontTextView descriptionText,
      @NonNull ActivityHazardLabelBinding hazardView, @NonNull CustomFontTextView nameText,
      @NonNull CustomFontTextView objectText, @NonNull CardView root, @NonNull View statusView) {
    this.rootView = rootView;
    this.checklistImage = checklistImage;
    this.codeText = codeText;
    this.createTimeText = createTimeText;
    this.descriptionLayout = descriptionLayout;
    this.descriptionText = descriptionText;
    this.hazardView = hazardView;
    this.nameText = nameText;
    this.objectText = objectText;
    this.root = root;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the addView below does the attaching and throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.checklist_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Ids are checked in this order, so with several views missing the message names the
      // earliest, such as checklist_image before status_view.
      id = R.id.checklist_image;
      ImageView checklistImage = ViewBindings.findChildViewById(rootView, id);
      if (checklistImage == null) {
        break missingId;
      }

      id = R.id.code_text;
      CustomFontTextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.create_time_text;
      CustomFontTextView createTimeText = ViewBindings.findChildViewById(rootView, id);
      if (createTimeText == null) {
        break missingId;
      }

      id = R.id.description_layout;
      RelativeLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.description_text;
      CustomFontTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.hazard_view;
      // Looked up as a plain View because typed access comes from wrapping it below; a null here
      // is reported as hazard_view like any other child.
      View hazardView = ViewBindings.findChildViewById(rootView, id);
      if (hazardView == null) {
        break missingId;
      }
      // Bound right after the lookup and before name_text is checked, so anything that fails
      // inside ActivityHazardLabelBinding.bind surfaces before a missing name_text would.
      ActivityHazardLabelBinding binding_hazardView = ActivityHazardLabelBinding.bind(hazardView);

      id = R.id.name_text;
      CustomFontTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.object_text;
      CustomFontTextView objectText = ViewBindings.findChildViewById(rootView, id);
      if (objectText == null) {
        break missingId;
      }

      // The root is cast rather than looked up; the cast fails with ClassCastException when the
      // bound view is not a CardView.
      CardView root = (CardView) rootView;

      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // root and the first argument are the same CardView, so both fields end up pointing at it.
      return new ChecklistListItemBinding((CardView) rootView, checklistImage, codeText,
          createTimeText, descriptionLayout, descriptionText, binding_hazardView, nameText,
          objectText, root, statusView);
    }
    // Reached only via break, with id holding the missing child's id, hazard_view included when
    // its own lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
