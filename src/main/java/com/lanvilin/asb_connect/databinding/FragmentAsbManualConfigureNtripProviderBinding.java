/*
 * Collects typed references to every view of the manual NTRIP-provider form. These are text input
 * layouts with their edit or dropdown fields for name, country, URL, IP address, port, mount
 * point, username and password, plus two radio buttons, a hint card, a clear-input button and a
 * presets area. `inflate` inflates the layout and hands its root to `bind`. `bind` looks each view
 * up by id in a fixed order and throws on the first required one that is missing. Four
 * preset-related views are optional, and the root view doubles as the main container.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbManualConfigureNtripProviderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnClearInput;

  @NonNull
  public final MaterialCardView cvHint;

  /**
   * Typed only as `View`, so callers get no container-specific methods without a cast. `bind`
   * requires this view to exist but asks nothing more of its type.
   */
  @NonNull
  public final View inputContainer;

  /**
   * Null when the inflated layout has no such container. `bind` skips the missing-view check for
   * this field and for `rvPresets`, `tilPresetProvider` and `tvPresetProviderDropdown`, so callers
   * must null-check all four before use.
   */
  @Nullable
  public final LinearLayoutCompat llPresetsContainer;

  /**
   * This is the root view itself, not a separate child; `bind` passes `rootView` both here and as
   * the root.
   */
  @NonNull
  public final View mainContainer;

  @NonNull
  public final RadioButton rbIp;

  @NonNull
  public final RadioButton rbUrl;

  @Nullable
  public final EpoxyRecyclerView rvPresets;

  @NonNull
  public final ScrollView svInputPart;

  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final TextInputLayout tilIpAddress;

  @NonNull
  public final TextInputLayout tilMountPoint;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPort;

  @Nullable
  public final TextInputLayout tilPresetProvider;

  @NonNull
  public final TextInputLayout tilUrl;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final MaterialAutoCompleteTextView tvCountryDropdown;

  @NonNull
  public final TextView tvHintMain;

  @NonNull
  public final TextView tvHintSecondary;

  @NonNull
  public final TextInputEditText tvIpAddress;

  /**
   * Like `tvUrl` and `tvCountryDropdown`, this is an autocomplete field rather than a plain edit
   * field, so it can show a suggestion dropdown as the user types.
   */
  @NonNull
  public final MaterialAutoCompleteTextView tvMountPoint;

  @NonNull
  public final TextInputEditText tvName;

  @NonNull
  public final TextInputEditText tvPassword;

  @NonNull
  public final TextInputEditText tvPort;

  @Nullable
  public final MaterialAutoCompleteTextView tvPresetProviderDropdown;

  @NonNull
  public final MaterialAutoCompleteTextView tvUrl;

  @NonNull
  public final TextInputEditText tvUsername;

  /**
   * Arguments are positional across thirty parameters, and many share a type. Swapping two
   * `TextInputLayout` or `TextInputEditText` arguments would still compile but would cross-wire
   * the fields. `bind` is the only caller here, and its argument list must keep this order.
   */
  private FragmentAsbManualConfigureNtripProviderBinding(@NonNull View rootView,
      @NonNull MaterialButton btnClearInput, @NonNull MaterialCardView cvHint,
      @NonNull View inputContainer, @Nullable LinearLayoutCompat llPresetsContainer,
      @NonNull View mainContainer, @NonNull RadioButton rbIp, @NonNull RadioButton rbUrl,
      @Nullable EpoxyRecyclerView rvPresets, @NonNull ScrollView svInputPart,
      @NonNull TextInputLayout tilCountry, @NonNull TextInputLayout tilIpAddress,
      @NonNull TextInputLayout tilMountPoint, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilPassword, @NonNull TextInputLayout tilPort,
      @Nullable TextInputLayout tilPresetProvider, @NonNull TextInputLayout tilUrl,
      @NonNull TextInputLayout tilUsername,
      @NonNull MaterialAutoCompleteTextView tvCountryDropdown, @NonNull TextView tvHintMain,
      @NonNull TextView tvHintSecondary, @NonNull TextInputEditText tvIpAddress,
      @NonNull MaterialAutoCompleteTextView tvMountPoint, @NonNull TextInputEditText tvName,
      @NonNull TextInputEditText tvPassword, @NonNull TextInputEditText tvPort,
      @Nullable MaterialAutoCompleteTextView tvPresetProviderDropdown,
      @NonNull MaterialAutoCompleteTextView tvUrl, @NonNull TextInputEditText tvUsername) {
    this.rootView = rootView;
    this.btnClearInput = btnClearInput;
    this.cvHint = cvHint;
    this.inputContainer = inputContainer;
    this.llPresetsContainer = llPresetsContainer;
    this.mainContainer = mainContainer;
    this.rbIp = rbIp;
    this.rbUrl = rbUrl;
    this.rvPresets = rvPresets;
    this.svInputPart = svInputPart;
    this.tilCountry = tilCountry;
    this.tilIpAddress = tilIpAddress;
    this.tilMountPoint = tilMountPoint;
    this.tilName = tilName;
    this.tilPassword = tilPassword;
    this.tilPort = tilPort;
    this.tilPresetProvider = tilPresetProvider;
    this.tilUrl = tilUrl;
    this.tilUsername = tilUsername;
    this.tvCountryDropdown = tvCountryDropdown;
    this.tvHintMain = tvHintMain;
    this.tvHintSecondary = tvHintSecondary;
    this.tvIpAddress = tvIpAddress;
    this.tvMountPoint = tvMountPoint;
    this.tvName = tvName;
    this.tvPassword = tvPassword;
    this.tvPort = tvPort;
    this.tvPresetProviderDropdown = tvPresetProviderDropdown;
    this.tvUrl = tvUrl;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This returns the same object that `mainContainer` holds.
    return rootView;
  }

  @NonNull
  public static FragmentAsbManualConfigureNtripProviderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater generates no layout params for the root, so its XML layout
    // attributes are ignored until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbManualConfigureNtripProviderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the returned view is always the inflated
    // root that `bind` expects. `attachToParent` true with a null parent throws at `addView`.
    View root = inflater.inflate(R.layout.fragment_asb_manual_configure_ntrip_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbManualConfigureNtripProviderBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id in `id`, so after a break the variable names exactly the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.btn_clear_input;
      // `findChildViewById` takes its return type from the assignment. A view whose id matches but
      // whose class differs therefore raises `ClassCastException` here instead of giving null.
      MaterialButton btnClearInput = ViewBindings.findChildViewById(rootView, id);
      if (btnClearInput == null) {
        break missingId;
      }

      id = R.id.cv_hint;
      MaterialCardView cvHint = ViewBindings.findChildViewById(rootView, id);
      if (cvHint == null) {
        break missingId;
      }

      id = R.id.input_container;
      View inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      // There is no null check here: a layout without this container yields null and binding
      // continues.
      id = R.id.ll_presets_container;
      LinearLayoutCompat llPresetsContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rb_ip;
      RadioButton rbIp = ViewBindings.findChildViewById(rootView, id);
      if (rbIp == null) {
        break missingId;
      }

      id = R.id.rb_url;
      RadioButton rbUrl = ViewBindings.findChildViewById(rootView, id);
      if (rbUrl == null) {
        break missingId;
      }

      id = R.id.rv_presets;
      // Optional like `llPresetsContainer`, so a null result is kept rather than reported.
      EpoxyRecyclerView rvPresets = ViewBindings.findChildViewById(rootView, id);

      id = R.id.sv_input_part;
      ScrollView svInputPart = ViewBindings.findChildViewById(rootView, id);
      if (svInputPart == null) {
        break missingId;
      }

      id = R.id.til_country;
      TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilCountry == null) {
        break missingId;
      }

      id = R.id.til_ip_address;
      TextInputLayout tilIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilIpAddress == null) {
        break missingId;
      }

      id = R.id.til_mount_point;
      TextInputLayout tilMountPoint = ViewBindings.findChildViewById(rootView, id);
      if (tilMountPoint == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.til_port;
      TextInputLayout tilPort = ViewBindings.findChildViewById(rootView, id);
      if (tilPort == null) {
        break missingId;
      }

      id = R.id.til_preset_provider;
      // The preset provider layout and its dropdown are looked up separately, so one of them can
      // be present while the other is null.
      TextInputLayout tilPresetProvider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_url;
      TextInputLayout tilUrl = ViewBindings.findChildViewById(rootView, id);
      if (tilUrl == null) {
        break missingId;
      }

      id = R.id.til_username;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tv_country_dropdown;
      MaterialAutoCompleteTextView tvCountryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryDropdown == null) {
        break missingId;
      }

      id = R.id.tv_hint_main;
      TextView tvHintMain = ViewBindings.findChildViewById(rootView, id);
      if (tvHintMain == null) {
        break missingId;
      }

      id = R.id.tv_hint_secondary;
      TextView tvHintSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvHintSecondary == null) {
        break missingId;
      }

      id = R.id.tv_ip_address;
      TextInputEditText tvIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvIpAddress == null) {
        break missingId;
      }

      id = R.id.tv_mount_point;
      MaterialAutoCompleteTextView tvMountPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvMountPoint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextInputEditText tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextInputEditText tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_port;
      TextInputEditText tvPort = ViewBindings.findChildViewById(rootView, id);
      if (tvPort == null) {
        break missingId;
      }

      id = R.id.tv_preset_provider_dropdown;
      // This is the last optional lookup; every later view is required again.
      MaterialAutoCompleteTextView tvPresetProviderDropdown = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_url;
      MaterialAutoCompleteTextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextInputEditText tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // `rootView` appears twice, first as the root and then in the `mainContainer` position, so
      // both refer to the same view.
      return new FragmentAsbManualConfigureNtripProviderBinding(rootView, btnClearInput, cvHint,
          inputContainer, llPresetsContainer, rootView, rbIp, rbUrl, rvPresets, svInputPart,
          tilCountry, tilIpAddress, tilMountPoint, tilName, tilPassword, tilPort, tilPresetProvider,
          tilUrl, tilUsername, tvCountryDropdown, tvHintMain, tvHintSecondary, tvIpAddress,
          tvMountPoint, tvName, tvPassword, tvPort, tvPresetProviderDropdown, tvUrl, tvUsername);
    }
    // This is reached only through a break. For example, if `tv_port` is the first required id
    // that is absent, `id` still holds `R.id.tv_port`. The message is then "Missing required view
    // with ID: " followed by that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
