/*
 * Binds the dialog_fragment_whats_new layout, whose root is a MaterialCardView containing two
 * buttons, a step indicator, an image, a LinearLayout, a nested card and seven text views. inflate
 * creates the tree and passes its root to bind. bind resolves all thirteen children by ID, then
 * either returns a binding with every field set or throws, naming the first view it could not
 * find. The fields are final and set once, so the binding reflects the views present at bind time.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog.DialogStepIndicator;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogFragmentWhatsNewBinding implements ViewBinding {
  /**
   * Kept private. getRoot returns it typed as MaterialCardView, which is narrower than the View
   * that the ViewBinding interface declares.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnPrev;

  /**
   * findChildViewById is generic, so if the view with this ID is not a DialogStepIndicator, the
   * assignment in bind throws ClassCastException instead of yielding null.
   */
  @NonNull
  public final DialogStepIndicator indicator;

  @NonNull
  public final AppCompatImageView ivMainImage;

  @NonNull
  public final LinearLayout llControlsGroup;

  /**
   * A card nested inside the root card. findChildViewById searches the root's descendants, so
   * nested views are found as long as they sit under rootView.
   */
  @NonNull
  public final MaterialCardView mcvUpdateType;

  @NonNull
  public final MaterialTextView tvKbLink;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvSubtitleHowToUse;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvTitleHowToUse;

  @NonNull
  public final MaterialTextView tvUpdateType;

  @NonNull
  public final MaterialTextView tvVersionName;

  private DialogFragmentWhatsNewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnNext, @NonNull MaterialButton btnPrev,
      @NonNull DialogStepIndicator indicator, @NonNull AppCompatImageView ivMainImage,
      @NonNull LinearLayout llControlsGroup, @NonNull MaterialCardView mcvUpdateType,
      @NonNull MaterialTextView tvKbLink, @NonNull MaterialTextView tvSubtitle,
      @NonNull MaterialTextView tvSubtitleHowToUse, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvTitleHowToUse, @NonNull MaterialTextView tvUpdateType,
      @NonNull MaterialTextView tvVersionName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.indicator = indicator;
    this.ivMainImage = ivMainImage;
    this.llControlsGroup = llControlsGroup;
    this.mcvUpdateType = mcvUpdateType;
    this.tvKbLink = tvKbLink;
    this.tvSubtitle = tvSubtitle;
    this.tvSubtitleHowToUse = tvSubtitleHowToUse;
    this.tvTitle = tvTitle;
    this.tvTitleHowToUse = tvTitleHowToUse;
    this.tvUpdateType = tvUpdateType;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the layout are not applied until the
    // caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root rather than parent,
    // which bind needs. If attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.dialog_fragment_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentWhatsNewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // btn_next is checked first, so a layout missing it fails here before any other lookup runs.
      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      MaterialButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.indicator;
      DialogStepIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_main_image;
      AppCompatImageView ivMainImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMainImage == null) {
        break missingId;
      }

      id = R.id.ll_controls_group;
      LinearLayout llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
        break missingId;
      }

      id = R.id.mcv_update_type;
      MaterialCardView mcvUpdateType = ViewBindings.findChildViewById(rootView, id);
      if (mcvUpdateType == null) {
        break missingId;
      }

      id = R.id.tv_kb_link;
      MaterialTextView tvKbLink = ViewBindings.findChildViewById(rootView, id);
      if (tvKbLink == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_how_to_use;
      MaterialTextView tvSubtitleHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleHowToUse == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_how_to_use;
      MaterialTextView tvTitleHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHowToUse == null) {
        break missingId;
      }

      id = R.id.tv_update_type;
      MaterialTextView tvUpdateType = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateType == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      MaterialTextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // All thirteen lookups passed; the cast requires the layout root to be a MaterialCardView.
      return new DialogFragmentWhatsNewBinding((MaterialCardView) rootView, btnNext, btnPrev,
          indicator, ivMainImage, llControlsGroup, mcvUpdateType, tvKbLink, tvSubtitle,
          tvSubtitleHowToUse, tvTitle, tvTitleHowToUse, tvUpdateType, tvVersionName);
    }
    // getResourceName maps the int left in id back to its name, so the message shows, for example,
    // the tv_version_name entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
