/*
 * Binds the online_printing_settings_detail layout, a ScrollView root holding report template,
 * format and language rows with their labels and arrow images. It also holds a nested section
 * header, which is bound through ListSectionHeaderBinding. Both inflate overloads end in bind,
 * which checks seventeen child ids in a fixed order and stops at the first absent one; the root
 * itself fills two fields. Callers read the public final fields, which the private constructor
 * sets once.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class OnlinePrintingSettingsDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under the framework id android.R.id.empty rather than an app id, yet the view must still
   * be a CustomFontTextView for the assignment in bind to succeed.
   */
  @NonNull
  public final CustomFontTextView empty;

  /**
   * Holds the same ScrollView object as rootView, so getRoot() and this field return the same
   * view.
   */
  @NonNull
  public final ScrollView mDetailScrollLayout;

  @NonNull
  public final CustomFontTextView mExportFormat;

  @NonNull
  public final ImageView mExportFormatArrow;

  @NonNull
  public final CustomFontTextView mExportLanguage;

  @NonNull
  public final ImageView mExportLanguageArrow;

  @NonNull
  public final CustomFontTextView mPrintingFormatLabel;

  @NonNull
  public final CustomFontTextView mPrintingMsgLabel;

  @NonNull
  public final CustomFontTextView mPrintingPDFLanguageLabel;

  @NonNull
  public final ImageView mReportChooseArrowImage;

  @NonNull
  public final RelativeLayout mReportFormatGroup;

  @NonNull
  public final RelativeLayout mReportLanguageGroup;

  /**
   * A binding over the nested section header rather than a single widget, giving access to that
   * header's own children.
   */
  @NonNull
  public final ListSectionHeaderBinding mReportOptionLabel;

  @NonNull
  public final RelativeLayout mReportTemplateChooseContainer;

  @NonNull
  public final CustomFontTextView mReportTemplateLabel;

  @NonNull
  public final CustomFontTextView mReportTemplateName;

  @NonNull
  public final LinearLayout mReportTmpContainer;

  /**
   * Bound from the id main_container; the field name is its camel-case form.
   */
  @NonNull
  public final LinearLayout mainContainer;

  /**
   * Private, so every instance comes from bind, which only reaches this constructor after each
   * argument was found.
   */
  private OnlinePrintingSettingsDetailBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView empty, @NonNull ScrollView mDetailScrollLayout,
      @NonNull CustomFontTextView mExportFormat, @NonNull ImageView mExportFormatArrow,
      @NonNull CustomFontTextView mExportLanguage, @NonNull ImageView mExportLanguageArrow,
      @NonNull CustomFontTextView mPrintingFormatLabel, @NonNull CustomFontTextView mPrintingMsgLabel,
      @NonNull CustomFontTextView mPrintingPDFLanguageLabel,
      @NonNull ImageView mReportChooseArrowImage, @NonNull RelativeLayout mReportFormatGroup,
      @NonNull RelativeLayout mReportLanguageGroup,
      @NonNull ListSectionHeaderBinding mReportOptionLabel,
      @NonNull RelativeLayout mReportTemplateChooseContainer,
      @NonNull CustomFontTextView mReportTemplateLabel,
      @NonNull CustomFontTextView mReportTemplateName, @NonNull LinearLayout mReportTmpContainer,
      @NonNull LinearLayout mainContainer) {
    this.rootView = rootView;
    this.empty = empty;
    this.mDetailScrollLayout = mDetailScrollLayout;
    this.mExportFormat = mExportFormat;
    this.mExportFormatArrow = mExportFormatArrow;
    this.mExportLanguage = mExportLanguage;
    this.mExportLanguageArrow = mExportLanguageArrow;
    this.mPrintingFormatLabel = mPrintingFormatLabel;
    this.mPrintingMsgLabel = mPrintingMsgLabel;
    this.mPrintingPDFLanguageLabel = mPrintingPDFLanguageLabel;
    this.mReportChooseArrowImage = mReportChooseArrowImage;
    this.mReportFormatGroup = mReportFormatGroup;
    this.mReportLanguageGroup = mReportLanguageGroup;
    this.mReportOptionLabel = mReportOptionLabel;
    this.mReportTemplateChooseContainer = mReportTemplateChooseContainer;
    this.mReportTemplateLabel = mReportTemplateLabel;
    this.mReportTemplateName = mReportTemplateName;
    this.mReportTmpContainer = mReportTmpContainer;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlinePrintingSettingsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlinePrintingSettingsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, with attaching forced off; addView below
    // attaches the view, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.online_printing_settings_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlinePrintingSettingsDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A null lookup breaks out with id still holding that lookup's id. For example, if every view
    // through mReportFormatGroup exists but mReportLanguageGroup is absent, the error names
    // mReportLanguageGroup, and the remaining six ids are never checked.
    missingId: {
      // Because empty is looked up first, a tree lacking it fails on this id before any other view
      // is checked.
      id = android.R.id.empty;
      CustomFontTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The ScrollView is the root itself, so it needs no lookup and can never be reported
      // missing; a root of another type throws ClassCastException here.
      ScrollView mDetailScrollLayout = (ScrollView) rootView;

      id = R.id.mExportFormat;
      CustomFontTextView mExportFormat = ViewBindings.findChildViewById(rootView, id);
      if (mExportFormat == null) {
        break missingId;
      }

      id = R.id.mExportFormatArrow;
      ImageView mExportFormatArrow = ViewBindings.findChildViewById(rootView, id);
      if (mExportFormatArrow == null) {
        break missingId;
      }

      id = R.id.mExportLanguage;
      CustomFontTextView mExportLanguage = ViewBindings.findChildViewById(rootView, id);
      if (mExportLanguage == null) {
        break missingId;
      }

      id = R.id.mExportLanguageArrow;
      ImageView mExportLanguageArrow = ViewBindings.findChildViewById(rootView, id);
      if (mExportLanguageArrow == null) {
        break missingId;
      }

      id = R.id.mPrintingFormatLabel;
      CustomFontTextView mPrintingFormatLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPrintingFormatLabel == null) {
        break missingId;
      }

      id = R.id.mPrintingMsgLabel;
      CustomFontTextView mPrintingMsgLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPrintingMsgLabel == null) {
        break missingId;
      }

      id = R.id.mPrintingPDFLanguageLabel;
      CustomFontTextView mPrintingPDFLanguageLabel = ViewBindings.findChildViewById(rootView, id);
      if (mPrintingPDFLanguageLabel == null) {
        break missingId;
      }

      id = R.id.mReportChooseArrowImage;
      ImageView mReportChooseArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (mReportChooseArrowImage == null) {
        break missingId;
      }

      id = R.id.mReportFormatGroup;
      RelativeLayout mReportFormatGroup = ViewBindings.findChildViewById(rootView, id);
      if (mReportFormatGroup == null) {
        break missingId;
      }

      id = R.id.mReportLanguageGroup;
      RelativeLayout mReportLanguageGroup = ViewBindings.findChildViewById(rootView, id);
      if (mReportLanguageGroup == null) {
        break missingId;
      }

      id = R.id.mReportOptionLabel;
      // Fetched as a plain View because it is handed to ListSectionHeaderBinding.bind instead of
      // being stored directly.
      View mReportOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (mReportOptionLabel == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so it is built even when a
      // later view turns out to be missing.
      ListSectionHeaderBinding binding_mReportOptionLabel = ListSectionHeaderBinding.bind(mReportOptionLabel);

      id = R.id.mReportTemplateChooseContainer;
      RelativeLayout mReportTemplateChooseContainer = ViewBindings.findChildViewById(rootView, id);
      if (mReportTemplateChooseContainer == null) {
        break missingId;
      }

      id = R.id.mReportTemplateLabel;
      CustomFontTextView mReportTemplateLabel = ViewBindings.findChildViewById(rootView, id);
      if (mReportTemplateLabel == null) {
        break missingId;
      }

      id = R.id.mReportTemplateName;
      CustomFontTextView mReportTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (mReportTemplateName == null) {
        break missingId;
      }

      id = R.id.mReportTmpContainer;
      LinearLayout mReportTmpContainer = ViewBindings.findChildViewById(rootView, id);
      if (mReportTmpContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      return new OnlinePrintingSettingsDetailBinding((ScrollView) rootView, empty,
          mDetailScrollLayout, mExportFormat, mExportFormatArrow, mExportLanguage,
          mExportLanguageArrow, mPrintingFormatLabel, mPrintingMsgLabel,
          mPrintingPDFLanguageLabel, mReportChooseArrowImage, mReportFormatGroup,
          mReportLanguageGroup, binding_mReportOptionLabel, mReportTemplateChooseContainer,
          mReportTemplateLabel, mReportTemplateName, mReportTmpContainer, mainContainer);
    }
    // getResourceName turns the recorded id into a readable name of the form package:type/entry,
    // which follows the fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
