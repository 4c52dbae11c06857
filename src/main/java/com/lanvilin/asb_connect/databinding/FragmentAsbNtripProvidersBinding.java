/*
 * Holds typed references to the views of the fragment_asb_ntrip_providers layout, whose root is a
 * LinearLayoutCompat. inflate builds the view tree and passes its root to bind. bind looks up each
 * child by id and either builds the holder or throws, naming the first required id it could not
 * find. Only fragmentHint is left unchecked and may be null; the other six child fields are
 * non-null once bind returns.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbNtripProvidersBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnNewProfile;

  @NonNull
  public final MaterialButton btnRefreshList;

  @NonNull
  public final MaterialButton btnUseDgps;

  @Nullable
  public final FragmentContainerView fragmentHint;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EpoxyRecyclerView rvNtripProviders;

  @NonNull
  public final TextView tvInfoMessage;

  /**
   * Only reachable through bind, which has already confirmed that every non-null parameter was
   * found.
   */
  private FragmentAsbNtripProvidersBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnNewProfile, @NonNull MaterialButton btnRefreshList,
      @NonNull MaterialButton btnUseDgps, @Nullable FragmentContainerView fragmentHint,
      @NonNull ProgressBar progress, @NonNull EpoxyRecyclerView rvNtripProviders,
      @NonNull TextView tvInfoMessage) {
    this.rootView = rootView;
    this.btnNewProfile = btnNewProfile;
    this.btnRefreshList = btnRefreshList;
    this.btnUseDgps = btnUseDgps;
    this.fragmentHint = fragmentHint;
    this.progress = progress;
    this.rvNtripProviders = rvNtripProviders;
    this.tvInfoMessage = tvInfoMessage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbNtripProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbNtripProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the inflater returns the layout's own root, which bind
    // needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_asb_ntrip_providers, parent, false);
    // With attachToParent true the parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbNtripProvidersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed required check breaks out of this block to the throw, leaving id set to the view
    // that was missing.
    missingId: {
      id = R.id.btn_new_profile;
      MaterialButton btnNewProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnNewProfile == null) {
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
      // No null check follows, unlike the lookups around it, and id is simply overwritten by the
      // next lookup.
      FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.tv_info_message;
      TextView tvInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMessage == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat here, so a root of another type fails with
      // ClassCastException only after all lookups succeed.
      return new FragmentAsbNtripProvidersBinding((LinearLayoutCompat) rootView, btnNewProfile,
          btnRefreshList, btnUseDgps, fragmentHint, progress, rvNtripProviders, tvInfoMessage);
    }
    // Resolves the failing id to its resource name, such as one ending in id/progress, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
