/*
 * Binds the gps_settings_fragment layout: a ConstraintLayout root with a back button, three
 * SelectButtonView selectors, a category container, title, description and save-message TextViews,
 * and separators and guidelines. Three references, guidelineBottom, guidelineStart and
 * separatorVertical, may be null; every other lookup is checked, and a missing view aborts binding
 * with a NullPointerException naming the first missing ID. inflate builds the view tree and always
 * finishes in bind, so callers get the same null rules whether they inflate or bind an existing
 * view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.widget.SelectButtonView;
import com.alvorix.lanvilin.R;

public final class GpsSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final SelectButtonView btnGpsFrequency;

  @NonNull
  public final SelectButtonView btnGpsQuality;

  @NonNull
  public final SelectButtonView btnNavigationTolerance;

  @NonNull
  public final LinearLayout categoryContainer;

  /**
   * Nullable, like guidelineStart and separatorVertical: bind stores null here when the layout in
   * use lacks the view, so callers must check before use.
   */
  @Nullable
  public final Guideline guidelineBottom;

  @Nullable
  public final Guideline guidelineStart;

  @NonNull
  public final View separatorHorizontal;

  @Nullable
  public final View separatorVertical;

  @NonNull
  public final TextView tvGpsCategoryDescription;

  @NonNull
  public final TextView tvGpsCategoryTitle;

  @NonNull
  public final TextView tvGpsSaveMessage;

  private GpsSettingsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull SelectButtonView btnGpsFrequency, @NonNull SelectButtonView btnGpsQuality,
      @NonNull SelectButtonView btnNavigationTolerance, @NonNull LinearLayout categoryContainer,
      @Nullable Guideline guidelineBottom, @Nullable Guideline guidelineStart,
      @NonNull View separatorHorizontal, @Nullable View separatorVertical,
      @NonNull TextView tvGpsCategoryDescription, @NonNull TextView tvGpsCategoryTitle,
      @NonNull TextView tvGpsSaveMessage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGpsFrequency = btnGpsFrequency;
    this.btnGpsQuality = btnGpsQuality;
    this.btnNavigationTolerance = btnNavigationTolerance;
    this.categoryContainer = categoryContainer;
    this.guidelineBottom = guidelineBottom;
    this.guidelineStart = guidelineStart;
    this.separatorHorizontal = separatorHorizontal;
    this.separatorVertical = separatorVertical;
    this.tvGpsCategoryDescription = tvGpsCategoryDescription;
    this.tvGpsCategoryTitle = tvGpsCategoryTitle;
    this.tvGpsSaveMessage = tvGpsSaveMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is done by addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gps_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID is reported when several are missing: with btn_back and
    // tv_gps_save_message both absent, btn_back is named because the block is left at its first
    // failed check.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_gps_frequency;
      SelectButtonView btnGpsFrequency = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsFrequency == null) {
        break missingId;
      }

      id = R.id.btn_gps_quality;
      SelectButtonView btnGpsQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsQuality == null) {
        break missingId;
      }

      id = R.id.btn_navigation_tolerance;
      SelectButtonView btnNavigationTolerance = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigationTolerance == null) {
        break missingId;
      }

      id = R.id.category_container;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      id = R.id.guideline_bottom;
      // No break follows the optional lookups, so id is simply overwritten by the next assignment;
      // an absent optional view is never the one named in the error message.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);

      id = R.id.separator_horizontal;
      View separatorHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (separatorHorizontal == null) {
        break missingId;
      }

      // If separator_vertical is absent and every required view is present, bind still succeeds
      // and the binding carries a null separatorVertical.
      id = R.id.separator_vertical;
      View separatorVertical = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_gps_category_description;
      TextView tvGpsCategoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsCategoryDescription == null) {
        break missingId;
      }

      id = R.id.tv_gps_category_title;
      TextView tvGpsCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_gps_save_message;
      TextView tvGpsSaveMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsSaveMessage == null) {
        break missingId;
      }

      // Every required lookup has passed by now; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new GpsSettingsFragmentBinding((ConstraintLayout) rootView, btnBack, btnGpsFrequency,
          btnGpsQuality, btnNavigationTolerance, categoryContainer, guidelineBottom,
          guidelineStart, separatorHorizontal, separatorVertical, tvGpsCategoryDescription,
          tvGpsCategoryTitle, tvGpsSaveMessage);
    }
    // id here is always a required ID, since the optional lookups never jump to this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
