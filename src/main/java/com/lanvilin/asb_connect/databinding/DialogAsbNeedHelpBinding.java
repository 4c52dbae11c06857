/*
 * Binds the help dialog layout: inflate builds the view tree from its layout resource and passes
 * it to bind. bind looks up the close, email and WhatsApp buttons under the root and stores them,
 * with the root LinearLayout, in final fields. The constructor is private, so instances come only
 * from bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogAsbNeedHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnEmail;

  @NonNull
  public final MaterialButton btnWhatsapp;

  private DialogAsbNeedHelpBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnClose, @NonNull MaterialButton btnEmail, @NonNull MaterialButton btnWhatsapp) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnEmail = btnEmail;
    this.btnWhatsapp = btnWhatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbNeedHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attachment, so the root's own layout
    // attributes are not resolved against any container until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbNeedHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_asb_need_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbNeedHelpBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in a fixed order and stop at the first null. For example, if btn_email
    // is absent, id still holds R.id.btn_email and btn_whatsapp is never searched.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_email;
      MaterialButton btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btn_whatsapp;
      MaterialButton btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      return new DialogAsbNeedHelpBinding((LinearLayout) rootView, btnClose, btnEmail, btnWhatsapp);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
