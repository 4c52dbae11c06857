/*
 * Holds typed references to the views of the ECU search screen: a ConstraintLayout root with
 * buttons, a Lottie animation, a progress indicator, an Epoxy list and status text. Callers either
 * inflate the layout with one of the two inflate overloads or pass an already inflated root to
 * bind. Both paths end in bind, which looks up each child by ID and passes the results to the
 * private constructor. The seven required views must be found or bind throws, while the three
 * nullable ones are stored as null when the layout lacks them.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAutoSteerSearchEcusBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, as the ViewBinding contract expects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * Nullable because bind never checks btn_learn_more; the same holds for btnTroubleshooting and
   * tvHintTitle, so test these for null before use.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnRefreshList;

  @Nullable
  public final MaterialButton btnTroubleshooting;

  @NonNull
  public final AppCompatImageView ivEcu;

  @NonNull
  public final LottieAnimationView lavSearchEcus;

  @NonNull
  public final CircularProgressIndicator pbProgressIndicator;

  @NonNull
  public final EpoxyRecyclerView rvEcus;

  @Nullable
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvSearchStatus;

  private FragmentAutoSteerSearchEcusBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnLearnMore,
      @NonNull MaterialButton btnRefreshList, @Nullable MaterialButton btnTroubleshooting,
      @NonNull AppCompatImageView ivEcu, @NonNull LottieAnimationView lavSearchEcus,
      @NonNull CircularProgressIndicator pbProgressIndicator, @NonNull EpoxyRecyclerView rvEcus,
      @Nullable TextView tvHintTitle, @NonNull TextView tvSearchStatus) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLearnMore = btnLearnMore;
    this.btnRefreshList = btnRefreshList;
    this.btnTroubleshooting = btnTroubleshooting;
    this.ivEcu = ivEcu;
    this.lavSearchEcus = lavSearchEcus;
    this.pbProgressIndicator = pbProgressIndicator;
    this.rvEcus = rvEcus;
    this.tvHintTitle = tvHintTitle;
    this.tvSearchStatus = tvSearchStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoSteerSearchEcusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoSteerSearchEcusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attachToRoot is
    // false so the inflated layout root is returned rather than the parent. Attaching is done by
    // hand next, so with attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_auto_steer_search_ecus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a missing view fails the same way however the layout was
    // created.
    return bind(root);
  }

  @NonNull
  public static FragmentAutoSteerSearchEcusBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still holds the ID of the view that was
    // not found.
    int id;
    // A required lookup that returns null breaks straight to the error path, and reaching the
    // return means every required view was found. Checks run in field order, so the first gap is
    // the one reported: if btn_go_to_settings exists but btn_refresh_list does not, id equals
    // R.id.btn_refresh_list at the break.
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      // Optional lookups have no null check, so an absent view simply becomes a null field.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_refresh_list;
      MaterialButton btnRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshList == null) {
        break missingId;
      }

      id = R.id.btn_troubleshooting;
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_ecu;
      AppCompatImageView ivEcu = ViewBindings.findChildViewById(rootView, id);
      if (ivEcu == null) {
        break missingId;
      }

      id = R.id.lav_search_ecus;
      LottieAnimationView lavSearchEcus = ViewBindings.findChildViewById(rootView, id);
      if (lavSearchEcus == null) {
        break missingId;
      }

      id = R.id.pb_progress_indicator;
      CircularProgressIndicator pbProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressIndicator == null) {
        break missingId;
      }

      id = R.id.rv_ecus;
      EpoxyRecyclerView rvEcus = ViewBindings.findChildViewById(rootView, id);
      if (rvEcus == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_search_status;
      TextView tvSearchStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here even
      // when every child was found.
      return new FragmentAutoSteerSearchEcusBinding((ConstraintLayout) rootView, btnGoToSettings,
          btnLearnMore, btnRefreshList, btnTroubleshooting, ivEcu, lavSearchEcus, pbProgressIndicator,
          rvEcus, tvHintTitle, tvSearchStatus);
    }
    // Turns the numeric ID into its package:type/entry resource name, so the exception names the
    // absent view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
