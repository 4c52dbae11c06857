/*
 * Binds the item_u_turn_turn_range layout: four MaterialRadioButtons, two RadioGroups and two
 * titles, with the root kept as a plain View. inflate loads the layout and hands its root to bind.
 * bind checks eight children by id in a fixed order and throws on the first one missing. Because
 * the root is never cast, this binding has no ClassCastException path.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.alvorix.lanvilin.R;

/**
 * Only bind creates instances, so each field is non-null once one exists.
 */
public final class ItemUTurnTurnRangeBinding implements ViewBinding {
  /**
   * Typed as View, not a layout class, so getRoot() callers get no layout-specific methods.
   */
  @NonNull
  private final View rootView;

  /**
   * Same object as rootView. bind assigns the root to it directly, with no lookup or cast.
   */
  @NonNull
  public final View clContainer;

  @NonNull
  public final MaterialRadioButton rbInsideField;

  @NonNull
  public final MaterialRadioButton rbLeft;

  @NonNull
  public final MaterialRadioButton rbOutsideField;

  @NonNull
  public final MaterialRadioButton rbRight;

  @NonNull
  public final RadioGroup rgInitialTurn;

  @NonNull
  public final RadioGroup rgTurnRange;

  @NonNull
  public final TextView titleSelectInitialTurnSide;

  @NonNull
  public final TextView titleTurnRange;

  /**
   * Stores the ten references it is given; the views have already been checked in bind.
   */
  private ItemUTurnTurnRangeBinding(@NonNull View rootView, @NonNull View clContainer,
      @NonNull MaterialRadioButton rbInsideField, @NonNull MaterialRadioButton rbLeft,
      @NonNull MaterialRadioButton rbOutsideField, @NonNull MaterialRadioButton rbRight,
      @NonNull RadioGroup rgInitialTurn, @NonNull RadioGroup rgTurnRange,
      @NonNull TextView titleSelectInitialTurnSide, @NonNull TextView titleTurnRange) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.rbInsideField = rbInsideField;
    this.rbLeft = rbLeft;
    this.rbOutsideField = rbOutsideField;
    this.rbRight = rbRight;
    this.rgInitialTurn = rgInitialTurn;
    this.rgTurnRange = rgTurnRange;
    this.titleSelectInitialTurnSide = titleSelectInitialTurnSide;
    this.titleTurnRange = titleTurnRange;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUTurnTurnRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must place getRoot() in a layout
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUTurnTurnRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below so that bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.item_u_turn_turn_range, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUTurnTurnRangeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // A failed lookup breaks out with id set to the failing id; falling out of the block is the
    // only way to reach the throw.
    missingId: {
      // Assigned before any lookup and needs no check, since it is the root itself.
      View clContainer = rootView;
      // Checked in this order, so when rb_left and title_turn_range are both absent, the message
      // names rb_left.
      id = R.id.rb_inside_field;
      MaterialRadioButton rbInsideField = ViewBindings.findChildViewById(rootView, id);
      if (rbInsideField == null) {
        break missingId;
      }

      id = R.id.rb_left;
      MaterialRadioButton rbLeft = ViewBindings.findChildViewById(rootView, id);
      if (rbLeft == null) {
        break missingId;
      }

      id = R.id.rb_outside_field;
      MaterialRadioButton rbOutsideField = ViewBindings.findChildViewById(rootView, id);
      if (rbOutsideField == null) {
        break missingId;
      }

      id = R.id.rb_right;
      MaterialRadioButton rbRight = ViewBindings.findChildViewById(rootView, id);
      if (rbRight == null) {
        break missingId;
      }

      id = R.id.rg_initial_turn;
      RadioGroup rgInitialTurn = ViewBindings.findChildViewById(rootView, id);
      if (rgInitialTurn == null) {
        break missingId;
      }

      id = R.id.rg_turn_range;
      RadioGroup rgTurnRange = ViewBindings.findChildViewById(rootView, id);
      if (rgTurnRange == null) {
        break missingId;
      }

      id = R.id.title_select_initial_turn_side;
      TextView titleSelectInitialTurnSide = ViewBindings.findChildViewById(rootView, id);
      if (titleSelectInitialTurnSide == null) {
        break missingId;
      }

      id = R.id.title_turn_range;
      TextView titleTurnRange = ViewBindings.findChildViewById(rootView, id);
      if (titleTurnRange == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; rootView and clContainer are passed the
      // same object.
      return new ItemUTurnTurnRangeBinding(rootView, clContainer, rbInsideField, rbLeft,
          rbOutsideField, rbRight, rgInitialTurn, rgTurnRange, titleSelectInitialTurnSide,
          titleTurnRange);
    }
    // Gives the message the failed id's resource name instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends here, so callers never receive a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
