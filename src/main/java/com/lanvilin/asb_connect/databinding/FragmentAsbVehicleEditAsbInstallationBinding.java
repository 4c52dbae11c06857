/*
 * Binds an editing screen laid out in a ConstraintLayout root: a toolbar, a scrollable items area,
 * a profile-name field with its TextInputLayout, two images, three included edit rows exposed as
 * ItemAsbVehicleEditBinding, several labels, and a MeasurementsInputView that may be absent.
 * inflate feeds the new root into bind. bind resolves each id in a fixed order and wraps the
 * included rows as it goes. It then either builds the binding or throws naming the first required
 * id not found. The measurements input is the one lookup stored even when null, so that field is
 * the only one callers must null-check.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleEditAsbInstallationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout, so a layout with a different
   * top-level view fails with ClassCastException when the binding is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView clItemsLayout;

  @NonNull
  public final LinearLayoutCompat clMainLayout;

  @NonNull
  public final TextInputEditText etProfileName;

  @NonNull
  public final AppCompatImageView imCenter;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * Nested binding for the included row at item_front_back_offset; the two fields below follow the
   * same pattern with their own ids.
   */
  @NonNull
  public final ItemAsbVehicleEditBinding itemFrontBackOffset;

  @NonNull
  public final ItemAsbVehicleEditBinding itemLeftRightOffset;

  @NonNull
  public final ItemAsbVehicleEditBinding itemPositionHeight;

  /**
   * Null whenever the inflated layout has no view with this id; use it only after a null check.
   */
  @Nullable
  public final MeasurementsInputView mivMeasurementsKeyboard;

  @NonNull
  public final TextInputLayout tilProfileName;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvLeftFront;

  @NonNull
  public final AppCompatTextView tvRightBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind. bind passes every view except the measurements
   * input already checked non-null.
   */
  private FragmentAsbVehicleEditAsbInstallationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView clItemsLayout, @NonNull LinearLayoutCompat clMainLayout,
      @NonNull TextInputEditText etProfileName, @NonNull AppCompatImageView imCenter,
      @NonNull AppCompatImageView imVehicleParams,
      @NonNull ItemAsbVehicleEditBinding itemFrontBackOffset,
      @NonNull ItemAsbVehicleEditBinding itemLeftRightOffset,
      @NonNull ItemAsbVehicleEditBinding itemPositionHeight,
      @Nullable MeasurementsInputView mivMeasurementsKeyboard,
      @NonNull TextInputLayout tilProfileName, @NonNull MaterialToolbar toolbar,
      @NonNull AppCompatTextView tvLeftFront, @NonNull AppCompatTextView tvRightBack,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clItemsLayout = clItemsLayout;
    this.clMainLayout = clMainLayout;
    this.etProfileName = etProfileName;
    this.imCenter = imCenter;
    this.imVehicleParams = imVehicleParams;
    this.itemFrontBackOffset = itemFrontBackOffset;
    this.itemLeftRightOffset = itemLeftRightOffset;
    this.itemPositionHeight = itemPositionHeight;
    this.mivMeasurementsKeyboard = mivMeasurementsKeyboard;
    this.tilProfileName = tilProfileName;
    this.toolbar = toolbar;
    this.tvLeftFront = tvLeftFront;
    this.tvRightBack = tvRightBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleEditAsbInstallationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditAsbInstallationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout-param resolution only. Attachment happens in the branch
    // below, which dereferences parent, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_asb_installation, parent, false
    );
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleEditAsbInstallationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // A failed required lookup breaks here to the throw code, and id then names the missing view;
    // for example, R.id.toolbar is reported if only the toolbar is absent.
    missingId: {
      id = R.id.cl_items_layout;
      ScrollView clItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clItemsLayout == null) {
        break missingId;
      }

      id = R.id.cl_main_layout;
      LinearLayoutCompat clMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (clMainLayout == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      TextInputEditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.im_center;
      AppCompatImageView imCenter = ViewBindings.findChildViewById(rootView, id);
      if (imCenter == null) {
        break missingId;
      }

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      id = R.id.item_front_back_offset;
      View itemFrontBackOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemFrontBackOffset == null) {
        break missingId;
      }
      // Only the included row's own view is checked here; its internal views are resolved by
      // ItemAsbVehicleEditBinding.bind.
      ItemAsbVehicleEditBinding binditemFrontBackOffset = ItemAsbVehicleEditBinding.bind(itemFrontBackOffset);

      id = R.id.item_left_right_offset;
      View itemLeftRightOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemLeftRightOffset == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemLeftRightOffset = ItemAsbVehicleEditBinding.bind(itemLeftRightOffset);

      id = R.id.item_position_height;
      View itemPositionHeight = ViewBindings.findChildViewById(rootView, id);
      if (itemPositionHeight == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemPositionHeight = ItemAsbVehicleEditBinding.bind(itemPositionHeight);

      // Optional view: absent in some layout variants.
      id = R.id.miv_measurements_keyboard;
      // No null check follows, so a missing view leaves this null and the lookups carry on with
      // til_profile_name instead of breaking out.
      MeasurementsInputView mivMeasurementsKeyboard = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_profile_name;
      TextInputLayout tilProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_left_front;
      AppCompatTextView tvLeftFront = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftFront == null) {
        break missingId;
      }

      id = R.id.tv_right_back;
      AppCompatTextView tvRightBack = ViewBindings.findChildViewById(rootView, id);
      if (tvRightBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen required lookups succeed; the optional view is passed
      // through as found, possibly null.
      return new FragmentAsbVehicleEditAsbInstallationBinding((ConstraintLayout) rootView,
          clItemsLayout, clMainLayout, etProfileName, imCenter, imVehicleParams,
          binditemFrontBackOffset, binditemLeftRightOffset, binditemPositionHeight,
          mivMeasurementsKeyboard, tilProfileName, toolbar, tvLeftFront, tvRightBack, tvTitle);
    }
    // The numeric id is turned into its resource name, so the NullPointerException message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
