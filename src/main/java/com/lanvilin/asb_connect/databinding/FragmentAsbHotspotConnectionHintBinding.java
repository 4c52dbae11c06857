/*
 * Wraps the hotspot connection hint layout as a view binding. inflate builds the tree from
 * R.layout.fragment_asb_hotspot_connection_hint and passes its root to bind. bind looks up each
 * child view by ID and keeps it in a final public field. The include_hotspot_properties child is
 * wrapped again in its own IncludeHotspotPropertiesBinding, so its inner views are reached through
 * that nested object. A missing required view makes bind throw, while llFaqContainer may be left
 * null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbHotspotConnectionHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final IncludeHotspotPropertiesBinding includeHotspotProperties;

  /**
   * This is the only view whose absence bind accepts, so callers must null-check it before use.
   */
  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final TextView tvHint;

  private FragmentAsbHotspotConnectionHintBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull IncludeHotspotPropertiesBinding includeHotspotProperties,
      @Nullable LinearLayoutCompat llFaqContainer, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.includeHotspotProperties = includeHotspotProperties;
    this.llFaqContainer = llFaqContainer;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbHotspotConnectionHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbHotspotConnectionHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not parent; parent only
    // supplies layout params. When attachToParent is true, parent must be non-null or the addView
    // call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_asb_hotspot_connection_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbHotspotConnectionHintBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a break leaves this block it still holds the ID that
    // failed.
    missingId: {
      id = R.id.include_hotspot_properties;
      View includeHotspotProperties = ViewBindings.findChildViewById(rootView, id);
      if (includeHotspotProperties == null) {
        break missingId;
      }
      IncludeHotspotPropertiesBinding binding_includeHotspotProperties = IncludeHotspotPropertiesBinding.bind(includeHotspotProperties);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new FragmentAsbHotspotConnectionHintBinding((LinearLayoutCompat) rootView,
          binding_includeHotspotProperties, llFaqContainer, tvHint);
    }
    // For example, if tv_hint is absent, id is R.id.tv_hint here and getResourceName returns the
    // package-qualified name ending in id/tv_hint, which the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
