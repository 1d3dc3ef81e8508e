/*
 * Binds an assignment card whose root LinearLayout holds two plain containers and four included
 * sections, each with its own nested binding. bind finds each section's root view by id, checks
 * that it exists, and passes it to that section's binding class. The returned object therefore
 * gives typed access both to this layout's views and, through the nested bindings, to the views
 * inside each section. inflate builds the tree detached and attaches it only when asked.
 * assignmentCardRoot and the private root are the same view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class AssignmentCardLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout assignmentCardRoot;

  /**
   * A binding object, not a view; its root is the child found under
   * assignment_expand_collapse_button.
   */
  @NonNull
  public final ViewExpandContractBinding assignmentExpandCollapseButton;

  @NonNull
  public final LinearLayout assignmentFooterContainer;

  @NonNull
  public final ViewActivityScreenHeaderBinding assignmentHeader;

  @NonNull
  public final LinearLayout assignmentInfoLayout;

  @NonNull
  public final ViewActivityDetailsHeaderBinding workflowStepBar;

  @NonNull
  public final ViewActivityDetailsWorkflowStepsBinding workflowStepButtons;

  private AssignmentCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout assignmentCardRoot,
      @NonNull ViewExpandContractBinding assignmentExpandCollapseButton,
      @NonNull LinearLayout assignmentFooterContainer,
      @NonNull ViewActivityScreenHeaderBinding assignmentHeader,
      @NonNull LinearLayout assignmentInfoLayout,
      @NonNull ViewActivityDetailsHeaderBinding workflowStepBar,
      @NonNull ViewActivityDetailsWorkflowStepsBinding workflowStepButtons) {
    this.rootView = rootView;
    this.assignmentCardRoot = assignmentCardRoot;
    this.assignmentExpandCollapseButton = assignmentExpandCollapseButton;
    this.assignmentFooterContainer = assignmentFooterContainer;
    this.assignmentHeader = assignmentHeader;
    this.assignmentInfoLayout = assignmentInfoLayout;
    this.workflowStepBar = workflowStepBar;
    this.workflowStepButtons = workflowStepButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the card's LinearLayout rather than parent, which the cast in
    // bind depends on.
    View root = inflater.inflate(R.layout.assignment_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentCardLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // This is taken straight from the root with no lookup, so id is not yet assigned here. id is
      // only read after a break, and every break follows an assignment.
      LinearLayout assignmentCardRoot = (LinearLayout) rootView;

      id = R.id.assignment_expand_collapse_button;
      View assignmentExpandCollapseButton = ViewBindings.findChildViewById(rootView, id);
      if (assignmentExpandCollapseButton == null) {
        break missingId;
      }
      // This method checks only that the included root exists; it looks up none of the views
      // inside it and hands that root to the nested bind.
      ViewExpandContractBinding binding_assignmentExpandCollapseButton = ViewExpandContractBinding.bind(assignmentExpandCollapseButton);

      id = R.id.assignment_footer_container;
      LinearLayout assignmentFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignmentFooterContainer == null) {
        break missingId;
      }

      id = R.id.assignment_header;
      View assignmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (assignmentHeader == null) {
        break missingId;
      }
      ViewActivityScreenHeaderBinding binding_assignmentHeader = ViewActivityScreenHeaderBinding.bind(assignmentHeader);

      id = R.id.assignmentInfoLayout;
      LinearLayout assignmentInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (assignmentInfoLayout == null) {
        break missingId;
      }

      id = R.id.workflow_step_bar;
      View workflowStepBar = ViewBindings.findChildViewById(rootView, id);
      if (workflowStepBar == null) {
        break missingId;
      }
      // Nested bindings are created as each root is found, so if workflow_step_buttons is missing,
      // the three earlier nested binds have already run before the exception.
      ViewActivityDetailsHeaderBinding binding_workflowStepBar = ViewActivityDetailsHeaderBinding.bind(workflowStepBar);

      id = R.id.workflow_step_buttons;
      View workflowStepButtons = ViewBindings.findChildViewById(rootView, id);
      if (workflowStepButtons == null) {
        break missingId;
      }
      ViewActivityDetailsWorkflowStepsBinding binding_workflowStepButtons = ViewActivityDetailsWorkflowStepsBinding.bind(workflowStepButtons);

      // The argument order matches the constructor: plain views and nested bindings alternate, and
      // assignmentCardRoot repeats the root.
      return new AssignmentCardLayoutBinding((LinearLayout) rootView, assignmentCardRoot,
          binding_assignmentExpandCollapseButton, assignmentFooterContainer, binding_assignmentHeader,
          assignmentInfoLayout, binding_workflowStepBar, binding_workflowStepButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
