/*
 * Inflates or wraps the item_header_report_template_list layout, whose root is a single
 * CustomFontTextView. That view is exposed both through getRoot and as the public title field, so
 * the two always refer to the same view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * View binding for {@code R.layout.item_header_report_template_list}.
 */
public final class ItemHeaderReportTemplateListBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView title;

  private ItemHeaderReportTemplateListBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderReportTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderReportTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_header_report_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderReportTemplateListBinding bind(@NonNull View rootView) {
    // Guards against a null argument before the casts, since @NonNull is not checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: title is the root itself, cast here and again for the constructor.
    // Both fields hold the same object, so any change made through title applies to the root.
    CustomFontTextView title = (CustomFontTextView) rootView;
    return new ItemHeaderReportTemplateListBinding((CustomFontTextView) rootView, title);
  }
}
