/*
 * Binds the dialog_meet_navi_grid_info layout: a MaterialCardView root holding two buttons, an
 * icon, a ScrollView and seven text views. inflate creates the tree and delegates to bind. bind
 * resolves the eleven children by ID in a fixed order and either returns a binding with every
 * field non-null or throws, naming the first ID it could not find. The fields are final and set
 * once in the private constructor, so a binding always reflects one inflated tree.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogMeetNaviGridInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnGotIt;

  @NonNull
  public final MaterialButton btnLearnMore;

  @NonNull
  public final AppCompatImageView ivDialogIcon;

  /**
   * Lookups search all descendants of the root, so whether the text views are nested inside
   * scContent does not change how they are found.
   */
  @NonNull
  public final ScrollView scContent;

  @NonNull
  public final MaterialTextView tvBetterGuidanceExperience;

  @NonNull
  public final MaterialTextView tvBetterZoom;

  @NonNull
  public final MaterialTextView tvMoreAccurate;

  @NonNull
  public final MaterialTextView tvNote;

  @NonNull
  public final MaterialTextView tvOffers;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  private DialogMeetNaviGridInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnGotIt, @NonNull MaterialButton btnLearnMore,
      @NonNull AppCompatImageView ivDialogIcon, @NonNull ScrollView scContent,
      @NonNull MaterialTextView tvBetterGuidanceExperience,
      @NonNull MaterialTextView tvBetterZoom, @NonNull MaterialTextView tvMoreAccurate,
      @NonNull MaterialTextView tvNote, @NonNull MaterialTextView tvOffers,
      @NonNull MaterialTextView tvSubtitle, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.btnLearnMore = btnLearnMore;
    this.ivDialogIcon = ivDialogIcon;
    this.scContent = scContent;
    this.tvBetterGuidanceExperience = tvBetterGuidanceExperience;
    this.tvBetterZoom = tvBetterZoom;
    this.tvMoreAccurate = tvMoreAccurate;
    this.tvNote = tvNote;
    this.tvOffers = tvOffers;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeetNaviGridInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is a detached tree, and the caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeetNaviGridInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build layout params for the card. The addView call below is the
    // sole place that attaches, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_meet_navi_grid_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeetNaviGridInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so when a lookup returns null and the block exits
    // early, id still holds the ID that failed. For example, if tv_note is absent, btn_got_it
    // through tv_more_accurate are found and the tv_note lookup breaks out, so the message names
    // tv_note. tv_offers, tv_subtitle and tv_title are never searched.
    missingId: {
      id = R.id.btn_got_it;
      MaterialButton btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.iv_dialog_icon;
      AppCompatImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.sc_content;
      ScrollView scContent = ViewBindings.findChildViewById(rootView, id);
      if (scContent == null) {
        break missingId;
      }

      id = R.id.tv_better_guidance_experience;
      MaterialTextView tvBetterGuidanceExperience = ViewBindings.findChildViewById(rootView, id);
      if (tvBetterGuidanceExperience == null) {
        break missingId;
      }

      id = R.id.tv_better_zoom;
      MaterialTextView tvBetterZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvBetterZoom == null) {
        break missingId;
      }

      id = R.id.tv_more_accurate;
      MaterialTextView tvMoreAccurate = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreAccurate == null) {
        break missingId;
      }

      id = R.id.tv_note;
      MaterialTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_offers;
      MaterialTextView tvOffers = ViewBindings.findChildViewById(rootView, id);
      if (tvOffers == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all eleven lookups returned non-null. Casting rootView fails with
      // ClassCastException if bind is handed a view that is not a MaterialCardView.
      return new DialogMeetNaviGridInfoBinding((MaterialCardView) rootView, btnGotIt, btnLearnMore,
          ivDialogIcon, scContent, tvBetterGuidanceExperience, tvBetterZoom, tvMoreAccurate, tvNote,
          tvOffers, tvSubtitle, tvTitle);
    }
    // Resolving the name uses the view's Resources, so the NullPointerException carries the full
    // resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
