/*
 * Binds the dialog_change_field_accure_field_map_layer_error layout to seven typed fields: two
 * MaterialButtons and five AppCompatTextViews. Its root is a MaterialCardView rather than a
 * ConstraintLayout. inflate creates the card and its children and passes them to bind. bind
 * resolves the seven IDs one at a time in a fixed order and either returns the filled holder or
 * throws with the name of the first missing ID. Callers may also bind a card they inflated
 * themselves, as long as its root type and IDs match.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

public final class DialogChangeFieldAccureFieldMapLayerErrorBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so getRoot returns that type as well and callers can use card
   * methods without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final AppCompatTextView tvBodyGuidanceLines;

  @NonNull
  public final AppCompatTextView tvBodyHeadlands;

  @NonNull
  public final AppCompatTextView tvBodyLayers;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogChangeFieldAccureFieldMapLayerErrorBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnNo, @NonNull MaterialButton btnYes,
      @NonNull AppCompatTextView tvBodyGuidanceLines, @NonNull AppCompatTextView tvBodyHeadlands,
      @NonNull AppCompatTextView tvBodyLayers, @NonNull AppCompatTextView tvSubtitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.tvBodyGuidanceLines = tvBodyGuidanceLines;
    this.tvBodyHeadlands = tvBodyHeadlands;
    this.tvBodyLayers = tvBodyLayers;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeFieldAccureFieldMapLayerErrorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeFieldAccureFieldMapLayerErrorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it only informs the root's layout params; this call does not attach
    // the card.
    View root = inflater.inflate(R.layout.dialog_change_field_accure_field_map_layer_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeFieldAccureFieldMapLayerErrorBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run buttons first, then the three body texts, then subtitle and title. This order
    // decides which ID is reported when more than one view is absent; for example, btn_yes is
    // reported before tv_title.
    missingId: {
      id = R.id.btn_no;
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tv_body_guidance_lines;
      AppCompatTextView tvBodyGuidanceLines = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyGuidanceLines == null) {
        break missingId;
      }

      id = R.id.tv_body_headlands;
      AppCompatTextView tvBodyHeadlands = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyHeadlands == null) {
        break missingId;
      }

      id = R.id.tv_body_layers;
      AppCompatTextView tvBodyLayers = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyLayers == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views, so no field of the holder is null. The
      // cast throws ClassCastException if the root is not a MaterialCardView.
      return new DialogChangeFieldAccureFieldMapLayerErrorBinding((MaterialCardView) rootView, btnNo,
          btnYes, tvBodyGuidanceLines, tvBodyHeadlands, tvBodyLayers, tvSubtitle, tvTitle);
    }
    // id is the last value assigned before the break, which is the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
