/*
 * Gives typed access to the report_preview_with_signature_activity layout. Its root is a
 * DrawerLayout, and it has four required children: a content frame, a sign-here label, a sign-here
 * logo and a signature image. inflate hands the inflated root to bind, which resolves the four
 * children by ID. bind then either builds the binding through the private constructor or throws
 * naming the first missing ID.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ReportPreviewWithSignatureActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The same object as rootView, taken from the root in bind rather than found by a lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView signHere;

  @NonNull
  public final ImageView signHereLogo;

  @NonNull
  public final ImageView signature;

  private ReportPreviewWithSignatureActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView signHere, @NonNull ImageView signHereLogo, @NonNull ImageView signature) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.signHere = signHere;
    this.signHereLogo = signHereLogo;
    this.signature = signature;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportPreviewWithSignatureActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportPreviewWithSignatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the call returns it directly. Attaching, if
    // requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.report_preview_with_signature_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportPreviewWithSignatureActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is cast rather than searched for; findChildViewById
      // looks only below the root. This step never takes the missing-ID path, so a root of another
      // type throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.sign_here;
      TextView signHere = ViewBindings.findChildViewById(rootView, id);
      if (signHere == null) {
        break missingId;
      }

      id = R.id.sign_here_logo;
      ImageView signHereLogo = ViewBindings.findChildViewById(rootView, id);
      if (signHereLogo == null) {
        break missingId;
      }

      id = R.id.signature;
      ImageView signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      // rootView is cast to the same type as drawerLayout, so both fields end up pointing at one
      // view.
      return new ReportPreviewWithSignatureActivityBinding((DrawerLayout) rootView, contentFrame,
          drawerLayout, signHere, signHereLogo, signature);
    }
    // id holds the lookup that failed. The drawer step never sets id, so a failure can only name
    // contentFrame, sign_here, sign_here_logo or signature.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
