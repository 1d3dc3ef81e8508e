/*
 * Holds the views of fragment_checklist_report_view: a FrameLayout root and a FoxitPdfView inside
 * it. inflate passes the freshly inflated root to bind, which looks up the PDF view and only then
 * builds the holder.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;
import com.sap.pdf.FoxitPdfView;

public final class FragmentChecklistReportViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FoxitPdfView pdfView;

  /**
   * Refers to the same FrameLayout object as rootView. It is exposed publicly under this name,
   * while getRoot returns the private field.
   */
  @NonNull
  public final FrameLayout root;

  private FragmentChecklistReportViewBinding(@NonNull FrameLayout rootView,
      @NonNull FoxitPdfView pdfView, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklist_report_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistReportViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FoxitPdfView pdf_view = ViewBindings.findChildViewById(rootView, R.id.pdf_view);
      if (pdf_view == null) {
        id = R.id.pdf_view;
        break missingId;
      }

      // The cast happens only after the PDF view is found, so a missing pdf_view is reported as a
      // missing id even when the root type is also wrong.
      FrameLayout root = (FrameLayout) rootView;

      return new FragmentChecklistReportViewBinding((FrameLayout) rootView, pdf_view, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
