/*
 * Binds the gdpr layout: a FrameLayout root with accept and decline buttons, a ConstraintLayout
 * button row and a LinearLayout container. bind looks up the four children in a fixed order and
 * stops at the first one missing, reporting its resource name in a NullPointerException; otherwise
 * it builds a binding whose fields are all non-null. flRootGdpr and getRoot refer to the same
 * FrameLayout object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GdprBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAcceptGdpr;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final ConstraintLayout clButtonsGdpr;

  @NonNull
  public final FrameLayout flRootGdpr;

  @NonNull
  public final LinearLayout llContainerGdpr;

  private GdprBinding(@NonNull FrameLayout rootView, @NonNull Button btnAcceptGdpr,
      @NonNull Button btnDecline, @NonNull ConstraintLayout clButtonsGdpr,
      @NonNull FrameLayout flRootGdpr, @NonNull LinearLayout llContainerGdpr) {
    this.rootView = rootView;
    this.btnAcceptGdpr = btnAcceptGdpr;
    this.btnDecline = btnDecline;
    this.clButtonsGdpr = clButtonsGdpr;
    this.flRootGdpr = flRootGdpr;
    this.llContainerGdpr = llContainerGdpr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gdpr, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every missing-view check into a jump to the single error path after
    // it; when several IDs are absent, the first in lookup order is reported, so with both buttons
    // missing the message names btn_accept_gdpr.
    missingId: {
      id = R.id.btn_accept_gdpr;
      Button btnAcceptGdpr = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptGdpr == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      Button btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.cl_buttons_gdpr;
      ConstraintLayout clButtonsGdpr = ViewBindings.findChildViewById(rootView, id);
      if (clButtonsGdpr == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, because findChildViewById only searches
      // beneath rootView; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout flRootGdpr = (FrameLayout) rootView;

      id = R.id.ll_container_gdpr;
      LinearLayout llContainerGdpr = ViewBindings.findChildViewById(rootView, id);
      if (llContainerGdpr == null) {
        break missingId;
      }

      return new GdprBinding((FrameLayout) rootView, btnAcceptGdpr, btnDecline, clButtonsGdpr,
          flRootGdpr, llContainerGdpr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
