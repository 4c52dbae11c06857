/*
 * Binds the views of the item_u_turn_advanced_params layout to typed fields, so callers reach them
 * without their own lookups. Either inflate overload loads the layout and hands its root to bind.
 * bind looks up each required child by id in a fixed order, stops at the first one it cannot find
 * and throws; otherwise it builds the binding through the private constructor. The object keeps
 * one reference per view for as long as it lives. The root is also exposed as
 * clItemUturnAdvancedParam, so that field and getRoot() return the same instance.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate; every public field is final and set once.
 */
public final class ItemUTurnAdvancedParamsBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the same object as clItemUturnAdvancedParam, because bind fills
   * both from the one root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final MaterialButton btnMinusRotationTime;

  @NonNull
  public final MaterialButton btnMinusSpeed;

  @NonNull
  public final MaterialButton btnPlus;

  @NonNull
  public final MaterialButton btnPlusRotationTime;

  @NonNull
  public final MaterialButton btnPlusSpeed;

  /**
   * Not looked up like the other fields: bind casts the root itself to ConstraintLayout for it, so
   * a root of another type fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ConstraintLayout clItemUturnAdvancedParam;

  @NonNull
  public final View dividerSpeed;

  @NonNull
  public final View dividerTurnRadius;

  @NonNull
  public final EditText etRotationTime;

  @NonNull
  public final EditText etSpeed;

  @NonNull
  public final EditText etTurnRadius;

  @NonNull
  public final TextInputLayout tilRotationTime;

  @NonNull
  public final TextInputLayout tilSpeed;

  @NonNull
  public final TextInputLayout tilTurnRadius;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleRotationTime;

  @NonNull
  public final TextView titleSpeed;

  /**
   * Only stores the views it is given; every check for a missing view is done in bind before this
   * runs.
   */
  private ItemUTurnAdvancedParamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnMinus, @NonNull MaterialButton btnMinusRotationTime,
      @NonNull MaterialButton btnMinusSpeed, @NonNull MaterialButton btnPlus,
      @NonNull MaterialButton btnPlusRotationTime, @NonNull MaterialButton btnPlusSpeed,
      @NonNull ConstraintLayout clItemUturnAdvancedParam, @NonNull View dividerSpeed,
      @NonNull View dividerTurnRadius, @NonNull EditText etRotationTime,
      @NonNull EditText etSpeed, @NonNull EditText etTurnRadius,
      @NonNull TextInputLayout tilRotationTime, @NonNull TextInputLayout tilSpeed,
      @NonNull TextInputLayout tilTurnRadius, @NonNull TextView title,
      @NonNull TextView titleRotationTime, @NonNull TextView titleSpeed) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnMinusRotationTime = btnMinusRotationTime;
    this.btnMinusSpeed = btnMinusSpeed;
    this.btnPlus = btnPlus;
    this.btnPlusRotationTime = btnPlusRotationTime;
    this.btnPlusSpeed = btnPlusSpeed;
    this.clItemUturnAdvancedParam = clItemUturnAdvancedParam;
    this.dividerSpeed = dividerSpeed;
    this.dividerTurnRadius = dividerTurnRadius;
    this.etRotationTime = etRotationTime;
    this.etSpeed = etSpeed;
    this.etTurnRadius = etTurnRadius;
    this.tilRotationTime = tilRotationTime;
    this.tilSpeed = tilSpeed;
    this.tilTurnRadius = tilTurnRadius;
    this.title = title;
    this.titleRotationTime = titleRotationTime;
    this.titleSpeed = titleSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUTurnAdvancedParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout attributes are not turned into layout
    // params and nothing is attached; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUTurnAdvancedParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can build layout params from
    // parent while attaching is left to the step below.
    View root = inflater.inflate(R.layout.item_u_turn_advanced_params, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // Attaching runs before bind, so the root is already inside parent by the time bind reports a
    // missing view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUTurnAdvancedParamsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // The labelled block lets each failed lookup jump past the return to the shared error code. id
    // always holds the id of the lookup that just failed, because it is assigned right before each
    // search.
    missingId: {
      // Lookups run in this fixed order, so only the first missing view is named: with both
      // et_speed and title absent, the error names et_speed.
      id = R.id.btn_minus;
      MaterialButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_minus_rotation_time;
      MaterialButton btnMinusRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (btnMinusRotationTime == null) {
        break missingId;
      }

      id = R.id.btn_minus_speed;
      MaterialButton btnMinusSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnMinusSpeed == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      MaterialButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_plus_rotation_time;
      MaterialButton btnPlusRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusRotationTime == null) {
        break missingId;
      }

      id = R.id.btn_plus_speed;
      MaterialButton btnPlusSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusSpeed == null) {
        break missingId;
      }

      // The root is cast only after the six button lookups. A non-ConstraintLayout root that has
      // all six buttons fails here with ClassCastException; one that lacks a button reports that
      // id first.
      ConstraintLayout clItemUturnAdvancedParam = (ConstraintLayout) rootView;

      id = R.id.divider_speed;
      View dividerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (dividerSpeed == null) {
        break missingId;
      }

      id = R.id.divider_turn_radius;
      View dividerTurnRadius = ViewBindings.findChildViewById(rootView, id);
      if (dividerTurnRadius == null) {
        break missingId;
      }

      id = R.id.et_rotation_time;
      EditText etRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (etRotationTime == null) {
        break missingId;
      }

      id = R.id.et_speed;
      EditText etSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etSpeed == null) {
        break missingId;
      }

      id = R.id.etTurnRadius;
      EditText etTurnRadius = ViewBindings.findChildViewById(rootView, id);
      if (etTurnRadius == null) {
        break missingId;
      }

      id = R.id.til_rotation_time;
      TextInputLayout tilRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (tilRotationTime == null) {
        break missingId;
      }

      id = R.id.til_speed;
      TextInputLayout tilSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tilSpeed == null) {
        break missingId;
      }

      id = R.id.til_turn_radius;
      TextInputLayout tilTurnRadius = ViewBindings.findChildViewById(rootView, id);
      if (tilTurnRadius == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_rotation_time;
      TextView titleRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (titleRotationTime == null) {
        break missingId;
      }

      id = R.id.title_speed;
      TextView titleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (titleSpeed == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view. The root is cast again for the
      // private rootView field, which gives the same object as clItemUturnAdvancedParam.
      return new ItemUTurnAdvancedParamsBinding((ConstraintLayout) rootView, btnMinus,
          btnMinusRotationTime, btnMinusSpeed, btnPlus, btnPlusRotationTime, btnPlusSpeed,
          clItemUturnAdvancedParam, dividerSpeed, dividerTurnRadius, etRotationTime, etSpeed,
          etTurnRadius, tilRotationTime, tilSpeed, tilTurnRadius, title, titleRotationTime,
          titleSpeed);
    }
    // Turns the failed numeric id into its full resource name, so the message names the view and
    // not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; the caller gets this exception with the resource name
    // appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
