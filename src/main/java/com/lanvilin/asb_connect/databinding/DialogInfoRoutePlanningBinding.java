/*
 * Binds the dialog_info_route_planning layout to a resolve button and a message text view beside
 * its LinearLayout root. Callers inflate the layout or hand an existing view to bind; bind finds
 * both children before calling the private constructor and throws if either is missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogInfoRoutePlanningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnResolve;

  @NonNull
  public final TextView tvUnavailableMsg;

  private DialogInfoRoutePlanningBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnResolve, @NonNull TextView tvUnavailableMsg) {
    this.rootView = rootView;
    this.btnResolve = btnResolve;
    this.tvUnavailableMsg = tvUnavailableMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoRoutePlanningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoRoutePlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_info_route_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoRoutePlanningBinding bind(@NonNull View rootView) {
    int id;
    // btn_resolve is checked first; if both views are absent, the message names btn_resolve, not
    // tv_unavailable_msg.
    missingId: {
      id = R.id.btn_resolve;
      MaterialButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.tv_unavailable_msg;
      TextView tvUnavailableMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvUnavailableMsg == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; otherwise the cast throws.
      return new DialogInfoRoutePlanningBinding((LinearLayout) rootView, btnResolve, tvUnavailableMsg);
    }
    // Runs only after a break, turning the failed id into its resource name for the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
