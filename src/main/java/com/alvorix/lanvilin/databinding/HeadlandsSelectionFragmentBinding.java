/*
 * Binds the headlands_selection_fragment layout to typed fields. The layout is a ConstraintLayout
 * root holding a button, an Epoxy list, a field blueprint view, an overlay, a type row, a preview
 * card, three text views and two included sub-layouts. The included layouts are wrapped in their
 * own binding classes, so callers reach their children through itemHeadlandsOnly and
 * itemHeadlandsWorkArea. bind resolves every child in a fixed order, nested bindings included, and
 * returns only when all are present.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.gps_guidance.ui.route_planning.headlands.FieldBlueprintView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

public final class HeadlandsSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnResolve;

  @NonNull
  public final EpoxyRecyclerView ervHedlandsList;

  @NonNull
  public final FieldBlueprintView fbvFieldBlueprint;

  @NonNull
  public final FrameLayout flUnabledOvelay;

  /**
   * A nested binding built from the included view. Its children are reached through this object,
   * not through this class's own fields.
   */
  @NonNull
  public final ItemHeadlandsOnlyBinding itemHeadlandsOnly;

  @NonNull
  public final ItemHeadlandsWorkAreaBinding itemHeadlandsWorkArea;

  @NonNull
  public final LinearLayoutCompat llHeadlandsType;

  @NonNull
  public final MaterialCardView mcvContainerPreview;

  @NonNull
  public final TextView tvHeadlandUnavailableMsg;

  @NonNull
  public final TextView tvHeadlandsType;

  @NonNull
  public final TextView tvHeadlandsZone;

  private HeadlandsSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnResolve, @NonNull EpoxyRecyclerView ervHedlandsList,
      @NonNull FieldBlueprintView fbvFieldBlueprint, @NonNull FrameLayout flUnabledOvelay,
      @NonNull ItemHeadlandsOnlyBinding itemHeadlandsOnly,
      @NonNull ItemHeadlandsWorkAreaBinding itemHeadlandsWorkArea,
      @NonNull LinearLayoutCompat llHeadlandsType,
      @NonNull MaterialCardView mcvContainerPreview,
      @NonNull TextView tvHeadlandUnavailableMsg, @NonNull TextView tvHeadlandsType,
      @NonNull TextView tvHeadlandsZone) {
    this.rootView = rootView;
    this.btnResolve = btnResolve;
    this.ervHedlandsList = ervHedlandsList;
    this.fbvFieldBlueprint = fbvFieldBlueprint;
    this.flUnabledOvelay = flUnabledOvelay;
    this.itemHeadlandsOnly = itemHeadlandsOnly;
    this.itemHeadlandsWorkArea = itemHeadlandsWorkArea;
    this.llHeadlandsType = llHeadlandsType;
    this.mcvContainerPreview = mcvContainerPreview;
    this.tvHeadlandUnavailableMsg = tvHeadlandUnavailableMsg;
    this.tvHeadlandsType = tvHeadlandsType;
    this.tvHeadlandsZone = tvHeadlandsZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadlandsSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadlandsSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, then attached separately, so bind always gets the
    // layout root. attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.headlands_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadlandsSelectionFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order. The first absent ID ends the block, and later IDs are not
      // checked.
      id = R.id.btn_resolve;
      MaterialButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.erv_hedlands_list;
      EpoxyRecyclerView ervHedlandsList = ViewBindings.findChildViewById(rootView, id);
      if (ervHedlandsList == null) {
        break missingId;
      }

      id = R.id.fbv_field_blueprint;
      FieldBlueprintView fbvFieldBlueprint = ViewBindings.findChildViewById(rootView, id);
      if (fbvFieldBlueprint == null) {
        break missingId;
      }

      id = R.id.fl_unabled_ovelay;
      FrameLayout flUnabledOvelay = ViewBindings.findChildViewById(rootView, id);
      if (flUnabledOvelay == null) {
        break missingId;
      }

      id = R.id.item_headlands_only;
      // The include's root is found as a plain View, because its children are bound by its own
      // binding class in the next step.
      View itemHeadlandsOnly = ViewBindings.findChildViewById(rootView, id);
      if (itemHeadlandsOnly == null) {
        break missingId;
      }
      // If ItemHeadlandsOnlyBinding.bind throws, that exception leaves this method directly,
      // without the missing-ID message built below.
      ItemHeadlandsOnlyBinding binding_itemHeadlandsOnly = ItemHeadlandsOnlyBinding.bind(itemHeadlandsOnly);

      id = R.id.item_headlands_work_area;
      View itemHeadlandsWorkArea = ViewBindings.findChildViewById(rootView, id);
      if (itemHeadlandsWorkArea == null) {
        break missingId;
      }
      // Same two-step pattern as the first include: find the included root here, then let its
      // binding resolve its children.
      ItemHeadlandsWorkAreaBinding binding_itemHeadlandsWorkArea = ItemHeadlandsWorkAreaBinding.bind(itemHeadlandsWorkArea);

      id = R.id.ll_headlands_type;
      LinearLayoutCompat llHeadlandsType = ViewBindings.findChildViewById(rootView, id);
      if (llHeadlandsType == null) {
        break missingId;
      }

      id = R.id.mcv_container_preview;
      MaterialCardView mcvContainerPreview = ViewBindings.findChildViewById(rootView, id);
      if (mcvContainerPreview == null) {
        break missingId;
      }

      id = R.id.tv_headland_unavailable_msg;
      TextView tvHeadlandUnavailableMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandUnavailableMsg == null) {
        break missingId;
      }

      id = R.id.tv_headlands_type;
      TextView tvHeadlandsType = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandsType == null) {
        break missingId;
      }

      id = R.id.tv_headlands_zone;
      TextView tvHeadlandsZone = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandsZone == null) {
        break missingId;
      }

      // The root is cast last. A wrong root type only shows up after every child and both nested
      // bindings have resolved.
      return new HeadlandsSelectionFragmentBinding((ConstraintLayout) rootView, btnResolve,
          ervHedlandsList, fbvFieldBlueprint, flUnabledOvelay, binding_itemHeadlandsOnly,
          binding_itemHeadlandsWorkArea, llHeadlandsType, mcvContainerPreview,
          tvHeadlandUnavailableMsg, tvHeadlandsType, tvHeadlandsZone);
    }
    // id holds the last ID assigned before the break. A missing include therefore shows up here by
    // its include ID, e.g. item_headlands_work_area.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
