/*
 * Binds the profile list screen, whose root is an ExpandableFabLayout holding an empty-list
 * placeholder, an EpoxyRecyclerView and an expandable action button. inflate creates the view tree
 * from its layout and passes the root to bind. bind finds each child by id and throws
 * NullPointerException naming the first required id it cannot find. The returned binding keeps
 * final references to the root and to each child view it resolved.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.nambimobile.widgets.efab.ExpandableFab;
import com.nambimobile.widgets.efab.ExpandableFabLayout;

public final class FragmentAsbVehicleEditPowersteerProfileBinding implements ViewBinding {
  @NonNull
  private final ExpandableFabLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyList;

  @NonNull
  public final EpoxyRecyclerView ervProfileList;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of searching for a
   * child with this role.
   */
  @NonNull
  public final ExpandableFabLayout expandableFabLayout;

  @NonNull
  public final ExpandableFab fabAddInstallation;

  @NonNull
  public final ImageView imEmptyList;

  @NonNull
  public final TextView tvEmptyListTitle;

  private FragmentAsbVehicleEditPowersteerProfileBinding(@NonNull ExpandableFabLayout rootView,
      @NonNull ConstraintLayout clEmptyList, @NonNull EpoxyRecyclerView ervProfileList,
      @NonNull ExpandableFabLayout expandableFabLayout,
      @NonNull ExpandableFab fabAddInstallation, @NonNull ImageView imEmptyList,
      @NonNull TextView tvEmptyListTitle) {
    this.rootView = rootView;
    this.clEmptyList = clEmptyList;
    this.ervProfileList = ervProfileList;
    this.expandableFabLayout = expandableFabLayout;
    this.fabAddInstallation = fabAddInstallation;
    this.imEmptyList = imEmptyList;
    this.tvEmptyListTitle = tvEmptyListTitle;
  }

  @Override
  @NonNull
  public ExpandableFabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleEditPowersteerProfileBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditPowersteerProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; the parent, if given,
    // only provides layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_powersteer_profile, parent, false);
    // A true attachToParent with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleEditPowersteerProfileBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block. id then still holds the id that failed, which the
    // lines after the block report.
    missingId: {
      id = R.id.cl_empty_list;
      ConstraintLayout clEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyList == null) {
        break missingId;
      }

      id = R.id.ervProfileList;
      EpoxyRecyclerView ervProfileList = ViewBindings.findChildViewById(rootView, id);
      if (ervProfileList == null) {
        break missingId;
      }

      // No lookup is made here because the root itself plays this role. The cast throws
      // ClassCastException if the layout root is some other type.
      ExpandableFabLayout expandableFabLayout = (ExpandableFabLayout) rootView;

      id = R.id.fab_add_installation;
      ExpandableFab fabAddInstallation = ViewBindings.findChildViewById(rootView, id);
      if (fabAddInstallation == null) {
        break missingId;
      }

      id = R.id.im_empty_list;
      ImageView imEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (imEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_empty_list_title;
      TextView tvEmptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListTitle == null) {
        break missingId;
      }

      // rootView and expandableFabLayout are passed as the same object, so both fields hold one
      // reference.
      return new FragmentAsbVehicleEditPowersteerProfileBinding((ExpandableFabLayout) rootView,
          clEmptyList, ervProfileList, expandableFabLayout, fabAddInstallation, imEmptyList,
          tvEmptyListTitle);
    }
    // Turns the failed integer id into its resource name so the exception message points at the
    // view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
