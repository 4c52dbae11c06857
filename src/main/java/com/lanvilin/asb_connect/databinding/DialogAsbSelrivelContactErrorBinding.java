/*
 * Gives typed access to the contact-error dialog: its root LinearLayout, an add-contact button, a
 * close button, and title and message text views. inflate and bind form one path: inflate creates
 * the tree from dialog_asb_selrivel_contact_error, and bind resolves the four children by ID. If
 * any child is absent, bind fails with a NullPointerException that names the first one missing.
 * Fields are final and set once in the private constructor.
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

public final class DialogAsbSelrivelContactErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddContact;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogAsbSelrivelContactErrorBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAddContact, @NonNull MaterialButton btnClose, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddContact = btnAddContact;
    this.btnClose = btnClose;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbSelrivelContactErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbSelrivelContactErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation instead of through the inflater, so the
    // same bind call serves both cases. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_asb_selrivel_contact_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbSelrivelContactErrorBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order: add-contact, close, message, title. The first null ends the block
    // with id left on that view.
    missingId: {
      id = R.id.btn_add_contact;
      MaterialButton btnAddContact = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContact == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching here means all four lookups succeeded. The root is cast to LinearLayout, so a
      // layout with another root type throws here.
      return new DialogAsbSelrivelContactErrorBinding((LinearLayout) rootView, btnAddContact, btnClose, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
