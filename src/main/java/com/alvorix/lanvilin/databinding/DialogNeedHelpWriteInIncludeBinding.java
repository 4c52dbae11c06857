/*
 * Binds dialog_need_help_write_in_include, whose root is a ConstraintLayout holding three floating
 * action buttons, a TextView label for each, and one more text view. inflate produces the tree and
 * passes it to bind, which finds the seven children by ID in field order. The binding is built
 * only when all seven are present; otherwise bind throws with the missing ID's resource name.
 * Callers use getRoot for the container and the public fields for the buttons and labels.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class DialogNeedHelpWriteInIncludeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each FAB field sits beside a matching ...FabLabel TextView field, but bind checks every one
   * independently, so a layout that drops only a label still fails.
   */
  @NonNull
  public final FloatingActionButton fabDialogNeedHelpEmail;

  @NonNull
  public final FloatingActionButton fabDialogNeedHelpFbMessenger;

  @NonNull
  public final FloatingActionButton fabDialogNeedHelpWhatsApp;

  @NonNull
  public final TextView tvDialogNeedHelpEmailFabLabel;

  @NonNull
  public final TextView tvDialogNeedHelpFbMessengerFabLabel;

  @NonNull
  public final TextView tvDialogNeedHelpOrWriteIn;

  @NonNull
  public final TextView tvDialogNeedHelpWhatsAppFabLabel;

  private DialogNeedHelpWriteInIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabDialogNeedHelpEmail,
      @NonNull FloatingActionButton fabDialogNeedHelpFbMessenger,
      @NonNull FloatingActionButton fabDialogNeedHelpWhatsApp,
      @NonNull TextView tvDialogNeedHelpEmailFabLabel,
      @NonNull TextView tvDialogNeedHelpFbMessengerFabLabel,
      @NonNull TextView tvDialogNeedHelpOrWriteIn,
      @NonNull TextView tvDialogNeedHelpWhatsAppFabLabel) {
    this.rootView = rootView;
    this.fabDialogNeedHelpEmail = fabDialogNeedHelpEmail;
    this.fabDialogNeedHelpFbMessenger = fabDialogNeedHelpFbMessenger;
    this.fabDialogNeedHelpWhatsApp = fabDialogNeedHelpWhatsApp;
    this.tvDialogNeedHelpEmailFabLabel = tvDialogNeedHelpEmailFabLabel;
    this.tvDialogNeedHelpFbMessengerFabLabel = tvDialogNeedHelpFbMessengerFabLabel;
    this.tvDialogNeedHelpOrWriteIn = tvDialogNeedHelpOrWriteIn;
    this.tvDialogNeedHelpWhatsAppFabLabel = tvDialogNeedHelpWhatsAppFabLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNeedHelpWriteInIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; nothing is added to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNeedHelpWriteInIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false even when attachToParent is true, so parent only
    // contributes layout params here. Attaching happens in the next step and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_need_help_write_in_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNeedHelpWriteInIncludeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the constructor call and jumps to the error path,
    // with id left at the last ID tried. If tv_dialog_need_help_or_write_in is missing, six IDs
    // were tried and the WhatsApp label lookup never runs.
    missingId: {
      id = R.id.fab_dialog_need_help_email;
      FloatingActionButton fabDialogNeedHelpEmail = ViewBindings.findChildViewById(rootView, id);
      if (fabDialogNeedHelpEmail == null) {
        break missingId;
      }

      id = R.id.fab_dialog_need_help_fb_messenger;
      FloatingActionButton fabDialogNeedHelpFbMessenger = ViewBindings.findChildViewById(rootView, id);
      if (fabDialogNeedHelpFbMessenger == null) {
        break missingId;
      }

      id = R.id.fab_dialog_need_help_whats_app;
      FloatingActionButton fabDialogNeedHelpWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (fabDialogNeedHelpWhatsApp == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_email_fab_label;
      TextView tvDialogNeedHelpEmailFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpEmailFabLabel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_fb_messenger_fab_label;
      TextView tvDialogNeedHelpFbMessengerFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpFbMessengerFabLabel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_or_write_in;
      TextView tvDialogNeedHelpOrWriteIn = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpOrWriteIn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_whats_app_fab_label;
      TextView tvDialogNeedHelpWhatsAppFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpWhatsAppFabLabel == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root throws
      // ClassCastException after all seven children were found.
      return new DialogNeedHelpWriteInIncludeBinding((ConstraintLayout) rootView,
          fabDialogNeedHelpEmail, fabDialogNeedHelpFbMessenger, fabDialogNeedHelpWhatsApp,
          tvDialogNeedHelpEmailFabLabel, tvDialogNeedHelpFbMessengerFabLabel,
          tvDialogNeedHelpOrWriteIn, tvDialogNeedHelpWhatsAppFabLabel);
    }
    // The message joins a fixed prefix with this name via concat, for example ending in
    // ":id/fab_dialog_need_help_email".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
