/*
 * Binds the hotspot hint layout, whose included properties section is wrapped in its own nested
 * binding object rather than held as a plain view. bind finds the include's root by id and hands
 * it to IncludeHotspotPropertiesBinding.bind. It then looks up the FAQ container and the hint
 * text. Both inflate overloads create the tree and go through the same bind.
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

public final class FragmentAsbTurnOnHotspotHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This is the nested holder for the included section; its child views are reached through this
   * object's fields.
   */
  @NonNull
  public final IncludeHotspotPropertiesBinding includeHotspotProperties;

  /**
   * This may be null, because bind never checks that the lookup succeeded.
   */
  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final TextView tvHint;

  private FragmentAsbTurnOnHotspotHintBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentAsbTurnOnHotspotHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_turn_on_hotspot_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotHintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.include_hotspot_properties;
      View includeHotspotProperties = ViewBindings.findChildViewById(rootView, id);
      if (includeHotspotProperties == null) {
        break missingId;
      }
      // This runs only after the null check above, so the nested bind never receives null. Any
      // error raised inside it comes from that class, not from this block's message.
      IncludeHotspotPropertiesBinding binding_includeHotspotProperties = IncludeHotspotPropertiesBinding.bind(includeHotspotProperties);

      id = R.id.ll_faq_container;
      // This lookup is optional, so a missing FAQ container just leaves the field null.
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new FragmentAsbTurnOnHotspotHintBinding((LinearLayoutCompat) rootView,
          binding_includeHotspotProperties, llFaqContainer, tvHint);
    }
    // This is reached only when include_hotspot_properties or tv_hint is missing, and id names
    // whichever of them was looked up last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
