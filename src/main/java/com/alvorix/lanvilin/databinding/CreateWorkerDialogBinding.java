/*
 * Binds the create_worker_dialog layout, two EditText inputs inside a LinearLayout root, to typed
 * fields. inflate creates the tree from R.layout.create_worker_dialog and passes the root to bind.
 * bind looks up the name field first and then the position field, and builds the instance only
 * when both exist. Reading the entered text is left to callers through the two fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class CreateWorkerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled in by the user; the instance keeps only the view, so callers read its text themselves
   * when needed.
   */
  @NonNull
  public final EditText etWorkerName;

  @NonNull
  public final EditText etWorkerPosition;

  private CreateWorkerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etWorkerName, @NonNull EditText etWorkerPosition) {
    this.rootView = rootView;
    this.etWorkerName = etWorkerName;
    this.etWorkerPosition = etWorkerPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateWorkerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the dialog root is left unattached, ready to be set as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateWorkerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation ensures bind receives the dialog root; attaching on request needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.create_worker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateWorkerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked before et_worker_position, so with both missing, the message names et_worker_name.
      id = R.id.et_worker_name;
      EditText etWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (etWorkerName == null) {
        break missingId;
      }

      id = R.id.et_worker_position;
      EditText etWorkerPosition = ViewBindings.findChildViewById(rootView, id);
      if (etWorkerPosition == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new CreateWorkerDialogBinding((LinearLayout) rootView, etWorkerName, etWorkerPosition);
    }
    // getResourceName maps the numeric id to its readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
