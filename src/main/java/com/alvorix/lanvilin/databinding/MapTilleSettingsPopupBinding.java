/*
 * Gives typed access to the views of the map tile settings popup layout, whose root must be a
 * MaterialCardView. Both inflate overloads end in bind, and bind can also take a root that is
 * already inflated. bind looks up each required id in a fixed order and wraps nine sub-views in
 * MapTileSelectionItemBinding as it finds them. It calls the private constructor only once every
 * view is present; otherwise it throws a NullPointerException naming the first missing id, so no
 * instance ever holds a partial set of views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

/**
 * The constructor is private, so bind is the only source of instances, and every field has passed
 * its null check by then; the fields are final, so a binding keeps pointing at the views it was
 * built from.
 */
public final class MapTilleSettingsPopupBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Each of the nine MapTileSelectionItemBinding fields wraps one sub-view that bind finds by its
   * own id; they share a type and differ only in that id.
   */
  @NonNull
  public final MapTileSelectionItemBinding in3d2d;

  @NonNull
  public final MapTileSelectionItemBinding inCrop;

  @NonNull
  public final MapTileSelectionItemBinding inGlMap;

  @NonNull
  public final MapTileSelectionItemBinding inHybridMapType;

  @NonNull
  public final MapTileSelectionItemBinding inNormalMapType;

  @NonNull
  public final MapTileSelectionItemBinding inNotesPoi;

  @NonNull
  public final MapTileSelectionItemBinding inPrescription;

  @NonNull
  public final MapTileSelectionItemBinding inSateliteMapType;

  @NonNull
  public final MapTileSelectionItemBinding inTasks;

  @NonNull
  public final AppCompatTextView tvNavigationModeTitle;

  /**
   * Only stores references and does no lookups or checks of its own; it relies on bind having
   * found every argument.
   */
  private MapTilleSettingsPopupBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnClose, @NonNull MapTileSelectionItemBinding in3d2d,
      @NonNull MapTileSelectionItemBinding inCrop, @NonNull MapTileSelectionItemBinding inGlMap,
      @NonNull MapTileSelectionItemBinding inHybridMapType,
      @NonNull MapTileSelectionItemBinding inNormalMapType,
      @NonNull MapTileSelectionItemBinding inNotesPoi,
      @NonNull MapTileSelectionItemBinding inPrescription,
      @NonNull MapTileSelectionItemBinding inSateliteMapType,
      @NonNull MapTileSelectionItemBinding inTasks,
      @NonNull AppCompatTextView tvNavigationModeTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.in3d2d = in3d2d;
    this.inCrop = inCrop;
    this.inGlMap = inGlMap;
    this.inHybridMapType = inHybridMapType;
    this.inNormalMapType = inNormalMapType;
    this.inNotesPoi = inNotesPoi;
    this.inPrescription = inPrescription;
    this.inSateliteMapType = inSateliteMapType;
    this.inTasks = inTasks;
    this.tvNavigationModeTitle = tvNavigationModeTitle;
  }

  /**
   * Returns the exact view handed to bind, not a new inflation.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static MapTilleSettingsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTilleSettingsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can build the root's layout params. Attaching here
    // would make inflate return parent instead of the layout root, so the add happens separately
    // and bind always gets the root.
    View root = inflater.inflate(R.layout.map_tille_settings_popup, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent id in the order below. Example: if btn_close and in_3d_2d are found
   * but in_crop is not, the exception names in_crop and the eight ids after it are never looked
   * up.
   */
  @NonNull
  public static MapTilleSettingsPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.in_3d_2d;
      View in3d2d = ViewBindings.findChildViewById(rootView, id);
      if (in3d2d == null) {
        break missingId;
      }
      // The sub-view is found as a plain View and wrapped by MapTileSelectionItemBinding.bind at
      // once, so each nested binding is built before the next id is checked.
      MapTileSelectionItemBinding binding_in3d2d = MapTileSelectionItemBinding.bind(in3d2d);

      id = R.id.in_crop;
      View inCrop = ViewBindings.findChildViewById(rootView, id);
      if (inCrop == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inCrop = MapTileSelectionItemBinding.bind(inCrop);

      id = R.id.in_gl_map;
      View inGlMap = ViewBindings.findChildViewById(rootView, id);
      if (inGlMap == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inGlMap = MapTileSelectionItemBinding.bind(inGlMap);

      id = R.id.in_hybrid_map_type;
      View inHybridMapType = ViewBindings.findChildViewById(rootView, id);
      if (inHybridMapType == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inHybridMapType = MapTileSelectionItemBinding.bind(inHybridMapType);

      id = R.id.in_normal_map_type;
      View inNormalMapType = ViewBindings.findChildViewById(rootView, id);
      if (inNormalMapType == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inNormalMapType = MapTileSelectionItemBinding.bind(inNormalMapType);

      id = R.id.in_notes_poi;
      View inNotesPoi = ViewBindings.findChildViewById(rootView, id);
      if (inNotesPoi == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inNotesPoi = MapTileSelectionItemBinding.bind(inNotesPoi);

      id = R.id.in_prescription;
      View inPrescription = ViewBindings.findChildViewById(rootView, id);
      if (inPrescription == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inPrescription = MapTileSelectionItemBinding.bind(inPrescription);

      id = R.id.in_satelite_map_type;
      View inSateliteMapType = ViewBindings.findChildViewById(rootView, id);
      if (inSateliteMapType == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inSateliteMapType = MapTileSelectionItemBinding.bind(inSateliteMapType);

      id = R.id.in_tasks;
      View inTasks = ViewBindings.findChildViewById(rootView, id);
      if (inTasks == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inTasks = MapTileSelectionItemBinding.bind(inTasks);

      id = R.id.tv_navigation_mode_title;
      AppCompatTextView tvNavigationModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigationModeTitle == null) {
        break missingId;
      }

      // The cast needs rootView to be a MaterialCardView; any other root type fails here with a
      // ClassCastException even after every child was found.
      return new MapTilleSettingsPopupBinding((MaterialCardView) rootView, btnClose, binding_in3d2d,
          binding_inCrop, binding_inGlMap, binding_inHybridMapType, binding_inNormalMapType,
          binding_inNotesPoi, binding_inPrescription, binding_inSateliteMapType, binding_inTasks,
          tvNavigationModeTitle);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
