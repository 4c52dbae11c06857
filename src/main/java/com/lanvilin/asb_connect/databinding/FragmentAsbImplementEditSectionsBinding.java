/*
 * Wraps the implement section editing screen as a view binding. inflate builds the tree from
 * R.layout.fragment_asb_implement_edit_sections and passes its root to bind, which resolves
 * twenty-two child views in a fixed order and keeps them in final public fields. Six of them are
 * included rows, each wrapped again by ItemAsbVehicleEditBinding.bind, so the caller reaches their
 * inner views through nested bindings. Every lookup except ll_main_container is mandatory. The
 * first one that fails aborts bind with a NullPointerException naming that ID, and no partial
 * binding is returned.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbImplementEditSectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ScrollView clItemsLayout;

  @NonNull
  public final ConstraintLayout clSectionParameters;

  @NonNull
  public final EpoxyRecyclerView ervSections;

  @NonNull
  public final TextInputEditText etDisengageDistance;

  @NonNull
  public final TextInputEditText etDisengagePercatage;

  @NonNull
  public final TextInputEditText etNumberSections;

  @NonNull
  public final TextInputEditText etWidthAllSections;

  @NonNull
  public final AppCompatImageView imImplementSectionsPreview;

  /**
   * The six ItemAsbVehicleEditBinding fields share one binding class but wrap different included
   * roots, so each holds its own set of inner views.
   */
  @NonNull
  public final ItemAsbVehicleEditBinding itemDrivingDirection;

  @NonNull
  public final ItemAsbVehicleEditBinding itemInField;

  @NonNull
  public final ItemAsbVehicleEditBinding itemNumberOfSections;

  @NonNull
  public final ItemAsbVehicleEditBinding itemSectionOnOffParams;

  @NonNull
  public final ItemAsbVehicleEditBinding itemSectionsWidth;

  @NonNull
  public final ItemAsbVehicleEditBinding itemWorkWidth;

  /**
   * This is the only field bind may leave null, because its lookup has no check; code that uses it
   * must test for null first.
   */
  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @NonNull
  public final LinearLayoutCompat llSectionsSettingsContainer;

  @NonNull
  public final TextInputLayout tilDisengageDistance;

  @NonNull
  public final TextInputLayout tilDisengagePercatage;

  @NonNull
  public final TextInputLayout tilNumberSections;

  @NonNull
  public final TextInputLayout tilWidthAllSections;

  @NonNull
  public final TextView tvHintRecycler;

  @NonNull
  public final TextView tvMeasurements;

  /**
   * The constructor is private, so instances come only from bind, after every required view has
   * been found.
   */
  private FragmentAsbImplementEditSectionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ScrollView clItemsLayout, @NonNull ConstraintLayout clSectionParameters,
      @NonNull EpoxyRecyclerView ervSections, @NonNull TextInputEditText etDisengageDistance,
      @NonNull TextInputEditText etDisengagePercatage, @NonNull TextInputEditText etNumberSections,
      @NonNull TextInputEditText etWidthAllSections,
      @NonNull AppCompatImageView imImplementSectionsPreview,
      @NonNull ItemAsbVehicleEditBinding itemDrivingDirection,
      @NonNull ItemAsbVehicleEditBinding itemInField,
      @NonNull ItemAsbVehicleEditBinding itemNumberOfSections,
      @NonNull ItemAsbVehicleEditBinding itemSectionOnOffParams,
      @NonNull ItemAsbVehicleEditBinding itemSectionsWidth,
      @NonNull ItemAsbVehicleEditBinding itemWorkWidth,
      @Nullable LinearLayoutCompat llMainContainer,
      @NonNull LinearLayoutCompat llSectionsSettingsContainer,
      @NonNull TextInputLayout tilDisengageDistance, @NonNull TextInputLayout tilDisengagePercatage,
      @NonNull TextInputLayout tilNumberSections, @NonNull TextInputLayout tilWidthAllSections,
      @NonNull TextView tvHintRecycler, @NonNull TextView tvMeasurements) {
    this.rootView = rootView;
    this.clItemsLayout = clItemsLayout;
    this.clSectionParameters = clSectionParameters;
    this.ervSections = ervSections;
    this.etDisengageDistance = etDisengageDistance;
    this.etDisengagePercatage = etDisengagePercatage;
    this.etNumberSections = etNumberSections;
    this.etWidthAllSections = etWidthAllSections;
    this.imImplementSectionsPreview = imImplementSectionsPreview;
    this.itemDrivingDirection = itemDrivingDirection;
    this.itemInField = itemInField;
    this.itemNumberOfSections = itemNumberOfSections;
    this.itemSectionOnOffParams = itemSectionOnOffParams;
    this.itemSectionsWidth = itemSectionsWidth;
    this.itemWorkWidth = itemWorkWidth;
    this.llMainContainer = llMainContainer;
    this.llSectionsSettingsContainer = llSectionsSettingsContainer;
    this.tilDisengageDistance = tilDisengageDistance;
    this.tilDisengagePercatage = tilDisengagePercatage;
    this.tilNumberSections = tilNumberSections;
    this.tilWidthAllSections = tilWidthAllSections;
    this.tvHintRecycler = tvHintRecycler;
    this.tvMeasurements = tvMeasurements;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbImplementEditSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbImplementEditSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView by hand means the returned
    // binding's root is the inflated layout itself. If attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_asb_implement_edit_sections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbImplementEditSectionsBinding bind(@NonNull View rootView) {
    int id;
    // A break from anywhere inside this labelled block skips the constructor call and reaches the
    // throw below. Because id is reassigned just before each lookup, it holds the ID of the view
    // that was not found.
    missingId: {
      // Lookups run in field order, so the first missing view decides the message. For example, if
      // both et_number_sections and til_number_sections are absent, the exception names
      // et_number_sections, because it is checked earlier.
      id = R.id.cl_items_layout;
      ScrollView clItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clItemsLayout == null) {
        break missingId;
      }

      id = R.id.cl_section_parameters;
      ConstraintLayout clSectionParameters = ViewBindings.findChildViewById(rootView, id);
      if (clSectionParameters == null) {
        break missingId;
      }

      id = R.id.erv_sections;
      EpoxyRecyclerView ervSections = ViewBindings.findChildViewById(rootView, id);
      if (ervSections == null) {
        break missingId;
      }

      id = R.id.et_disengage_distance;
      TextInputEditText etDisengageDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDisengageDistance == null) {
        break missingId;
      }

      id = R.id.et_disengage_percatage;
      TextInputEditText etDisengagePercatage = ViewBindings.findChildViewById(rootView, id);
      if (etDisengagePercatage == null) {
        break missingId;
      }

      id = R.id.et_number_sections;
      TextInputEditText etNumberSections = ViewBindings.findChildViewById(rootView, id);
      if (etNumberSections == null) {
        break missingId;
      }

      id = R.id.et_width_all_sections;
      TextInputEditText etWidthAllSections = ViewBindings.findChildViewById(rootView, id);
      if (etWidthAllSections == null) {
        break missingId;
      }

      id = R.id.im_implement_sections_preview;
      AppCompatImageView imImplementSectionsPreview = ViewBindings.findChildViewById(rootView, id);
      if (imImplementSectionsPreview == null) {
        break missingId;
      }

      id = R.id.item_driving_direction;
      // An included row is first found as a plain View, checked for null, and only then handed to
      // ItemAsbVehicleEditBinding.bind. A missing include is therefore reported here under its own
      // ID.
      View itemDrivingDirection = ViewBindings.findChildViewById(rootView, id);
      if (itemDrivingDirection == null) {
        break missingId;
      }
      // Binding each row right after its lookup means a failure inside a row surfaces before the
      // later lookups in this method run.
      ItemAsbVehicleEditBinding binding_itemDrivingDirection = ItemAsbVehicleEditBinding.bind(itemDrivingDirection);

      id = R.id.item_in_field;
      View itemInField = ViewBindings.findChildViewById(rootView, id);
      if (itemInField == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binding_itemInField = ItemAsbVehicleEditBinding.bind(itemInField);

      id = R.id.item_number_of_sections;
      View itemNumberOfSections = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberOfSections == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binding_itemNumberOfSections = ItemAsbVehicleEditBinding.bind(itemNumberOfSections);

      id = R.id.item_section_on_off_params;
      View itemSectionOnOffParams = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionOnOffParams == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binding_itemSectionOnOffParams = ItemAsbVehicleEditBinding.bind(itemSectionOnOffParams);

      id = R.id.item_sections_width;
      View itemSectionsWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionsWidth == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binding_itemSectionsWidth = ItemAsbVehicleEditBinding.bind(itemSectionsWidth);

      id = R.id.item_work_width;
      View itemWorkWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemWorkWidth == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binding_itemWorkWidth = ItemAsbVehicleEditBinding.bind(itemWorkWidth);

      // There is no null check, so a missing ll_main_container does not stop bind. The next line
      // overwrites id at once, so this ID can never appear in the exception message.
      id = R.id.ll_main_container;
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_sections_settings_container;
      LinearLayoutCompat llSectionsSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSectionsSettingsContainer == null) {
        break missingId;
      }

      id = R.id.til_disengage_distance;
      TextInputLayout tilDisengageDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilDisengageDistance == null) {
        break missingId;
      }

      id = R.id.til_disengage_percatage;
      TextInputLayout tilDisengagePercatage = ViewBindings.findChildViewById(rootView, id);
      if (tilDisengagePercatage == null) {
        break missingId;
      }

      id = R.id.til_number_sections;
      TextInputLayout tilNumberSections = ViewBindings.findChildViewById(rootView, id);
      if (tilNumberSections == null) {
        break missingId;
      }

      id = R.id.til_width_all_sections;
      TextInputLayout tilWidthAllSections = ViewBindings.findChildViewById(rootView, id);
      if (tilWidthAllSections == null) {
        break missingId;
      }

      id = R.id.tv_hint_recycler;
      TextView tvHintRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tvHintRecycler == null) {
        break missingId;
      }

      id = R.id.tv_measurements;
      TextView tvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurements == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root that is not a LinearLayoutCompat
      // then fails with ClassCastException instead of the missing-view message.
      return new FragmentAsbImplementEditSectionsBinding((LinearLayoutCompat) rootView,
          clItemsLayout, clSectionParameters, ervSections, etDisengageDistance,
          etDisengagePercatage, etNumberSections, etWidthAllSections, imImplementSectionsPreview,
          binding_itemDrivingDirection, binding_itemInField, binding_itemNumberOfSections,
          binding_itemSectionOnOffParams, binding_itemSectionsWidth, binding_itemWorkWidth,
          llMainContainer, llSectionsSettingsContainer, tilDisengageDistance,
          tilDisengagePercatage, tilNumberSections, tilWidthAllSections, tvHintRecycler,
          tvMeasurements);
    }
    // This runs only after a break. getResourceName turns the failing numeric ID back into its
    // resource name so the message can be read without a lookup table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
