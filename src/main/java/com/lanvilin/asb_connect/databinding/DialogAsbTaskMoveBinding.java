/*
 * Wraps the task-move dialog layout, exposing move and remind-me-later buttons and a circular
 * progress indicator beside the root LinearLayout. Views come from a single path: inflate builds
 * the tree from dialog_asb_task_move, then bind finds each child by ID. bind returns the binding,
 * or throws a NullPointerException naming the first view it could not find.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanvilin.asb_connect.R;

public final class DialogAsbTaskMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnMove;

  @NonNull
  public final MaterialButton btnRemindMeLater;

  @NonNull
  public final CircularProgressIndicator cpiProgressIndicator;

  private DialogAsbTaskMoveBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnMove, @NonNull MaterialButton btnRemindMeLater, @NonNull CircularProgressIndicator cpiProgressIndicator) {
    this.rootView = rootView;
    this.btnMove = btnMove;
    this.btnRemindMeLater = btnRemindMeLater;
    this.cpiProgressIndicator = cpiProgressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbTaskMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbTaskMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view separately keeps the returned root as the inflated
    // layout itself. With true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_asb_task_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbTaskMoveBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is move, remind-me-later, then progress indicator. A break skips the remaining
    // lookups and the constructor.
    missingId: {
      id = R.id.btn_move;
      MaterialButton btnMove = ViewBindings.findChildViewById(rootView, id);
      if (btnMove == null) {
        break missingId;
      }

      id = R.id.btn_remind_me_later;
      MaterialButton btnRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMeLater == null) {
        break missingId;
      }

      id = R.id.cpi_progress_indicator;
      CircularProgressIndicator cpiProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cpiProgressIndicator == null) {
        break missingId;
      }

      return new DialogAsbTaskMoveBinding((LinearLayout) rootView, btnMove, btnRemindMeLater, cpiProgressIndicator);
    }
    // The exception is thrown instead of returning null, so callers get either a complete binding
    // or no binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
