/*
 * Binds the track-rename dialog layout, a ConstraintLayout holding two buttons and a text input
 * layout with its edit text. The inflate overloads create the view tree and pass it to bind. bind
 * looks up four child ids in a fixed order and either returns a binding holding them all or throws
 * for the first one that is absent. Callers then read the typed fields instead of calling
 * findViewById.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class DialogRenameTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDialogRenameCancel;

  @NonNull
  public final Button btnDialogRenameSave;

  /**
   * The edit text and its enclosing TextInputLayout are separate fields, so text is read from this
   * one while layout-level state such as an error is set on the other.
   */
  @NonNull
  public final TextInputEditText etDialogRenameTrackTrackName;

  @NonNull
  public final TextInputLayout tilDialogRenameTrackTrackName;

  private DialogRenameTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDialogRenameCancel, @NonNull Button btnDialogRenameSave,
      @NonNull TextInputEditText etDialogRenameTrackTrackName,
      @NonNull TextInputLayout tilDialogRenameTrackTrackName) {
    this.rootView = rootView;
    this.btnDialogRenameCancel = btnDialogRenameCancel;
    this.btnDialogRenameSave = btnDialogRenameSave;
    this.etDialogRenameTrackTrackName = etDialogRenameTrackTrackName;
    this.tilDialogRenameTrackTrackName = tilDialogRenameTrackTrackName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching afterward keeps the returned root the
    // inflated ConstraintLayout, and a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameTrackBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that the exception after the block can name the one
    // that failed.
    int id;
    // Example: if the layout lacks btn_dialog_rename_save, the cancel lookup succeeds, id becomes
    // R.id.btn_dialog_rename_save, the null check breaks, and the message names that id. The two
    // text field ids are never looked up.
    missingId: {
      id = R.id.btn_dialog_rename_cancel;
      Button btnDialogRenameCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRenameCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_rename_save;
      Button btnDialogRenameSave = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRenameSave == null) {
        break missingId;
      }

      id = R.id.et_dialog_rename_track_track_name;
      TextInputEditText etDialogRenameTrackTrackName = ViewBindings.findChildViewById(rootView, id);
      if (etDialogRenameTrackTrackName == null) {
        break missingId;
      }

      id = R.id.til_dialog_rename_track_track_name;
      TextInputLayout tilDialogRenameTrackTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tilDialogRenameTrackTrackName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast fails if the layout root is not a
      // ConstraintLayout.
      return new DialogRenameTrackBinding((ConstraintLayout) rootView, btnDialogRenameCancel,
          btnDialogRenameSave, etDialogRenameTrackTrackName, tilDialogRenameTrackTrackName);
    }
    // Only reached by a break, so id is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
