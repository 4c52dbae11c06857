/*
 * Binds the NTRIP provider editing layout to typed fields: a toolbar, a provider list, a progress
 * bar, an info message, a hint fragment container and several action buttons. The inflate
 * overloads create the tree and pass it to bind. bind looks up each view in order and throws on
 * the first missing required one. The root is held as a plain View. llMainContainer, unlike the
 * root fields in the other bindings, is found by id. Only btn_go_back and ll_main_container are
 * optional.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbEditNtripProvidersBinding implements ViewBinding {
  /**
   * Plain View root; bind performs no cast on it.
   */
  @NonNull
  private final View rootView;

  /**
   * Nullable: the layout may omit btn_go_back, and callers must check before use.
   */
  @Nullable
  public final MaterialButton btnGoBack;

  @NonNull
  public final MaterialButton btnNewProfile;

  @NonNull
  public final MaterialButton btnProceed;

  @NonNull
  public final MaterialButton btnRefreshList;

  @NonNull
  public final MaterialButton btnUseDgps;

  @NonNull
  public final FragmentContainerView fragmentHint;

  /**
   * Looked up by id rather than taken from the root, and optional, so it can be null even when the
   * root is a LinearLayoutCompat.
   */
  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EpoxyRecyclerView rvNtripProviders;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvInfoMessage;

  private FragmentAsbEditNtripProvidersBinding(@NonNull View rootView,
      @Nullable MaterialButton btnGoBack, @NonNull MaterialButton btnNewProfile,
      @NonNull MaterialButton btnProceed, @NonNull MaterialButton btnRefreshList,
      @NonNull MaterialButton btnUseDgps, @NonNull FragmentContainerView fragmentHint,
      @Nullable LinearLayoutCompat llMainContainer, @NonNull ProgressBar progress,
      @NonNull EpoxyRecyclerView rvNtripProviders, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvInfoMessage) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.btnNewProfile = btnNewProfile;
    this.btnProceed = btnProceed;
    this.btnRefreshList = btnRefreshList;
    this.btnUseDgps = btnUseDgps;
    this.fragmentHint = fragmentHint;
    this.llMainContainer = llMainContainer;
    this.progress = progress;
    this.rvNtripProviders = rvNtripProviders;
    this.toolbar = toolbar;
    this.tvInfoMessage = tvInfoMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbEditNtripProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbEditNtripProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then attached by addView only if requested; a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_asb_edit_ntrip_providers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbEditNtripProvidersBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // Eight required views are checked in a fixed order, from btn_new_profile to tv_info_message.
    // For example, a layout lacking both progress and toolbar reports progress, because it is
    // checked first.
    missingId: {
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_new_profile;
      MaterialButton btnNewProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnNewProfile == null) {
        break missingId;
      }

      id = R.id.btn_proceed;
      MaterialButton btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.btn_refresh_list;
      MaterialButton btnRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshList == null) {
        break missingId;
      }

      id = R.id.btn_use_dgps;
      MaterialButton btnUseDgps = ViewBindings.findChildViewById(rootView, id);
      if (btnUseDgps == null) {
        break missingId;
      }

      id = R.id.fragment_hint;
      FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHint == null) {
        break missingId;
      }

      // No null check, so a missing ll_main_container still yields a binding.
      id = R.id.ll_main_container;
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_ntrip_providers;
      EpoxyRecyclerView rvNtripProviders = ViewBindings.findChildViewById(rootView, id);
      if (rvNtripProviders == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_info_message;
      TextView tvInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMessage == null) {
        break missingId;
      }

      return new FragmentAsbEditNtripProvidersBinding(rootView, btnGoBack, btnNewProfile,
          btnProceed, btnRefreshList, btnUseDgps, fragmentHint, llMainContainer, progress,
          rvNtripProviders, toolbar, tvInfoMessage);
    }
    // Only reachable via break, so id names the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
