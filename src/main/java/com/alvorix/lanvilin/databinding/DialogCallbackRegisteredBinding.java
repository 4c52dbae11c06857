/*
 * Maps the dialog_callback_registered layout to three fields: two TextViews and an ImageView under
 * a ConstraintLayout root. inflate creates the tree, adds it to a parent if asked, and hands it to
 * bind. bind resolves every ID or throws.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DialogCallbackRegisteredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so only TextView methods are reachable through this field without a
   * cast.
   */
  @NonNull
  public final TextView btnDialogCallbackRegisteredGotIt;

  @NonNull
  public final ImageView ivDialogCallbackRegistered;

  @NonNull
  public final TextView tvDialogCallbackRegisteredMessage;

  private DialogCallbackRegisteredBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDialogCallbackRegisteredGotIt,
      @NonNull ImageView ivDialogCallbackRegistered,
      @NonNull TextView tvDialogCallbackRegisteredMessage) {
    this.rootView = rootView;
    this.btnDialogCallbackRegisteredGotIt = btnDialogCallbackRegisteredGotIt;
    this.ivDialogCallbackRegistered = ivDialogCallbackRegistered;
    this.tvDialogCallbackRegisteredMessage = tvDialogCallbackRegisteredMessage;
  }

  /**
   * Returns the ConstraintLayout at the top of the tree; this, not one of the child fields, is the
   * view to attach or show.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallbackRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallbackRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false leaves the decision to attach with the
    // caller; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_callback_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallbackRegisteredBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The labeled block gives all failures one exit: each break skips the return and lands on the
    // throw, with id set to the lookup that came back null.
    missingId: {
      id = R.id.btn_dialog_callback_registered_got_it;
      TextView btnDialogCallbackRegisteredGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCallbackRegisteredGotIt == null) {
        break missingId;
      }

      id = R.id.iv_dialog_callback_registered;
      ImageView ivDialogCallbackRegistered = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogCallbackRegistered == null) {
        break missingId;
      }

      id = R.id.tv_dialog_callback_registered_message;
      TextView tvDialogCallbackRegisteredMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCallbackRegisteredMessage == null) {
        break missingId;
      }

      return new DialogCallbackRegisteredBinding((ConstraintLayout) rootView,
          btnDialogCallbackRegisteredGotIt, ivDialogCallbackRegistered,
          tvDialogCallbackRegisteredMessage);
    }
    // getResourceName turns the integer ID into a readable name, such as
    // package:id/iv_dialog_callback_registered, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
