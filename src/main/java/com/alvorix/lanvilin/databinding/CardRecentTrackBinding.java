/*
 * Binds the card_recent_track layout: a CardView root with fourteen required children. These are a
 * ViewAnimator, a Barrier, two Buttons, a divider View, a ProgressWheel and eight TextViews. Both
 * inflate overloads end in bind. bind looks the children up one by one in a fixed order and
 * constructs the binding only when all are found. On the first miss it stops and throws a
 * NullPointerException naming that id. After construction every field is final and non-null, so
 * callers can use any view without checks.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class CardRecentTrackBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ViewAnimator animatorDetails;

  /**
   * Barrier is a ConstraintLayout helper view; it is bound like the others, so its absence also
   * stops binding.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnDetails;

  /**
   * Typed as a plain View, so whatever widget carries the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  /**
   * ProgressWheel comes from the materialish-progress library and is looked up by id like any
   * other view.
   */
  @NonNull
  public final ProgressWheel pbDetails;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvField;

  @NonNull
  public final TextView tvFieldTitle;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvPatternTitle;

  @NonNull
  public final TextView tvTask;

  @NonNull
  public final TextView tvTaskTitle;

  @NonNull
  public final TextView tvTrackTitle;

  private CardRecentTrackBinding(@NonNull CardView rootView,
      @NonNull ViewAnimator animatorDetails, @NonNull Barrier barrier, @NonNull Button btnContinue,
      @NonNull Button btnDetails, @NonNull View divider, @NonNull ProgressWheel pbDetails,
      @NonNull TextView tvDate, @NonNull TextView tvField, @NonNull TextView tvFieldTitle,
      @NonNull TextView tvPattern, @NonNull TextView tvPatternTitle, @NonNull TextView tvTask,
      @NonNull TextView tvTaskTitle, @NonNull TextView tvTrackTitle) {
    this.rootView = rootView;
    this.animatorDetails = animatorDetails;
    this.barrier = barrier;
    this.btnContinue = btnContinue;
    this.btnDetails = btnDetails;
    this.divider = divider;
    this.pbDetails = pbDetails;
    this.tvDate = tvDate;
    this.tvField = tvField;
    this.tvFieldTitle = tvFieldTitle;
    this.tvPattern = tvPattern;
    this.tvPatternTitle = tvPatternTitle;
    this.tvTask = tvTask;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTrackTitle = tvTrackTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRecentTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRecentTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching happens once, in the branch below, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.card_recent_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecentTrackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id, searches under rootView and breaks on null, so id always names the view
    // that was missing. For example, if animatorDetails through tvDate are found but tvField is
    // not, the break comes at the eighth lookup. The message names tvField, and tvFieldTitle
    // through tvTrackTitle are never searched for.
    missingId: {
      id = R.id.animatorDetails;
      ViewAnimator animatorDetails = ViewBindings.findChildViewById(rootView, id);
      if (animatorDetails == null) {
        break missingId;
      }

      // A Barrier missing from the layout fails binding exactly as a missing TextView would.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Ids here mix snake_case, as in btn_continue, and camelCase, as in btnDetails; each lookup
      // uses the exact resource name.
      id = R.id.btnDetails;
      Button btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pbDetails;
      // The lookup result is assigned to the ProgressWheel type, so the view carrying pbDetails is
      // expected to be that class.
      ProgressWheel pbDetails = ViewBindings.findChildViewById(rootView, id);
      if (pbDetails == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvField;
      TextView tvField = ViewBindings.findChildViewById(rootView, id);
      if (tvField == null) {
        break missingId;
      }

      id = R.id.tvFieldTitle;
      TextView tvFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldTitle == null) {
        break missingId;
      }

      id = R.id.tvPattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tvPatternTitle;
      TextView tvPatternTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPatternTitle == null) {
        break missingId;
      }

      id = R.id.tvTask;
      TextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tvTaskTitle;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // tvTrackTitle is the last of the fourteen lookups; reaching the return below means every
      // earlier check passed.
      id = R.id.tvTrackTitle;
      TextView tvTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, and the arguments must match the constructor's order, where
      // several adjacent TextView parameters would accept each other if swapped.
      return new CardRecentTrackBinding((CardView) rootView, animatorDetails, barrier, btnContinue,
          btnDetails, divider, pbDetails, tvDate, tvField, tvFieldTitle, tvPattern, tvPatternTitle,
          tvTask, tvTaskTitle, tvTrackTitle);
    }
    // getResourceName turns the failing numeric id into its readable resource name for the
    // message; it throws if the id is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
