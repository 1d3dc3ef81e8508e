// Stand-in for the view binding generated from the Gallero SDK's gallero_sdk_barcode_scanner_view
// layout (io.gallero.sdk.barcode.databinding); neither the layout nor its binding is in this tree.
// The layout's three views are built in code: the camera container, the finder overlay on top of
// it and the barcode polygon overlay on top, each filling the root.
package io.gallero.sdk.barcode.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.barcode.ui.BarcodePolygonsView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

public final class GalleroSdkBarcodeScannerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final BarcodePolygonsView barcodesPolygonView;

  private GalleroSdkBarcodeScannerViewBinding(@NonNull FrameLayout rootView,
      @NonNull GalleroCameraContainerView galleroCameraView, @NonNull FinderOverlayView finderOverlay,
      @NonNull BarcodePolygonsView barcodesPolygonView) {
    this.rootView = rootView;
    this.galleroCameraView = galleroCameraView;
    this.finderOverlay = finderOverlay;
    this.barcodesPolygonView = barcodesPolygonView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This stub creates its views with the parent's context when there is a parent, whereas a
    // generated binding inflates them with the inflater's own context.
    Context context = parent != null ? parent.getContext() : inflater.getContext();
    FrameLayout root = new FrameLayout(context);
    GalleroCameraContainerView cameraView = new GalleroCameraContainerView(context);
    FinderOverlayView finderOverlay = new FinderOverlayView(context);
    BarcodePolygonsView polygonsView = new BarcodePolygonsView(context);
    root.addView(cameraView, matchParent());
    root.addView(finderOverlay, matchParent());
    root.addView(polygonsView, matchParent());
    // A generated binding calls addView whenever attachToParent is true, so a null parent throws
    // there, and its root keeps layout params read from the layout; this stub skips the attach
    // instead and sets MATCH_PARENT params.
    if (attachToParent && parent != null) {
      parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
    return new GalleroSdkBarcodeScannerViewBinding(root, cameraView, finderOverlay, polygonsView);
  }

  private static FrameLayout.LayoutParams matchParent() {
    return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
  }
}
