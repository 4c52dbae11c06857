/*
 * Binds the not_closed_field_fragment layout, a ConstraintLayout holding two buttons, two
 * guidelines, three ImageViews and four TextViews. inflate builds the tree from the layout
 * resource and always finishes in bind, which looks up each of the eleven child views by id in a
 * fixed sequence and stops at the first one absent. Only when all are found does it build an
 * instance; its fields never change after construction, so a binding stays tied to the one view
 * tree it was bound from.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class NotClosedFieldFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMovementDialogContinue;

  @NonNull
  public final Button btnMovementDialogExit;

  /**
   * A Guideline is bound like any other child even though it only positions constraints, so its id
   * must also be present in the layout for bind to succeed.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView ivFirstCorrectFieldIcon;

  @NonNull
  public final ImageView ivSecondCorrectFieldIcon;

  @NonNull
  public final ImageView ivWrongFieldIcon;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView tvMovementDialogCorrectTitle;

  @NonNull
  public final TextView tvMovementDialogDescription;

  @NonNull
  public final TextView tvMovementDialogTitle;

  @NonNull
  public final TextView tvMovementDialogWrongTitle;

  /**
   * Private: instances come only from bind, which has already checked every argument, so none of
   * these fields is null.
   */
  private NotClosedFieldFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnMovementDialogContinue, @NonNull Button btnMovementDialogExit,
      @NonNull Guideline endGuideline, @NonNull ImageView ivFirstCorrectFieldIcon,
      @NonNull ImageView ivSecondCorrectFieldIcon, @NonNull ImageView ivWrongFieldIcon,
      @NonNull Guideline startGuideline, @NonNull TextView tvMovementDialogCorrectTitle,
      @NonNull TextView tvMovementDialogDescription, @NonNull TextView tvMovementDialogTitle,
      @NonNull TextView tvMovementDialogWrongTitle) {
    this.rootView = rootView;
    this.btnMovementDialogContinue = btnMovementDialogContinue;
    this.btnMovementDialogExit = btnMovementDialogExit;
    this.endGuideline = endGuideline;
    this.ivFirstCorrectFieldIcon = ivFirstCorrectFieldIcon;
    this.ivSecondCorrectFieldIcon = ivSecondCorrectFieldIcon;
    this.ivWrongFieldIcon = ivWrongFieldIcon;
    this.startGuideline = startGuideline;
    this.tvMovementDialogCorrectTitle = tvMovementDialogCorrectTitle;
    this.tvMovementDialogDescription = tvMovementDialogDescription;
    this.tvMovementDialogTitle = tvMovementDialogTitle;
    this.tvMovementDialogWrongTitle = tvMovementDialogWrongTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotClosedFieldFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotClosedFieldFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root itself; parent, when given, only supplies
    // the layout params, and the explicit addView below does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.not_closed_field_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotClosedFieldFragmentBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup and left unchanged on failure, so after a break it
    // identifies exactly the view that was not found.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below instead of
    // repeating the throw eleven times; the block's last statement returns, so the error path runs
    // only after a break.
    missingId: {
      id = R.id.btn_movement_dialog_continue;
      // findChildViewById searches the descendants of rootView, so a view carrying this id on the
      // root itself would not count.
      Button btnMovementDialogContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnMovementDialogContinue == null) {
        break missingId;
      }

      id = R.id.btn_movement_dialog_exit;
      Button btnMovementDialogExit = ViewBindings.findChildViewById(rootView, id);
      if (btnMovementDialogExit == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.iv_first_correct_field_icon;
      ImageView ivFirstCorrectFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstCorrectFieldIcon == null) {
        break missingId;
      }

      id = R.id.iv_second_correct_field_icon;
      ImageView ivSecondCorrectFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondCorrectFieldIcon == null) {
        break missingId;
      }

      id = R.id.iv_wrong_field_icon;
      ImageView ivWrongFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWrongFieldIcon == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.tv_movement_dialog_correct_title;
      TextView tvMovementDialogCorrectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovementDialogCorrectTitle == null) {
        break missingId;
      }

      id = R.id.tv_movement_dialog_description;
      TextView tvMovementDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMovementDialogDescription == null) {
        break missingId;
      }

      id = R.id.tv_movement_dialog_title;
      TextView tvMovementDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovementDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_movement_dialog_wrong_title;
      TextView tvMovementDialogWrongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovementDialogWrongTitle == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups returned views; the cast requires the inflated
      // root to be a ConstraintLayout.
      return new NotClosedFieldFragmentBinding((ConstraintLayout) rootView,
          btnMovementDialogContinue, btnMovementDialogExit, endGuideline, ivFirstCorrectFieldIcon,
          ivSecondCorrectFieldIcon, ivWrongFieldIcon, startGuideline, tvMovementDialogCorrectTitle,
          tvMovementDialogDescription, tvMovementDialogTitle, tvMovementDialogWrongTitle);
    }
    // Example: if iv_wrong_field_icon is absent, the first five lookups succeed, the sixth breaks
    // with id set to R.id.iv_wrong_field_icon, and the message ends with its full resource name,
    // of the form package:id/iv_wrong_field_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
