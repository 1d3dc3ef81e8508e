/*
 * Holds typed references to the LinearLayout root of the module_home_reportdata layout and to its
 * bar, gauge and pie graphs and two text views. Both inflate overloads inflate that layout and
 * hand its root to bind. bind looks up each child by id and is the only caller of the private
 * constructor, so every instance has all five children set. If a child is missing, bind throws
 * rather than return a partly filled binding.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;
import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.GaugeGraph;
import com.echo.holographlibrary.PieGraph;

public final class ModuleHomeReportdataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarGraph bargraph;

  @NonNull
  public final GaugeGraph gaugegraph;

  @NonNull
  public final PieGraph piegraph;

  @NonNull
  public final CustomFontTextView subtitleTextView;

  @NonNull
  public final CustomFontTextView titleTextView;

  private ModuleHomeReportdataBinding(@NonNull LinearLayout rootView, @NonNull BarGraph bargraph,
      @NonNull GaugeGraph gaugegraph, @NonNull PieGraph piegraph,
      @NonNull CustomFontTextView subtitleTextView, @NonNull CustomFontTextView titleTextView) {
    this.rootView = rootView;
    this.bargraph = bargraph;
    this.gaugegraph = gaugegraph;
    this.piegraph = piegraph;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleHomeReportdataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleHomeReportdataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root can take layout parameters from it, but attaching is always
    // false here. Attaching is done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.module_home_reportdata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleHomeReportdataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so after a break id names the first child not found.
    // For example, with bargraph and gaugegraph present but piegraph absent, id is R.id.piegraph
    // and the two text views are never looked up.
    missingId: {
      id = R.id.bargraph;
      BarGraph bargraph = ViewBindings.findChildViewById(rootView, id);
      if (bargraph == null) {
        break missingId;
      }

      id = R.id.gaugegraph;
      GaugeGraph gaugegraph = ViewBindings.findChildViewById(rootView, id);
      if (gaugegraph == null) {
        break missingId;
      }

      id = R.id.piegraph;
      PieGraph piegraph = ViewBindings.findChildViewById(rootView, id);
      if (piegraph == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      CustomFontTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CustomFontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout. Any other view type fails here with
      // a ClassCastException, even after all lookups have succeeded.
      return new ModuleHomeReportdataBinding((LinearLayout) rootView, bargraph, gaugegraph,
          piegraph, subtitleTextView, titleTextView);
    }
    // Turns the numeric id into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
