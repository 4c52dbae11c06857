/*
 * Gives typed access to the view_model_offer_spec layout, which has a ConstraintLayout root
 * holding a guideline, two images and three text views. Both inflate overloads end in bind. bind
 * looks up each of the six children by id in a fixed order and builds the binding only when all
 * are present. The first absent child stops the lookups, and its id name goes into a
 * NullPointerException, so callers never see a partly filled binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ViewModelOfferSpecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is itself a view in the tree, so it is found by id like the other children and
   * counts as required.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView ivOfferFeatureAccuracy;

  @NonNull
  public final ImageView ivOfferFeatureHands;

  @NonNull
  public final TextView tvOfferFeatureAccuracyText;

  @NonNull
  public final TextView tvOfferFeatureHandsText;

  @NonNull
  public final TextView tvOfferFeatureTitle;

  private ViewModelOfferSpecBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull ImageView ivOfferFeatureAccuracy,
      @NonNull ImageView ivOfferFeatureHands, @NonNull TextView tvOfferFeatureAccuracyText,
      @NonNull TextView tvOfferFeatureHandsText, @NonNull TextView tvOfferFeatureTitle) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.ivOfferFeatureAccuracy = ivOfferFeatureAccuracy;
    this.ivOfferFeatureHands = ivOfferFeatureHands;
    this.tvOfferFeatureAccuracyText = tvOfferFeatureAccuracyText;
    this.tvOfferFeatureHandsText = tvOfferFeatureHandsText;
    this.tvOfferFeatureTitle = tvOfferFeatureTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. attachToRoot is false so the root, not the parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.view_model_offer_spec, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferSpecBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id that was not found.
    int id;
    // Lookups run from center_guideline down to tv_offer_feature_title, and only the first miss is
    // reported. For example, if both image views are absent, the message names
    // iv_offer_feature_accuracy.
    missingId: {
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.iv_offer_feature_accuracy;
      ImageView ivOfferFeatureAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (ivOfferFeatureAccuracy == null) {
        break missingId;
      }

      id = R.id.iv_offer_feature_hands;
      ImageView ivOfferFeatureHands = ViewBindings.findChildViewById(rootView, id);
      if (ivOfferFeatureHands == null) {
        break missingId;
      }

      id = R.id.tv_offer_feature_accuracy_text;
      TextView tvOfferFeatureAccuracyText = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFeatureAccuracyText == null) {
        break missingId;
      }

      id = R.id.tv_offer_feature_hands_text;
      TextView tvOfferFeatureHandsText = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFeatureHandsText == null) {
        break missingId;
      }

      id = R.id.tv_offer_feature_title;
      TextView tvOfferFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFeatureTitle == null) {
        break missingId;
      }

      // The root cast runs only after all six children are found, so a missing child is reported
      // ahead of a wrong root type.
      return new ViewModelOfferSpecBinding((ConstraintLayout) rootView, centerGuideline,
          ivOfferFeatureAccuracy, ivOfferFeatureHands, tvOfferFeatureAccuracyText,
          tvOfferFeatureHandsText, tvOfferFeatureTitle);
    }
    // getResourceName turns the int id into its resource name so the message shows which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
