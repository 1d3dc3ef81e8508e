/*
 * Inflates a workflow-step layout directly into a caller-supplied parent and binds against that
 * parent. It exposes a loading view, two step buttons and a spinner named workflowStepMore.
 * Because the inflated views become children of parent, getRoot returns the parent, and inflate
 * requires one. A missing child ends binding with an exception that names the missing view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.loading.LoadingView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

public final class ViewWorkflowStepsBinding implements ViewBinding {
  /**
   * This is the parent given to inflate, or the view given to bind, and not a view owned by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingView loadingView;

  /**
   * The spinner is exposed next to two fixed step buttons; any further options would have to be
   * supplied to it through an adapter by the caller.
   */
  @NonNull
  public final AppCompatSpinner workflowStepMore;

  @NonNull
  public final CustomFontButton workflowStepOne;

  @NonNull
  public final CustomFontButton workflowStepTwo;

  private ViewWorkflowStepsBinding(@NonNull View rootView, @NonNull LoadingView loadingView,
      @NonNull AppCompatSpinner workflowStepMore, @NonNull CustomFontButton workflowStepOne,
      @NonNull CustomFontButton workflowStepTwo) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.workflowStepMore = workflowStepMore;
    this.workflowStepOne = workflowStepOne;
    this.workflowStepTwo = workflowStepTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWorkflowStepsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check fails early with the argument name, before the inflater would use a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so repeated calls add another set of
    // them each time.
    inflater.inflate(R.layout.view_workflow_steps, parent);
    // Binding uses parent because the inflated views are now its descendants.
    return bind(parent);
  }

  @NonNull
  public static ViewWorkflowStepsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are resolved in the order loadingView, workflowStepMore, workflowStepOne,
    // workflowStepTwo. findChildViewById searches only beneath rootView, so the root itself is
    // never matched.
    missingId: {
      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.workflowStepMore;
      AppCompatSpinner workflowStepMore = ViewBindings.findChildViewById(rootView, id);
      if (workflowStepMore == null) {
        break missingId;
      }

      id = R.id.workflowStepOne;
      CustomFontButton workflowStepOne = ViewBindings.findChildViewById(rootView, id);
      if (workflowStepOne == null) {
        break missingId;
      }

      id = R.id.workflowStepTwo;
      CustomFontButton workflowStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (workflowStepTwo == null) {
        break missingId;
      }

      return new ViewWorkflowStepsBinding(rootView, loadingView, workflowStepMore, workflowStepOne,
          workflowStepTwo);
    }
    // id holds the id of the lookup that failed, and here it becomes a resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
