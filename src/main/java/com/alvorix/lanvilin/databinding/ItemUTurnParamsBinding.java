/*
 * Binds the item_u_turn_params layout, whose fields come in matching sets for skip lines and start
 * line: minus and plus buttons, an EditText, a TextInputLayout and a title. inflate loads the
 * layout and passes its root to bind. bind finds eleven children by id and throws on the first one
 * absent, and only when all are present does it call the private constructor. The root doubles as
 * clItemUturnParam.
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
 * Can only be built by bind, so a live instance always has a non-null value in every field.
 */
public final class ItemUTurnParamsBinding implements ViewBinding {
  /**
   * Backs getRoot(). It holds the same object as clItemUturnParam, since both are taken from the
   * root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnMinusSkipLines;

  @NonNull
  public final MaterialButton btnMinusStartLine;

  @NonNull
  public final MaterialButton btnPlusSkipLines;

  @NonNull
  public final MaterialButton btnPlusStartLine;

  /**
   * Taken from the root by a cast rather than a lookup, so it cannot be missing, but a root that
   * is not a ConstraintLayout throws ClassCastException at that cast.
   */
  @NonNull
  public final ConstraintLayout clItemUturnParam;

  @NonNull
  public final View dividerStartLine;

  @NonNull
  public final EditText etSkipLines;

  @NonNull
  public final EditText etStartLine;

  @NonNull
  public final TextInputLayout tilSkipLines;

  @NonNull
  public final TextInputLayout tilStartLine;

  @NonNull
  public final TextView titleSkipLines;

  @NonNull
  public final TextView titleStartLine;

  /**
   * Plain assignment of already-checked views; it adds no checks of its own.
   */
  private ItemUTurnParamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnMinusSkipLines, @NonNull MaterialButton btnMinusStartLine,
      @NonNull MaterialButton btnPlusSkipLines, @NonNull MaterialButton btnPlusStartLine,
      @NonNull ConstraintLayout clItemUturnParam, @NonNull View dividerStartLine,
      @NonNull EditText etSkipLines, @NonNull EditText etStartLine,
      @NonNull TextInputLayout tilSkipLines, @NonNull TextInputLayout tilStartLine,
      @NonNull TextView titleSkipLines, @NonNull TextView titleStartLine) {
    this.rootView = rootView;
    this.btnMinusSkipLines = btnMinusSkipLines;
    this.btnMinusStartLine = btnMinusStartLine;
    this.btnPlusSkipLines = btnPlusSkipLines;
    this.btnPlusStartLine = btnPlusStartLine;
    this.clItemUturnParam = clItemUturnParam;
    this.dividerStartLine = dividerStartLine;
    this.etSkipLines = etSkipLines;
    this.etStartLine = etStartLine;
    this.tilSkipLines = tilSkipLines;
    this.tilStartLine = tilStartLine;
    this.titleSkipLines = titleSkipLines;
    this.titleStartLine = titleStartLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUTurnParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root
    // has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUTurnParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on to the inflater; giving parent here only lets it supply
    // layout params for the root.
    View root = inflater.inflate(R.layout.item_u_turn_params, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView. The root is
    // added before bind validates it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUTurnParamsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Every break leaves this block with id still holding the id that failed, which the error code
    // after it reads.
    missingId: {
      // The order of these lookups decides which view a failure names: if btn_plus_start_line and
      // title_skip_lines are both missing, the message names btn_plus_start_line.
      id = R.id.btn_minus_skip_lines;
      MaterialButton btnMinusSkipLines = ViewBindings.findChildViewById(rootView, id);
      if (btnMinusSkipLines == null) {
        break missingId;
      }

      id = R.id.btn_minus_start_line;
      MaterialButton btnMinusStartLine = ViewBindings.findChildViewById(rootView, id);
      if (btnMinusStartLine == null) {
        break missingId;
      }

      id = R.id.btn_plus_skip_lines;
      MaterialButton btnPlusSkipLines = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusSkipLines == null) {
        break missingId;
      }

      id = R.id.btn_plus_start_line;
      MaterialButton btnPlusStartLine = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusStartLine == null) {
        break missingId;
      }

      // The cast sits after the four button lookups, so a root of the wrong type is reported as a
      // missing button when one is absent, and as ClassCastException otherwise.
      ConstraintLayout clItemUturnParam = (ConstraintLayout) rootView;

      id = R.id.divider_start_line;
      View dividerStartLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerStartLine == null) {
        break missingId;
      }

      id = R.id.et_skip_lines;
      EditText etSkipLines = ViewBindings.findChildViewById(rootView, id);
      if (etSkipLines == null) {
        break missingId;
      }

      id = R.id.et_start_line;
      EditText etStartLine = ViewBindings.findChildViewById(rootView, id);
      if (etStartLine == null) {
        break missingId;
      }

      id = R.id.til_skip_lines;
      TextInputLayout tilSkipLines = ViewBindings.findChildViewById(rootView, id);
      if (tilSkipLines == null) {
        break missingId;
      }

      id = R.id.til_start_line;
      TextInputLayout tilStartLine = ViewBindings.findChildViewById(rootView, id);
      if (tilStartLine == null) {
        break missingId;
      }

      id = R.id.title_skip_lines;
      TextView titleSkipLines = ViewBindings.findChildViewById(rootView, id);
      if (titleSkipLines == null) {
        break missingId;
      }

      id = R.id.title_start_line;
      TextView titleStartLine = ViewBindings.findChildViewById(rootView, id);
      if (titleStartLine == null) {
        break missingId;
      }

      // Runs only after all eleven lookups returned a view; the root is cast again here for the
      // private rootView field.
      return new ItemUTurnParamsBinding((ConstraintLayout) rootView, btnMinusSkipLines,
          btnMinusStartLine, btnPlusSkipLines, btnPlusStartLine, clItemUturnParam,
          dividerStartLine, etSkipLines, etStartLine, tilSkipLines, tilStartLine, titleSkipLines,
          titleStartLine);
    }
    // Resolves the failed id back to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
